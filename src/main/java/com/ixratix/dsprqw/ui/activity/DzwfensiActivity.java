/*
 * Screen with a back button and a title, whose body is a DzwfensiFragment placed in fl_content;
 * title and content are static, so the values set last before the launch are the ones shown.
 */
package com.ixratix.dsprqw.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.ui.fragment.DzwfensiFragment;
import com.ixratix.dsprqw.utils.CommonUtil;

/**
 * 我的粉丝 / 我的获赞: the caller sets title and content (the empty-list text DzwfensiFragment
 * shows) before starting it.
 */
public class DzwfensiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static and shared by every instance, so it must be set before startActivity; a null leaves
     * the title view empty.
     */
    public static String title;
    public static String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dzwfensi);
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(title);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new DzwfensiFragment()).commit();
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
