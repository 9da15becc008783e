/*
 * Connects six views of a DzwCommentActivity layout to the activity's public fields and later
 * clears them. bind looks up each required view by resource id in the source, casts it to the
 * field's type and assigns it. unbind nulls the same six fields, so any field added to one method
 * must be added to the other.
 */
package com.ixratix.dsprqw.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixratix.dsprqw.R;

public class DzwCommentActivity$$ViewBinder<T extends DzwCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field imv_head_logo is filled from the view with id imv_bg, matching the @Bind
    // annotation on that field. The quoted text names the field in the error raised when the view
    // is absent.
    view = finder.findRequiredView(source, R.id.imv_bg, "field 'imv_head_logo'");
    target.imv_head_logo = finder.castView(view, R.id.imv_bg, "field 'imv_head_logo'");
    view = finder.findRequiredView(source, R.id.ll_main, "field 'll_main'");
    target.ll_main = finder.castView(view, R.id.ll_main, "field 'll_main'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.player_list_video, "field 'player_list_video'");
    target.player_list_video = finder.castView(view, R.id.player_list_video, "field 'player_list_video'");
  }

  /**
   * Drops the references set in bind, so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.imv_head_logo = null;
    target.ll_main = null;
    target.et_content = null;
    target.tv_nickname = null;
    target.tv_desc = null;
    target.player_list_video = null;
  }
}
