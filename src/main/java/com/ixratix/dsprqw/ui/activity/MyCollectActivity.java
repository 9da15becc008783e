package com.ixratix.dsprqw.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.ImageLoaderOptions;
import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.entity.CollectEntity;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: the pictures the logged-in user collected, three per row.
 */
public class MyCollectActivity extends BaseActivity implements View.OnClickListener {

    GridView gv_main;
    View ll_nodata;
    String data;
    MyAdapter adapter;
    List<CollectEntity.Data.Records> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mycollect);
        findViewById(R.id.rl_back).setOnClickListener(this);
        gv_main = (GridView) findViewById(R.id.gv_main);
        ll_nodata = findViewById(R.id.ll_nodata);
        gv_main.setNumColumns(3);
        adapter = new MyAdapter();
        gv_main.setAdapter(adapter);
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
                            .url(Constant.getCollectPic)
                            .addParams("uid", userId)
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
            CollectEntity bean = JSON.parseObject(data, CollectEntity.class);
            if (bean.data != null && bean.data.records != null && bean.data.records.size() > 0) {
                list = bean.data.records;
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
                convertView = View.inflate(getBaseContext(), R.layout.item_dzwlike, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ViewGroup.LayoutParams imv_pramas = holder.imv_bg.getLayoutParams();
            imv_pramas.width = CommonUtil.getScreenW(MyCollectActivity.this) / 3;
            imv_pramas.height = CommonUtil.getScreenW(MyCollectActivity.this) / 3;
            holder.imv_logo.setVisibility(View.GONE);
            holder.imv_del.setVisibility(View.GONE);
            holder.imv_play.setVisibility(View.GONE);
            CollectEntity.Data.Records.SupperPic pic = list.get(position).supperPic;
            if (pic != null) {
                ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(pic.thumburl), holder.imv_bg, ImageLoaderOptions.options_loop);
                holder.tv_nickname.setText(pic.name);
            }
            return convertView;
        }

        class ViewHolder {
            public ImageView imv_bg, imv_logo;
            public TextView tv_nickname;
            public ImageView imv_del, imv_play;

            public ViewHolder(View view) {
                imv_bg = (ImageView) view.findViewById(R.id.imv_bg);
                imv_logo = (ImageView) view.findViewById(R.id.imv_logo);
                tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
                imv_del = (ImageView) view.findViewById(R.id.imv_del);
                imv_play = (ImageView) view.findViewById(R.id.imv_play);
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
