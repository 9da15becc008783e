/*
 * Shows one picture post passed in by intent: a swipeable pager of its cover images with a dot
 * indicator, the poster's avatar, nickname and description, and the post's comment list. Comments
 * are fetched on a plain background thread into the comment field, then handler rebuilds ll_main
 * on the main thread. Posting a comment follows the same pattern with commentRes and comentHan,
 * and a successful post calls initComment again to refresh the list. urls is filled once in
 * onCreate and shared by the pager adapter, the dot row, the page listener and the full-screen
 * viewer launch. A bottom sheet offers report reasons.
 */
package com.ixratix.dsprqw.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.ImageLoaderOptions;
import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.entity.DzwComentEntity;
import com.ixratix.dsprqw.entity.DzwVideoInfo;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.ui.view.CommentView;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class DzwCommentPicActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.imv_head_logo)
    public ImageView imv_bg;
    @Bind(R.id.tv_desc)
    public TextView tv_desc;
    @Bind(R.id.ll_main)
    public LinearLayout ll_main;
    @Bind(R.id.et_content)
    public EditText et_content;
    @Bind(R.id.tv_nickname)
    public TextView tv_nickname;
    /**
     * Post being shown; read from the intent in onCreate and used for the header and as contentId
     * in both requests.
     */
    DzwVideoInfo.Data data;
    ImageView iv_redPoint;
    /**
     * Full image URLs built from data.coverUrl before the adapter is attached and not changed
     * afterwards, so the pager's count stays constant.
     */
    ArrayList<String> urls;
    LinearLayout ll_points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dzwcomment_pic);
        ButterKnife.bind(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.btn_coment).setOnClickListener(this);
        findViewById(R.id.rl_jb).setOnClickListener(this);
        // Precondition: the launching intent carries a Bundle extra "bun" holding a
        // DzwVideoInfo.Data under "bean", as DzwGzUserActivity's grid supplies; without it this
        // line throws.
        data = (DzwVideoInfo.Data) getIntent().getBundleExtra("bun").getSerializable("bean");
        urls = new ArrayList<>();
        // coverUrl is a comma-separated list and empty pieces are skipped, so "a.jpg,,b.jpg,"
        // yields two URLs, while an empty coverUrl yields none, leaving an empty pager and no
        // dots.
        String[] strs = data.coverUrl.split(",");
        for (String str : strs) {
            if (str.length() > 0) {
                urls.add(CommonUtil.getFinalUrl(str));
            }
        }
        ViewPager vp_recharge = (ViewPager) findViewById(R.id.vp_recharge);
        MyLoopAdapter loopAdapter = new MyLoopAdapter();
        vp_recharge.setAdapter(loopAdapter);
        iv_redPoint = (ImageView) findViewById(R.id.iv_redPoint);
        ll_points = (LinearLayout) findViewById(R.id.ll_guide_points);
        ll_points.removeAllViews();
        // One 6dp dot per image; every dot after the first gets a 6dp left margin, so dot i starts
        // at i*12dp, the same step onPageSelected uses to move iv_redPoint.
        for (int i = 0; i < urls.size(); i++) {
            ImageView point = new ImageView(getBaseContext());
            point.setBackgroundResource(R.drawable.point_normal);
            int dp2px = CommonUtil.dp2px(6);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2px, dp2px);
            if (i != 0)
                params.leftMargin = dp2px; // 与前一个圆点的间距
            point.setLayoutParams(params);
            ll_points.addView(point);
        }
        vp_recharge.setOnPageChangeListener(new MyOnPageChangeListener());
        ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(data.logo), imv_bg, ImageLoaderOptions.options_loop);
        tv_nickname.setText(data.nickName);
        tv_desc.setText(data.desc);
        // Must come after data is set, because the request uses data.id.
        initComment();
    }

    /**
     * Raw JSON from the last comment fetch, written by the worker thread and read by handler.
     */
    String comment;

    /**
     * Runs the GET on a new thread because execute() blocks; the body is stored before message 0
     * is posted, and on any exception nothing is posted, so the current list stays as it is.
     */
    private void initComment() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    comment = OkHttpUtils.get().url(Constant.getDzwComment).
                            addParams("contentId", data.id).build().execute().body().string();
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Created on the main thread during field initialisation, so handleMessage runs on the UI
     * thread where views may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msgs) {
            super.handleMessage(msgs);
            // Clearing first makes each reload, including the one after a successful post, replace
            // the list rather than append to it.
            ll_main.removeAllViews();
            DzwComentEntity bean = JSON.parseObject(comment, DzwComentEntity.class);
            for (int i = 0; i < bean.data.size(); i++) {
                DzwComentEntity.Data item = bean.data.get(i);
                CommentView v = new CommentView(getBaseContext());
                v.tv_time.setText(item.createTime);
                v.tv_nickname.setText(item.nickName);
                v.tv_content.setText(item.content);
                ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(item.logo), v.imv_logo, ImageLoaderOptions.options_loop);
                ll_main.addView(v);
            }
        }
    };

    /**
     * Non-looping adapter: one page per entry of urls, with page views created on demand and
     * removed when destroyed.
     */
    class MyLoopAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own keys, since instantiateItem returns the ImageView it added.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = null;
            try {
                view = (ImageView) View.inflate(getBaseContext(), R.layout.item_imageview_looppic_yuantu, null);
                ImageLoader.getInstance().displayImage(urls.get(position), view, ImageLoaderOptions.options_loop);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bun = new Bundle();
                        bun.putStringArrayList("list", urls);
                        startActivity(new Intent(DzwCommentPicActivity.this, DzwPicActivity.class).putExtra("bun", bun));
                    }
                });
                CommonUtil.startPopAnimation(view);
                container.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
                view = null;
            }
            return view;
        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the modulo below from dividing by zero when there are no images.
            if (urls.size() > 0) {
                // Each dot plus its gap spans 12dp, so page 2 places the red dot at 24dp
                // (converted to px); the modulo keeps the index within 0..size-1.
                int redPointX = (position % urls.size() + 0) * CommonUtil.dp2px(12);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_redPoint.getLayoutParams();
                layoutParams.leftMargin = redPointX;
                iv_redPoint.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Dispatches the three click targets registered in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                CommonUtil.outActivity(this);
                break;
            case R.id.rl_jb://举报
                juebao();
                break;
            case R.id.btn_coment://评论
                comment();
                break;
        }
    }

    /**
     * 举报功能的实现
     */
    private void juebao() {
        // Builds the report bottom sheet, a Dialog in the action-sheet style placed at the bottom
        // of the window; the cancel row only dismisses, while each of the six reason rows
        // dismisses, shows a toast and calls jubaoFunc.
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View v = View.inflate(this, R.layout.page_juebao, null);
        v.findViewById(R.id.juebaoqx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.juebao1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                LogUtils.toast("已举报");
                jubaoFunc();
            }
        });
        v.findViewById(R.id.juebao2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.toast("已举报");
                dialog.dismiss();
                jubaoFunc();
            }
        });
        v.findViewById(R.id.juebao3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.toast("已举报");
                dialog.dismiss();
                jubaoFunc();
            }
        });
        v.findViewById(R.id.juebao4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.toast("已举报");
                dialog.dismiss();
                jubaoFunc();
            }
        });
        v.findViewById(R.id.juebao5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.toast("已举报");
                dialog.dismiss();
                jubaoFunc();
            }
        });
        v.findViewById(R.id.juebao6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.toast("已举报");
                dialog.dismiss();
                jubaoFunc();
            }
        });
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    private void jubaoFunc() {

    }

    /**
     * Checks run in order: a logged-in MyApplication.user is required first (otherwise the login
     * screen opens), then non-blank text; only after both does the POST start.
     */
    private void comment() {
        if (MyApplication.user == null) {
            LogUtils.toast("请先登录!");
            startActivity(new Intent(MyApplication.mContext, LoginNewActivity.class));
            CommonUtil.inActivity(DzwCommentPicActivity.this);
        } else {
            // The blank check uses the trimmed text, but the untrimmed text is what gets sent.
            if (et_content.getText().toString().trim().equals("")) {
                LogUtils.toast("评论内容不能为空!");
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // Sends userId, contentId and the box text; the response body goes
                            // into commentRes before comentHan is signalled, and an exception
                            // skips the signal and shows a failure toast.
                            commentRes = OkHttpUtils.post().url(Constant.addDzwComment).
                                    addParams("userId", MyApplication.user.data.id).
                                    addParams("contentId", data.id).
                                    addParams("content", et_content.getText().toString()).build().execute().body().string();
                            LogUtils.i("获取到的数据是" + data);
                            comentHan.sendEmptyMessage(0);
                        } catch (Exception e) {
                            LogUtils.i("下单异常" + e.getMessage());
                            e.printStackTrace();
                            LogUtils.toast("评论失败!");
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Raw JSON response of the last comment post, read by comentHan on the main thread.
     */
    public String commentRes;
    Handler comentHan = new Handler() {
        @Override
        public void handleMessage(Message msgs) {
            // Success means the integer under Constant.KEY_RESNAME equals Constant.SUCCESS; any
            // other value shows the server's KEY_MSG text instead.
            JSONObject jobj = JSON.parseObject(commentRes);
            if (Constant.SUCCESS != jobj.getIntValue(Constant.KEY_RESNAME)) {
                LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
            } else {
                // On success the box is cleared and initComment runs again so the new comment
                // appears in the list.
                et_content.setText("");
                LogUtils.publicNotice("评论成功!");
                initComment();
            }
        }
    };
}
