/*
 * Sets the activity's title field to the view with id R.id.title on bind, and back to null on
 * unbind, so the activity keeps no view after unbinding.
 */
package com.ixratix.dsprqw.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixratix.dsprqw.R;

// Generated code from Butter Knife. Do not modify!
public class DzwVideoActivity$$ViewBinder<T extends com.ixratix.dsprqw.ui.activity.DzwVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
