/*
 * Copies the views with ids gv_main and et_title from the bound layout into the activity's fields
 * of the same names when ButterKnife.bind runs, and sets both fields back to null in unbind.
 */
package com.ixratix.dsprqw.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.ixratix.dsprqw.R;

// Generated code from Butter Knife. Do not modify!
public class DzwPublishPicActivity$$ViewBinder<T extends com.ixratix.dsprqw.ui.activity.DzwPublishPicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, so both fields are set once
    // bind returns.
    view = finder.findRequiredView(source, R.id.gv_main, "field 'gv_main'");
    target.gv_main = finder.castView(view, R.id.gv_main, "field 'gv_main'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'et_title'");
    target.et_title = finder.castView(view, R.id.et_title, "field 'et_title'");
  }

  @Override public void unbind(T target) {
    target.gv_main = null;
    target.et_title = null;
  }
}
