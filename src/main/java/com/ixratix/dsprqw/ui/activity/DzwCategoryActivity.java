/*
 * Shows DzwCategorySwitchFragment in a screen with no title bar and closes that screen from the
 * back control.
 */
package com.ixratix.dsprqw.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.ui.fragment.DzwCategorySwitchFragment;
import com.ixratix.dsprqw.utils.CommonUtil;

public class DzwCategoryActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dzwcategory);
        ButterKnife.bind(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        // replace puts the fragment into fl_content, removing any fragment already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new DzwCategorySwitchFragment()).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // finish() runs first and CommonUtil.outActivity after it, the same order
                // DiyActivity's back control uses.
                finish();
                CommonUtil.outActivity(this);
                break;
        }
    }

}
