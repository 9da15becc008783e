/*
 * Publishes a work: publish checks that title, content and a logged-in user are present, then
 * posts them on a worker thread and stores the raw reply in data. updateHan runs on the main
 * thread, shows the reply's message and closes the screen when the code equals Constant.SUCCESS.
 */
package com.ixratix.dsprqw.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 发布作品: title and content of a work for the logged-in user.
 */
public class PublishArticleActivity extends BaseActivity implements View.OnClickListener {

    EditText et_title;
    EditText et_content;
    /**
     * Raw reply written by the worker thread and read by updateHan; null until the first reply.
     */
    String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_publisharticle);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.btn_publish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                CommonUtil.outActivity(this);
                break;
            case R.id.btn_publish:
                publish();
                break;
        }
    }

    private void publish() {
        final String title = et_title.getText().toString();
        final String content = et_content.getText().toString();
        // Checks run in this order, so an empty title is reported before an empty content or a
        // missing login.
        if ("".equals(title)) {
            LogUtils.toast("标题不能为空!");
        } else if ("".equals(content)) {
            LogUtils.toast("内容不能为空!");
        } else if (MyApplication.user == null) {
            LogUtils.toast("请登录后再发布!");
        } else {
            // Read on the main thread before the request starts, so the thread does not read
            // MyApplication.user itself.
            final String userId = MyApplication.user.data.id;
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        data = OkHttpUtils.post()
                                .url(Constant.publishArticle)
                                .addParams("user_id", userId)
                                .addParams("title", title)
                                .addParams("content", content)
                                .build()
                                .execute()
                                .body()
                                .string();
                        LogUtils.i("获取到的数据是" + data);
                        // Sent only after a reply arrives; on an exception no message is sent, so
                        // the screen stays open without a notice.
                        updateHan.sendEmptyMessage(0);
                    } catch (Exception e) {
                        LogUtils.i("发布异常" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Created on the main thread while the activity is built, so it handles messages there.
     */
    Handler updateHan = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Shows the server's msg whatever the code, e.g. an error text keeps the screen open,
            // while a success closes it after the notice.
            if (data != null) {
                JSONObject jobj = JSON.parseObject(data);
                LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
                if (Constant.SUCCESS == jobj.getInteger(Constant.KEY_RESNAME)) {
                    finish();
                    CommonUtil.outActivity(PublishArticleActivity.this);
                }
            }
        }
    };
}
