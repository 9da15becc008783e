/*
 * Shows a screen with no title bar whose fl_content area holds a DzwlikeFragment, and whose
 * rl_back control closes the screen.
 */
package com.ixratix.dsprqw.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.ui.fragment.DzwlikeFragment;
import com.ixratix.dsprqw.utils.CommonUtil;

public class DzwLikeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dzwlike);
        ButterKnife.bind(this);

        findViewById(R.id.rl_back).setOnClickListener(this);
        // The fragment replaces whatever fl_content held, and no back-stack entry is added, so a
        // system back press leaves the activity rather than removing the fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new DzwlikeFragment()).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // The screen is finished first and CommonUtil.outActivity is then called with it,
                // the same back sequence the rl_back handler of each activity here uses.
                finish();
                CommonUtil.outActivity(this);
                break;
        }
    }
}
