/*
 * Base for screens that list the logged-in user's records. onCreate sets the layout, wires the
 * back button and the adapter, then either shows ll_nodata for no user or calls getData. getData
 * runs a blocking GET on a new thread, stores the body in the shared field data and posts message
 * 0 to updateHan, whose handleMessage runs parseJson on the main thread. parseJson checks the
 * result code, asks the subclass's parseList for the items, swaps them into list and refreshes
 * MyAdapter, which calls the subclass's bind for every row.
 */
package com.ixratix.dsprqw.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录列表: the logged-in user's records, fetched by GET url?param=用户id; ll_nodata shows when
 * there are none. Each screen gives its layouts, how it reads the answer and how it fills a row.
 */
public abstract class RecordListActivity<T> extends BaseActivity implements View.OnClickListener {

    int layout;
    String url;
    String param;
    int rowLayout;
    AbsListView lv_main;
    View ll_nodata;
    /**
     * Raw body of the last answer; the worker thread writes it before posting to updateHan, which
     * reads it on the main thread.
     */
    String data;
    MyAdapter adapter;
    /**
     * Starts empty so getCount is 0 before the first answer; parseJson replaces the whole list
     * instead of adding to it.
     */
    List<T> list = new ArrayList<>();

    RecordListActivity(int layout, String url, String param, int rowLayout) {
        this.layout = layout;
        this.url = url;
        this.param = param;
        this.rowLayout = rowLayout;
    }

    // 从返回的数据中取出列表, 没有时返回 null
    abstract List<T> parseList(String data, JSONObject jobj);

    // 填充一行
    abstract void bind(View row, T item);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        findViewById(R.id.rl_back).setOnClickListener(this);
        lv_main = findList();
        ll_nodata = findViewById(R.id.ll_nodata);
        adapter = new MyAdapter();
        lv_main.setAdapter(adapter);
        // With no user, no request is made; the toast and the empty view are all the screen shows.
        if (MyApplication.user == null) {
            LogUtils.toast("请先登录!");
            ll_nodata.setVisibility(View.VISIBLE);
        } else {
            getData(MyApplication.user.data.id);
        }
    }

    /**
     * A subclass may override this to supply another list view; it is called after setContentView,
     * so the view must come from the layout.
     */
    AbsListView findList() {
        return findViewById(R.id.lv_main);
    }

    private void getData(final String userId) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // execute blocks until the answer arrives, which is why this runs on its own
                    // thread; a failure is only logged and leaves the list and ll_nodata as they
                    // were.
                    data = OkHttpUtils.get()
                            .url(url)
                            .addParams(param, userId)
                            .build()
                            .execute()
                            .body()
                            .string();
                    LogUtils.i("获取到的数据是" + data);
                    // Views may only be changed on the main thread, so parsing is handed to
                    // updateHan instead of being done here.
                    updateHan.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("载入数据异常了" + e.getMessage());
                }
            }
        }.start();
    }

    /**
     * Built with the activity on the main thread, so its messages run there.
     */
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
            // Any result code other than Constant.SUCCESS shows the server's message and keeps
            // whatever list is already showing.
            if (Constant.SUCCESS != jobj.getInteger(Constant.KEY_RESNAME)) {
                LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
                return;
            }
            List<T> records = parseList(data, jobj);
            // Both a null and an empty result show ll_nodata, and both keep the earlier list in
            // the adapter.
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
            if (convertView == null) {
                convertView = View.inflate(getBaseContext(), rowLayout, null);
            }
            // Rows are reused through convertView, so bind has to set every view in the row, or
            // values from an older record stay visible.
            bind(convertView, list.get(position));
            return convertView;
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
