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
import com.alibaba.fastjson.JSONObject;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.entity.ArticleEntity;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的作品: the articles the logged-in user published.
 */
public class MyCommentActivity extends BaseActivity implements View.OnClickListener {

    ListView lv_main;
    View ll_nodata;
    String data;
    MyAdapter adapter;
    List<ArticleEntity.Data> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mycomment);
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
                            .url(Constant.getArticleList)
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
            ArticleEntity bean = JSON.parseObject(data, ArticleEntity.class);
            if (bean.data != null && bean.data.size() > 0) {
                list = bean.data;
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
            holder.tv_title.setText(list.get(position).title);
            holder.tv_content.setText(list.get(position).content);
            holder.tv_time.setText(list.get(position).creatorTime);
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
