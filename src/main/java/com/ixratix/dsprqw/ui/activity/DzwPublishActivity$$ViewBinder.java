/*
 * Fills the five @Bind view fields of DzwPublishActivity when ButterKnife.bind is called on it,
 * and clears them on unbind. bind finds each id in the source through the finder and then casts
 * the view to the field's type. unbind sets the same fields back to null, so the activity stops
 * referring to those views.
 */
package com.ixratix.dsprqw.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixratix.dsprqw.R;

public class DzwPublishActivity$$ViewBinder<T extends DzwPublishActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the inflated layout, so the layout must
    // contain every one of these ids. The quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.et_title, "field 'et_title'");
    target.et_title = finder.castView(view, R.id.et_title, "field 'et_title'");
    view = finder.findRequiredView(source, R.id.imv_pic, "field 'imv_pic'");
    target.imv_pic = finder.castView(view, R.id.imv_pic, "field 'imv_pic'");
    view = finder.findRequiredView(source, R.id.rl_add, "field 'rl_add'");
    target.rl_add = finder.castView(view, R.id.rl_add, "field 'rl_add'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.btn_fl, "field 'btn_fl'");
    target.btn_fl = finder.castView(view, R.id.btn_fl, "field 'btn_fl'");
  }

  @Override public void unbind(T target) {
    // The fields are nulled in the same order in which bind set them.
    target.et_title = null;
    target.imv_pic = null;
    target.rl_add = null;
    target.title = null;
    target.btn_fl = null;
  }
}
