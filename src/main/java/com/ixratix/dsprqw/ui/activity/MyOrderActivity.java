package com.ixratix.dsprqw.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 我的订单: the logged-in user's orders.
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

    ListView lv_main;
    View ll_nodata;
    String data;
    MyAdapter adapter;
    JSONArray list = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_myorder);
        findViewById(R.id.rl_back).setOnClickListener(this);
        lv_main = (ListView) findViewById(R.id.lv_main);
        ll_nodata = findViewById(R.id.ll_nodata);
        adapter = new MyAdapter();
        lv_main.setAdapter(adapter);
        if (MyApplication.user == null) {
            LogUtils.toast("请先登录!");
            ll_nodata.setVisibility(View.VISIBLE);
        } else {
            getData(MyApplication.user.data.id);
        }
    }

    private void getData(final String userId) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    data = OkHttpUtils.get()
                            .url(Constant.getOrderList)
                            .addParams("user_id", userId)
                            .build()
                            .execute()
                            .body()
                            .string();
                    LogUtils.i("获取到的数据是" + data);
                    updateHan.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("载入数据异常了" + e.getMessage());
                }
            }
        }.start();
    }

    Handler updateHan = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            parseJson(data);
        }
    };

    private void parseJson(String data) {
        if (data != null) {
            JSONObject jobj = JSON.parseObject(data);
            if (Constant.SUCCESS != jobj.getInteger(Constant.KEY_RESNAME)) {
                LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
                return;
            }
            // 没有实体类: data.records[] with goodsName, price and creatorTime.
            JSONObject obj = jobj.getJSONObject("data");
            JSONArray records = obj == null ? null : obj.getJSONArray("records");
            if (records != null && records.size() > 0) {
                list = records;
                adapter.notifyDataSetChanged();
                ll_nodata.setVisibility(View.GONE);
            } else {
                ll_nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getBaseContext(), R.layout.item_messagelist_lv, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject record = list.getJSONObject(position);
            holder.tv_title.setText(record.getString("goodsName"));
            holder.tv_content.setText("￥" + record.getString("price"));
            holder.tv_time.setText(record.getString("creatorTime"));
            return convertView;
        }

        class ViewHolder {
            public TextView tv_title;
            public TextView tv_content;
            public TextView tv_time;

            public ViewHolder(View view) {
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                CommonUtil.outActivity(this);
                break;
        }
    }
}
