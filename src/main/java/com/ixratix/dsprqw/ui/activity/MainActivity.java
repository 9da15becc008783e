/*
 * Main screen: builds one radio button per entry in TITLES, then on a worker thread fetches the
 * app configuration and repeats a stored login before posting to startHan. startHan checks tab 0,
 * which drives onCheckedChanged; that hides the current fragment and either adds the fragment for
 * the new tab, built by newFragment, or shows the one already made. Until startHan runs no tab is
 * checked by the code.
 */
package com.ixratix.dsprqw.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.ui.fragment.ActivityFragment;
import com.ixratix.dsprqw.ui.fragment.AnswerFragment;
import com.ixratix.dsprqw.ui.fragment.CategoryShopFragment;
import com.ixratix.dsprqw.ui.fragment.DiyHomeFragment;
import com.ixratix.dsprqw.ui.fragment.DzwCategoryFragment;
import com.ixratix.dsprqw.ui.fragment.DzwMpFragment;
import com.ixratix.dsprqw.ui.fragment.DzwShopFragment;
import com.ixratix.dsprqw.ui.fragment.DzwVideoFragment;
import com.ixratix.dsprqw.ui.fragment.DzwVideoNewFragment;
import com.ixratix.dsprqw.ui.fragment.MinesFragment;
import com.ixratix.dsprqw.utils.LogUtils;
import com.ixratix.dsprqw.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 首页: loads the app config and logs in again with the stored name and password, then shows the
 * tab bar. Each tab's fragment is made on its first selection and only hidden afterwards, so it
 * keeps its state.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Tab labels; their count also sizes fragments, and each index is the id of its radio button.
     */
    public static final String[] TITLES = {"每日一图", "刷视频", "视频", "分类", "图片", "商城", "积分商城", "活动", "问答", "我的"};
    private final Fragment[] fragments = new Fragment[TITLES.length];
    private Fragment current;
    public RadioGroup rg_tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        // setId(i) makes the checked id equal to the tab index, which onCheckedChanged uses
        // directly to index fragments, e.g. the fourth button has id 3 and maps to
        // DzwCategoryFragment.
        for (int i = 0; i < TITLES.length; i++) {
            RadioButton button = (RadioButton) View.inflate(this, R.layout.item_tab, null);
            button.setId(i);
            button.setText(TITLES[i]);
            rg_tab.addView(button);
        }
        rg_tab.setOnCheckedChangeListener(this);
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String data = OkHttpUtils.get().url(Constant.getAppActive).build().execute().body().string();
                    LogUtils.i("获取到的配置是" + data);
                    JSONObject jobj = JSON.parseObject(data);
                    // getInteger returns an Integer; if the key is missing, unboxing for ==
                    // throws, the catch logs it, and the stored configuration is left unchanged.
                    if (Constant.SUCCESS == jobj.getInteger(Constant.KEY_RESNAME)) {
                        SPUtils.saveString(MyApplication.mContext, MyApplication.CONFIG_NAME, jobj.getString("data"));
                    }
                } catch (Exception e) {
                    LogUtils.i("获取配置异常" + e.getMessage());
                }
                // The login runs whether or not the configuration request succeeded.
                String name = SPUtils.getValue(MyApplication.mContext, Constant.USER_NAME, "");
                String password = SPUtils.getValue(MyApplication.mContext, Constant.PASS_WORD, "");
                if (SPUtils.getValue(MyApplication.mContext, Constant.IS_LOGIN, false)
                        && name != null && !"".equals(name) && password != null && !"".equals(password)) {
                    // The returned message is ignored; on failure MyApplication.user is not set by
                    // this call and the screen opens anyway.
                    LoginNewActivity.login(name, password);
                }
                startHan.sendEmptyMessage(0);
            }
        }.start();
    }

    Handler startHan = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message arrives asynchronously, so the activity may already be closing;
            // selecting a tab is then skipped.
            if (!isFinishing()) {
                rg_tab.check(0);
            }
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        // Example: selecting tab 3 first hides the current tab, then adds a new
        // DzwCategoryFragment; returning to tab 0 later hides tab 3 and shows the existing
        // fragments[0] again.
        if (fragments[checkedId] == null) {
            fragments[checkedId] = newFragment(checkedId);
            transaction.add(R.id.fl_content, fragments[checkedId]);
        } else {
            transaction.show(fragments[checkedId]);
        }
        current = fragments[checkedId];
        // Allows state loss because a selection can come from the delayed startHan message after
        // the activity state has been saved.
        transaction.commitAllowingStateLoss();
    }

    private Fragment newFragment(int index) {
        switch (index) {
            case 0:
                return new DiyHomeFragment();
            case 1:
                return new DzwVideoNewFragment();
            case 2:
                return new DzwVideoFragment();
            case 3:
                return new DzwCategoryFragment();
            case 4:
                return new DzwMpFragment();
            case 5:
                return new DzwShopFragment();
            case 6:
                return new CategoryShopFragment();
            case 7:
                return new ActivityFragment();
            case 8:
                return new AnswerFragment();
            // Index 9, the last title, falls here.
            default:
                return new MinesFragment();
        }
    }
}
