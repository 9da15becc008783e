/*
 * Plays one video item handed over through the intent, lists its comments, and lets the user post
 * a comment or open a report sheet. onCreate reads the item, starts playback, fills the header and
 * calls initComment. initComment fetches the comment list on a worker thread, keeps the raw text
 * in the comment field and signals handler, which rebuilds ll_main on the main thread. Posting
 * works the same way: comment() stores the reply in commentRes and signals comentHan, which on
 * success clears the input and calls initComment again to refresh the list.
 */
package com.ixratix.dsprqw.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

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

public class DzwCommentActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.imv_bg)
    public ImageView imv_head_logo;
    /**
     * The item being shown, taken from the intent in onCreate and read later for its id when
     * loading or posting comments.
     */
    DzwVideoInfo.Data data;
    @Bind(R.id.ll_main)
    public LinearLayout ll_main;
    @Bind(R.id.et_content)
    public EditText et_content;
    @Bind(R.id.tv_nickname)
    public TextView tv_nickname;
    @Bind(R.id.tv_desc)
    public TextView tv_desc;
    @Bind(R.id.player_list_video)
    public VideoView player_list_video;
    /**
     * Raw comment-list response, written by the worker thread in initComment and read by handler
     * once its message arrives.
     */
    String comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取消标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dzwcomment);
        ButterKnife.bind(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.btn_coment).setOnClickListener(this);
        findViewById(R.id.rl_jb).setOnClickListener(this);
        // The launching intent must carry a bundle under "bun" that holds a serializable
        // DzwVideoInfo.Data under "bean". Without it, onCreate fails here.
        data = (DzwVideoInfo.Data) getIntent().getBundleExtra("bun").getSerializable("bean");
        LogUtils.i("" + data.coverUrl);
        // The controller and the VideoView are linked in both directions, so the playback controls
        // drive this view.
        MediaController mController = new MediaController(this);
        player_list_video.setVideoURI(Uri.parse(CommonUtil.getFinalUrl(data.url)));
        player_list_video.setMediaController(mController);
        mController.setMediaPlayer(player_list_video);
        player_list_video.requestFocus();
        player_list_video.start();
        ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(data.logo), imv_head_logo, ImageLoaderOptions.options_loop);
        tv_nickname.setText(data.nickName);
        ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(data.coverUrl), imv_head_logo, ImageLoaderOptions.options_loop);
        tv_desc.setText(data.desc);
        initComment();

    }

    /**
     * Created while the activity is being built, so it runs on the main thread, where touching
     * ll_main is allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msgs) {
            super.handleMessage(msgs);
            // Clearing first keeps rows from being duplicated when the list is reloaded after a
            // successful post.
            ll_main.removeAllViews();
            //解析返回评论的信息
            DzwComentEntity bean = JSON.parseObject(comment, DzwComentEntity.class);
            // Adds one CommentView per entry, in the order the server returned them.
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
     * Each call starts a new thread, so it can run again after a post to refresh the list.
     */
    private void initComment() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The request runs synchronously here because Android forbids network I/O on
                    // the main thread. The result is handed over through the shared field.
                    comment = OkHttpUtils.get()
                            .url(Constant.getDzwComment)
                            .addParams("contentId", data.id)
                            .build()
                            .execute().body().string();

                    // The message carries no data. The value 0 only wakes handler, which reads
                    // comment.
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        // The back button, the report button and the post button all share this listener and are
        // told apart by view id.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                CommonUtil.outActivity(this);
                break;
            case R.id.rl_jb:
                juebao();
                break;
            case R.id.btn_coment:
                comment();
                break;
        }
    }

    //举报
    private void juebao() {
        // Builds a bottom-anchored sheet from page_juebao. juebaoqx only closes it. Each of
        // juebao1 to juebao6 closes it, shows the same toast and calls jubaoFunc.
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
        //将布局设置给Dialog
        dialog.setContentView(v);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //显示对话框
        dialog.show();
    }

    private void jubaoFunc() {
        //放置举报操作

    }

    //评论
    private void comment() {
        // Posting needs a logged-in user. Without one, the user is sent to LoginNewActivity and
        // nothing is sent.
        if (MyApplication.user == null) {
            LogUtils.toast("请先登录!");
            startActivity(new Intent(MyApplication.mContext, LoginNewActivity.class));
            CommonUtil.inActivity(this);
        } else {
            // A blank or whitespace-only input is rejected, but an accepted input is sent
            // untrimmed.
            if (et_content.getText().toString().trim().equals("")) {
                LogUtils.toast("评论内容不能为空!");
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // Sends the user id, the item id and the text as form parameters. The
                            // raw reply is stored in commentRes for comentHan to read.
                            commentRes = OkHttpUtils.post().url(Constant.addDzwComment).addParams("userId", MyApplication.user.data.id).addParams("contentId", data.id).addParams("content", et_content.getText().toString()).build().execute().body().string();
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
     * Raw reply to the last post, written by the worker thread in comment() and read by comentHan.
     */
    public String commentRes;
    //评论结果处理
    Handler comentHan = new Handler() {
        @Override
        public void handleMessage(Message msgs) {
            // The reply's status field decides the outcome. On failure, the server's message under
            // KEY_MSG is shown to the user.
            JSONObject jobj = JSON.parseObject(commentRes);
            // A missing value under KEY_RESNAME counts as a failure.
            if (Constant.SUCCESS != jobj.getIntValue(Constant.KEY_RESNAME)) {
                //失败，弹窗提示
                LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
            } else {
                // Clearing the input only after success keeps the text available for another try
                // if the post fails.
                et_content.setText("");
                //成功，弹窗提示
                LogUtils.publicNotice("评论成功!");
                // Reloads the list so the new comment appears. The list itself is not edited
                // locally.
                initComment();

            }
        }
    };
}
