/*
 * Plugs into RecordListActivity: the constructor hands over the screen and row layouts, the
 * request URL and the parameter key, parseList turns the response into AddressEntity.Data rows,
 * and bind fills one row with the name, the phone and street, and the creation time.
 */
package com.ixratix.dsprqw.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.entity.AddressEntity;

import java.util.List;

/**
 * 收货地址: the logged-in user's addresses.
 */
public class AddressListlActivity extends RecordListActivity<AddressEntity.Data> {

    public AddressListlActivity() {
        super(R.layout.activity_addresslistl, Constant.getAdress, "user_id", R.layout.item_messagelist_lv);
    }

    @Override
    List<AddressEntity.Data> parseList(String data, JSONObject jobj) {
        // The whole data array of the response is the list; jobj is not needed here.
        return JSON.parseObject(data, AddressEntity.class).data;
    }

    @Override
    void bind(View row, AddressEntity.Data item) {
        ((TextView) row.findViewById(R.id.tv_title)).setText(item.name);
        ((TextView) row.findViewById(R.id.tv_content)).setText(item.phone + "  " + item.street);
        ((TextView) row.findViewById(R.id.tv_time)).setText(item.creatorTime);
    }
}
