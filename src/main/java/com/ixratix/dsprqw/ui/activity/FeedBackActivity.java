/*
 * Collects feedback text and posts it, with the user id, to Constant.addFeedBack. feedBack
 * validates on the main thread and starts a worker for the request. The worker stores the reply in
 * data and signals updateHan, which parses it on the main thread, shows the server message and
 * closes the screen on success. The record control opens FeedLogActivity.
 */
package com.ixratix.dsprqw.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.et_feed)
    public EditText et_feed;
    /**
     * Raw JSON reply, written by the request thread before it signals updateHan and read only in
     * that handler.
     */
    String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.btn_sure_submit).setOnClickListener(this);
        findViewById(R.id.rl_record).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                CommonUtil.outActivity(this);
                break;
            case R.id.btn_sure_submit:
                feedBack();
                break;
            case R.id.rl_record:
                startActivity(new Intent(getBaseContext(), FeedLogActivity.class));
                CommonUtil.inActivity(this);
                break;
        }
    }

    private void feedBack() {
        // Only text that is exactly empty is rejected; the text is not trimmed, so spaces alone
        // get sent. Text is checked before sign-in, so an empty box shows this toast even to a
        // signed-out user.
        if ("".equals(et_feed.getText().toString())) {
            LogUtils.toast("反馈内容不能为空!");
        } else if (MyApplication.user == null) {
            LogUtils.toast("请登录后在反馈!");
        } else {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // The user is read again on the worker thread, and an empty user_id is
                        // sent if it became null meanwhile. A failed call is toasted and posts
                        // nothing to updateHan.
                        data = OkHttpUtils.post()
                                .url(Constant.addFeedBack)
                                .addParams("user_id", MyApplication.user == null ? "" : MyApplication.user.data.id)
                                .addParams("feed", et_feed.getText().toString())
                                .build()
                                .execute()
                                .body()
                                .string();
                        LogUtils.i("获取到的数据是" + data);
                        // The message is posted only after the reply is stored in data, so the
                        // handler reads the reply of this request.
                        updateHan.sendEmptyMessage(0);
                    } catch (Exception e) {
                        LogUtils.i("下单异常" + e.getMessage());
                        e.printStackTrace();
                        LogUtils.toast("反馈失败!");
                    }
                }
            }.start();
        }
    }

    /**
     * Created on the main thread, so handleMessage runs there and may show notices and finish the
     * activity.
     */
    Handler updateHan = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null reply shows nothing. Otherwise the server's KEY_MSG text shows in both
            // outcomes, and the screen closes only when KEY_RESNAME equals Constant.SUCCESS.
            if (data != null) {
                JSONObject jobj = JSON.parseObject(data);
                if (Constant.SUCCESS != jobj.getIntValue(Constant.KEY_RESNAME)) {
                    LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
                } else if (Constant.SUCCESS == jobj.getIntValue(Constant.KEY_RESNAME)) {
                    LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
                    finish();
                    CommonUtil.outActivity(FeedBackActivity.this);
                }
            }

        }
    };
}
