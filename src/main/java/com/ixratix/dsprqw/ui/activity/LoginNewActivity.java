/*
 * Logs a user in from a name and password form. A click validates the two fields on the main
 * thread; login then runs the blocking request on a worker thread and leaves its result in the msg
 * field, and the loginHan handler reads that field on the main thread to either close the screen
 * or show the message. login is static and also serves the automatic login at start, so it does
 * not touch the activity.
 */
package com.ixratix.dsprqw.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.entity.UserInfoEntity;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.ixratix.dsprqw.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 登录界面
 */
public class LoginNewActivity extends BaseActivity implements View.OnClickListener {

    EditText et_name;
    EditText et_password;
    /**
     * Result handed from the worker thread to loginHan: null means success, otherwise the text to
     * show.
     */
    String msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_loginnew);
        et_name = (EditText) findViewById(R.id.et_name);
        et_password = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                CommonUtil.outActivity(this);
                break;
            case R.id.btn_login:
                doLogin();
                break;
        }
    }

    private void doLogin() {
        final String name = et_name.getText().toString();
        final String password = et_password.getText().toString();
        // Only the empty string is rejected; a name made of spaces still goes to the server.
        if ("".equals(name)) {
            LogUtils.toast("用户名不能为空!");
        } else if ("".equals(password)) {
            LogUtils.toast("密码不能为空!");
        } else {
            // The request blocks, so it runs off the main thread, where Android forbids network
            // calls.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    msg = login(name, password);
                    // Sent only after msg is written, so the handler reads this attempt's result.
                    loginHan.sendEmptyMessage(0);
                }
            }.start();
        }
    }

    /**
     * Created while the activity is built on the main thread, so it is bound to the main looper
     * and may touch views.
     */
    Handler loginHan = new Handler() {
        @Override
        public void handleMessage(Message m) {
            super.handleMessage(m);
            if (msg == null) {
                finish();
                CommonUtil.outActivity(LoginNewActivity.this);
            } else {
                LogUtils.publicNotice(msg);
            }
        }
    };

    /**
     * 登录: runs the request on the calling thread. On success it sets MyApplication.user, stores
     * name, password and the login flag, and returns null; otherwise it returns the message to show.
     * The automatic login at start calls it too.
     */
    public static String login(String name, String password) {
        try {
            String data = OkHttpUtils.post()
                    .url(Constant.USER_LOGIN)
                    .addParams("name", name)
                    .addParams("password", password)
                    .build()
                    .execute()
                    .body()
                    .string();
            LogUtils.i("登录返回" + data);
            UserInfoEntity bean = JSON.parseObject(data, UserInfoEntity.class);
            if (Constant.SUCCESS == bean.code) {
                MyApplication.user = bean;
                SPUtils.saveString(MyApplication.mContext, Constant.USER_NAME, name);
                SPUtils.saveString(MyApplication.mContext, Constant.PASS_WORD, password);
                SPUtils.saveBoolean(MyApplication.mContext, Constant.IS_LOGIN, true);
                return null;
            }
            return bean.msg == null ? "登录失败!" : bean.msg;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("登录异常" + e.getMessage());
            return "登录失败!";
        }
    }
}
