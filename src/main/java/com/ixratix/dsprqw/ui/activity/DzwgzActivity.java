/*
 * Shows DzwgzFragment inside fl_content, in a window without a title bar, with a back control that
 * finishes the screen.
 */
package com.ixratix.dsprqw.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.ui.fragment.DzwgzFragment;
import com.ixratix.dsprqw.utils.CommonUtil;

public class DzwgzActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dzwgz);
        ButterKnife.bind(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        DzwgzFragment fragment = new DzwgzFragment();
        // replace swaps whatever sits in fl_content for this new instance, so after recreation the
        // restored fragment is replaced and no second one is stacked.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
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
