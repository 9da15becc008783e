/*
 * Builds one comment row in code. It inflates item_usercomment into itself at full width and
 * wrapped height, and exposes the time, nickname, content and logo views as public fields for
 * callers to fill.
 */
package com.ixratix.dsprqw.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratix.dsprqw.R;

/**
 * 一条评论
 */
public class CommentView extends FrameLayout {

    public TextView tv_time;
    public TextView tv_nickname;
    public TextView tv_content;
    public ImageView imv_logo;

    public CommentView(Context context) {
        super(context);
        View.inflate(context, R.layout.item_usercomment, this);
        // These params only apply until a parent adds the view with params of its own.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_content = (TextView) findViewById(R.id.tv_content);
        imv_logo = (ImageView) findViewById(R.id.imv_logo);
    }
}
