/*
 * Copies views from DzwGzUserActivity's layout into its public fields via ButterKnife's Finder,
 * and nulls them on unbind.
 */
package com.ixratix.dsprqw.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixratix.dsprqw.R;

public class DzwGzUserActivity$$ViewBinder<T extends com.ixratix.dsprqw.ui.activity.DzwGzUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.imv_logo, "field 'imv_logo'");
    target.imv_logo = finder.castView(view, R.id.imv_logo, "field 'imv_logo'");
    view = finder.findRequiredView(source, R.id.imv_head_logo, "field 'imv_head_logo'");
    target.imv_head_logo = finder.castView(view, R.id.imv_head_logo, "field 'imv_head_logo'");
    view = finder.findRequiredView(source, R.id.gv_main, "field 'gv_main'");
    target.gv_main = finder.castView(view, R.id.gv_main, "field 'gv_main'");
    view = finder.findRequiredView(source, R.id.tv_likecount, "field 'tv_likecount'");
    target.tv_likecount = finder.castView(view, R.id.tv_likecount, "field 'tv_likecount'");
    view = finder.findRequiredView(source, R.id.tv_fensi, "field 'tv_fensi'");
    target.tv_fensi = finder.castView(view, R.id.tv_fensi, "field 'tv_fensi'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.imv_logo = null;
    target.imv_head_logo = null;
    target.gv_main = null;
    target.tv_likecount = null;
    target.tv_fensi = null;
  }
}
