/*
 * Shows a user's page: nickname, avatar, the avatar blurred into a header image, and a
 * three-column grid of that user's picture posts with their summed like count. onCreate reads the
 * entry from the intent and fills the header from it at once. initData then fetches the posts on a
 * background thread into the data field and signals updateHan, which parses on the main thread
 * into list and attaches the grid adapter. Tapping a cell opens DzwCommentPicActivity for that
 * post.
 */
package com.ixratix.dsprqw.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.ImageLoaderOptions;
import com.ixratix.dsprqw.entity.DzwVideoInfo;
import com.ixratix.dsprqw.entity.DzwgzEntity;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.zhouwei.blurlibrary.EasyBlur;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class DzwGzUserActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.title)
    public TextView title;
    @Bind(R.id.imv_logo)
    public ImageView imv_logo;
    @Bind(R.id.imv_head_logo)
    public ImageView imv_head_logo;
    @Bind(R.id.gv_main)
    public GridView gv_main;
    @Bind(R.id.tv_likecount)
    public TextView tv_likecount;
    @Bind(R.id.tv_fensi)
    public TextView tv_fensi;
    /**
     * Entry passed in by intent; bean.user supplies the header and the userId filter for the post
     * query.
     */
    DzwgzEntity.Data bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dzwgzuser);
        ButterKnife.bind(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        // Precondition: the intent carries a Bundle extra "bun" with a DzwgzEntity.Data under
        // "bean", and initUser needs bean.user to be non-null.
        bean = (DzwgzEntity.Data) getIntent().getBundleExtra("bun").getSerializable("bean");
        initUser();
        initData();
    }

    /**
     * Request paging values: offset is sent as 1 and limit as totalSize*10, which is 100; neither
     * is reassigned, so only this one request is made.
     */
    int currentIndex = 1;
    int totalSize = 10;

    private void initData() {
        // The request runs off the main thread because execute() blocks; the body is stored in
        // data before updateHan is signalled, and an empty cid and content_type PIC are sent as
        // given.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    data = OkHttpUtils.get()
                            .url(Constant.getAllVideoInfo)
                            .addParams("offset", currentIndex + "")
                            .addParams("limit", (totalSize * 10) + "")
                            .addParams("cid", "")
                            .addParams("content_type", "PIC")
                            .addParams("userId", bean.user.id)
                            .build()
                            .execute()
                            .body()
                            .string();
                    LogUtils.i("响应的数据是" + "getOrderLog" + data);
                    if (data != null) {
                        updateHan.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("载入数据异常了" + e.getMessage());
                    LogUtils.toast("加载失败!");
                }
            }
        }.start();
    }

    /**
     * Raw JSON of the post list, shared between the worker thread and updateHan.
     */
    String data;
    Handler updateHan = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Parsing happens here on the main thread; any failure, such as malformed JSON or a
            // null list, ends in the same failure toast as a network error.
            try {
                parseJson(data);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.toast("加载失败!");
            }
        }
    };

    private void parseJson(String data) {
        DzwVideoInfo videoInfo = JSON.parseObject(data, DzwVideoInfo.class);
        list = videoInfo.data;
        // Sums likeCount across posts, skipping any value that does not parse as an int, so "3",
        // "x", "5" gives 8.
        int totalCount = 0;
        for (int i = 0; i < list.size(); i++) {
            try {
                int count = Integer.parseInt(list.get(i).likeCount);
                totalCount += count;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tv_likecount.setText("" + totalCount);
        tv_fensi.setText("1");
        gv_main.setNumColumns(3);
        // A fresh adapter is attached on each parse and reads the list field replaced above.
        gv_main.setAdapter(new MyAdapter());
    }

    private void initUser() {
        title.setText(bean.user.nickName);
        // The avatar is shown plainly in imv_head_logo; imv_logo gets the same image and then,
        // once loading completes, a radius-10 blurred copy replaces it.
        ImageLoader.getInstance().displayImage(bean.user.logo, imv_head_logo, ImageLoaderOptions.options_loop);
        ImageLoader.getInstance().displayImage(bean.user.logo,
                imv_logo,
                ImageLoaderOptions.options_loop,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        Bitmap finalBitmap = EasyBlur.with(DzwGzUserActivity.this)
                                .bitmap(bitmap) //要处理的bitmap
                                .radius(10)//模糊半径
                                .blur();
                        imv_logo.setImageBitmap(finalBitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
    }

    /**
     * Posts shown in the grid; it starts empty, so getCount is 0 until parseJson replaces it.
     */
    List<DzwVideoInfo.Data> list = new ArrayList<>();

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View recycling: a new cell inflates item_gzuser and stores its holder as the tag,
            // while a recycled cell reuses the holder.
            if (convertView == null) {
                convertView = View.inflate(getBaseContext(), R.layout.item_gzuser, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ViewGroup.LayoutParams imv_pramas = holder.imv_bg.getLayoutParams();
            // Cells are square at one third of the screen width, so a 1080px-wide screen gives
            // 360x360, matching the three columns.
            imv_pramas.width = CommonUtil.getScreenW(DzwGzUserActivity.this) / 3;
            imv_pramas.height = CommonUtil.getScreenW(DzwGzUserActivity.this) / 3;
            /**
             * 初始化/更新界面上的数据
             */
            ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(list.get(position).coverUrl), holder.imv_bg, ImageLoaderOptions.options_loop);
            // The listener is reset on every bind so a recycled cell opens the post at its current
            // position, passed as "bean" in bundle "bun" as DzwCommentPicActivity expects.
            holder.imv_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bun = new Bundle();
                    bun.putSerializable("bean", list.get(position));
                    startActivity(new Intent(getBaseContext(), DzwCommentPicActivity.class).putExtra("bun", bun));
                    CommonUtil.inActivity(DzwGzUserActivity.this);
                }
            });
            return convertView;
        }

        class ViewHolder {
            public ImageView imv_bg;

            public ViewHolder(View view) {
                imv_bg = (ImageView) view.findViewById(R.id.imv_bg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                CommonUtil.outActivity(this);
                break;
        }
    }
}
