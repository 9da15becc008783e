/*
 * Lists orders through RecordListActivity with untyped rows: parseList returns the fastjson array
 * at data.records, which is a List of Object, and bind reads each row as a JSONObject.
 */
package com.ixratix.dsprqw.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;

import java.util.List;

/**
 * 我的订单: the logged-in user's orders.
 */
public class MyOrderActivity extends RecordListActivity<Object> {

    public MyOrderActivity() {
        super(R.layout.activity_myorder, Constant.getOrderList, "user_id", R.layout.item_messagelist_lv);
    }

    @Override
    List<Object> parseList(String data, JSONObject jobj) {
        // 没有实体类: data.records[] with goodsName, price and creatorTime.
        JSONObject obj = jobj.getJSONObject("data");
        // A response without a data object gives null.
        return obj == null ? null : obj.getJSONArray("records");
    }

    @Override
    void bind(View row, Object item) {
        // Elements of a parsed fastjson array holding objects are JSONObject, so this cast holds
        // for such responses.
        JSONObject record = (JSONObject) item;
        ((TextView) row.findViewById(R.id.tv_title)).setText(record.getString("goodsName"));
        ((TextView) row.findViewById(R.id.tv_content)).setText("￥" + record.getString("price"));
        ((TextView) row.findViewById(R.id.tv_time)).setText(record.getString("creatorTime"));
    }
}
