/*
 * Shows a DzwVideoFragment in fl_content of the activity_dzwmymp layout, with no title bar, and
 * gives the fragment the current user id as its "userId" argument; the rl_back control finishes
 * the screen.
 */
package com.ixratix.dsprqw.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.ui.fragment.DzwVideoFragment;
import com.ixratix.dsprqw.utils.CommonUtil;

public class DzwMySpActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView, because window features have to be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // DzwMyMpzActivity has the like layout activity_dzwmympz; only the title and the fragment
        // placed into fl_content differ.
        setContentView(R.layout.activity_dzwmymp);
        ButterKnife.bind(this);
        findViewById(R.id.rl_back).setOnClickListener(this);

        DzwVideoFragment fragment = new DzwVideoFragment();
        Bundle bun = new Bundle();
        // The id comes from CommonUtil.getUserId() and is passed under the key "userId".
        // setArguments is called before the transaction commits, so the fragment has the id when
        // it is created.
        bun.putString("userId", CommonUtil.getUserId());
        fragment.setArguments(bun);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // finish() runs first and CommonUtil.outActivity follows, as in the other rl_back
                // handlers.
                finish();
                CommonUtil.outActivity(this);
                break;
        }
    }
}
