/*
 * Lists feedback entries through RecordListActivity: the constructor supplies the layouts, request
 * URL and user key, parseList unpacks data.records from the response, and bind shows the feedback
 * text, the answer and the creation time in one row.
 */
package com.ixratix.dsprqw.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.entity.FeedLogEntity;

import java.util.List;

/**
 * 反馈记录: the logged-in user's earlier feedback and its answers.
 */
public class FeedLogActivity extends RecordListActivity<FeedLogEntity.Data.Records> {

    public FeedLogActivity() {
        super(R.layout.activity_feedlog, Constant.getFeedBack, "user_id", R.layout.item_messagelist_lv);
    }

    @Override
    List<FeedLogEntity.Data.Records> parseList(String data, JSONObject jobj) {
        FeedLogEntity bean = JSON.parseObject(data, FeedLogEntity.class);
        // A response without data yields null instead of a NullPointerException on
        // bean.data.records.
        return bean.data == null ? null : bean.data.records;
    }

    @Override
    void bind(View row, FeedLogEntity.Data.Records item) {
        ((TextView) row.findViewById(R.id.tv_title)).setText(item.feed);
        ((TextView) row.findViewById(R.id.tv_content)).setText(item.answer);
        ((TextView) row.findViewById(R.id.tv_time)).setText(item.creatorTime);
    }
}
