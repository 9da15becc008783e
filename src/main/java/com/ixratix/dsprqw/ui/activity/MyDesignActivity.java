/*
 * Grid of locally saved designs. onResume replaces list with what CommonUtil.findMyDesign returns
 * and refreshes the adapter, which reads the list field on every call, so the grid follows the new
 * list. Each cell shows the picture file and its creation time, and its delete icon removes the
 * design from storage and from list at once. The empty-state view is toggled whenever list changes
 * size.
 */
package com.ixratix.dsprqw.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.ImageLoaderOptions;
import com.ixratix.dsprqw.entity.DesignEntity;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的设计: the designs DiyActivity saved, newest first. The button opens DiyActivity; the list
 * is read again on every resume.
 */
public class MyDesignActivity extends BaseActivity implements View.OnClickListener {

    GridView gv_main;
    View ll_nodata;
    MyAdapter adapter;
    /**
     * Starts empty so the adapter has something to count before the first onResume replaces it.
     */
    List<DesignEntity> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mydesign);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.btn_diy).setOnClickListener(this);
        gv_main = (GridView) findViewById(R.id.gv_main);
        ll_nodata = findViewById(R.id.ll_nodata);
        gv_main.setNumColumns(3);
        adapter = new MyAdapter();
        gv_main.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded here rather than in onCreate so a design added in DiyActivity shows up on
        // return.
        list = CommonUtil.findMyDesign(this);
        adapter.notifyDataSetChanged();
        ll_nodata.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Positions are looked up in list directly, so getItem and getItemId carry no data.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused, with their views cached in a ViewHolder tag.
            if (convertView == null) {
                convertView = View.inflate(getBaseContext(), R.layout.item_dzwlike, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ViewGroup.LayoutParams imv_pramas = holder.imv_bg.getLayoutParams();
            // Each cell is a square a third of the screen wide, matching the three grid columns.
            imv_pramas.width = CommonUtil.getScreenW(MyDesignActivity.this) / 3;
            imv_pramas.height = CommonUtil.getScreenW(MyDesignActivity.this) / 3;
            // Unlike the collect list, the delete icon stays visible here.
            holder.imv_logo.setVisibility(View.GONE);
            holder.imv_play.setVisibility(View.GONE);
            // pic is the local file of the edited picture.
            ImageLoader.getInstance().displayImage("file://" + list.get(position).pic, holder.imv_bg, ImageLoaderOptions.options_loop);
            holder.tv_nickname.setText(list.get(position).createtime);
            // A new listener is set on each bind, so a reused row deletes the item at its current
            // position.
            holder.imv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is read before removal, because list.get(position) would name a
                    // different design afterwards.
                    CommonUtil.delDesign(getBaseContext(), list.get(position)._id);
                    list.remove(position);
                    notifyDataSetChanged();
                    // Example: deleting the only design leaves size 0 and shows ll_nodata.
                    ll_nodata.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                    LogUtils.toast("已删除!");
                }
            });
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
            case R.id.btn_diy:
                // No result is awaited; onResume reloads the grid when this screen returns.
                startActivity(new Intent(getBaseContext(), DiyActivity.class));
                CommonUtil.inActivity(this);
                break;
        }
    }
}
