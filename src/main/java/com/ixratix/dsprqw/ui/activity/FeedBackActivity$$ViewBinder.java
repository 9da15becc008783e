/*
 * Looks up the et_feed view by id for FeedBackActivity on bind, throws through findRequiredView if
 * the layout lacks it, and nulls the field again on unbind.
 */
package com.ixratix.dsprqw.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ixratix.dsprqw.R;

// Generated code from Butter Knife. Do not modify!
public class FeedBackActivity$$ViewBinder<T extends com.ixratix.dsprqw.ui.activity.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_feed, "field 'et_feed'");
    target.et_feed = finder.castView(view, R.id.et_feed, "field 'et_feed'");
  }

  @Override public void unbind(T target) {
    target.et_feed = null;
  }
}
