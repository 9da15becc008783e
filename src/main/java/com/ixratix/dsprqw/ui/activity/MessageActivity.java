/*
 * Host screen for the message list: it places a DzwMessageListFragment in fl_content and offers a
 * back button that finishes the activity and then calls CommonUtil.outActivity.
 */
package com.ixratix.dsprqw.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.ui.fragment.DzwMessageListFragment;
import com.ixratix.dsprqw.utils.CommonUtil;

/**
 * 我的消息: hosts DzwMessageListFragment in fl_content.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message);
        findViewById(R.id.rl_back).setOnClickListener(this);
        // replace puts in a new fragment each time onCreate runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new DzwMessageListFragment()).commit();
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
