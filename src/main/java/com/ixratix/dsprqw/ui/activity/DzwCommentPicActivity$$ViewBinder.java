/*
 * Copies views from the inflated layout into DzwCommentPicActivity's public fields through
 * ButterKnife's Finder, and clears them again on unbind.
 */
package com.ixratix.dsprqw.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixratix.dsprqw.R;

public class DzwCommentPicActivity$$ViewBinder<T extends com.ixratix.dsprqw.ui.activity.DzwCommentPicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imv_head_logo, "field 'imv_bg'");
    target.imv_bg = finder.castView(view, R.id.imv_head_logo, "field 'imv_bg'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.ll_main, "field 'll_main'");
    target.ll_main = finder.castView(view, R.id.ll_main, "field 'll_main'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
  }

  @Override
  public void unbind(T target) {
    target.imv_bg = null;
    target.tv_desc = null;
    target.ll_main = null;
    target.et_content = null;
    target.tv_nickname = null;
  }
}
