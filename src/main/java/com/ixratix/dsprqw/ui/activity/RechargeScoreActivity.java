/*
 * Shows the logged-in user's score in tv_myscore and lists their score log. RecordListActivity
 * does the fetch and the list: the constructor passes the page layout, the getScoreLog address,
 * the "user_id" parameter name and the row layout. parseList pulls the records array out of the
 * answer, and bind fills each row.
 */
package com.ixratix.dsprqw.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.MyApplication;

import java.util.List;

/**
 * 我的金币: the logged-in user's score and the score log.
 */
public class RechargeScoreActivity extends RecordListActivity<Object> {

    public RechargeScoreActivity() {
        super(R.layout.activity_rechargescore, Constant.getScoreLog, "user_id", R.layout.item_messagelist_lv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate has already called setContentView, so tv_myscore exists here. With no
        // user, the base class shows ll_nodata and the score text is left unset.
        if (MyApplication.user != null) {
            ((TextView) findViewById(R.id.tv_myscore)).setText(MyApplication.user.data.score);
        }
    }

    @Override
    List<Object> parseList(String data, JSONObject jobj) {
        // 没有实体类: data.records[] with title, score and creatorTime.
        JSONObject obj = jobj.getJSONObject("data");
        // A missing data object or records array gives null, which the base class handles like an
        // empty list by showing ll_nodata.
        return obj == null ? null : obj.getJSONArray("records");
    }

    @Override
    void bind(View row, Object item) {
        // Each item is one JSONObject of the records array, exactly as parseList returned it.
        JSONObject record = (JSONObject) item;
        ((TextView) row.findViewById(R.id.tv_title)).setText(record.getString("title"));
        ((TextView) row.findViewById(R.id.tv_content)).setText(record.getString("score"));
        ((TextView) row.findViewById(R.id.tv_time)).setText(record.getString("creatorTime"));
    }
}
