/*
 * Lists articles through RecordListActivity: the constructor supplies the layouts, request URL and
 * "user_id" key, parseList takes the response's data array as the list, and bind shows title,
 * content and creation time in the shared message row layout.
 */
package com.ixratix.dsprqw.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.entity.ArticleEntity;

import java.util.List;

/**
 * 我的作品: the articles the logged-in user published.
 */
public class MyCommentActivity extends RecordListActivity<ArticleEntity.Data> {

    public MyCommentActivity() {
        super(R.layout.activity_mycomment, Constant.getArticleList, "user_id", R.layout.item_messagelist_lv);
    }

    @Override
    List<ArticleEntity.Data> parseList(String data, JSONObject jobj) {
        // The raw text is parsed again into ArticleEntity; jobj goes unused.
        return JSON.parseObject(data, ArticleEntity.class).data;
    }

    @Override
    void bind(View row, ArticleEntity.Data item) {
        ((TextView) row.findViewById(R.id.tv_title)).setText(item.title);
        ((TextView) row.findViewById(R.id.tv_content)).setText(item.content);
        ((TextView) row.findViewById(R.id.tv_time)).setText(item.creatorTime);
    }
}
