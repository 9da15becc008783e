/*
 * Shows a DzwMyMpFragment in fl_content under a window with no title bar, passing it the id from
 * CommonUtil.getUserId() as its "userId" argument; the rl_back control finishes the screen.
 */
package com.ixratix.dsprqw.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.ui.fragment.DzwMyMpFragment;
import com.ixratix.dsprqw.utils.CommonUtil;

public class DzwMyMpzActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dzwmympz);
        ButterKnife.bind(this);
        findViewById(R.id.rl_back).setOnClickListener(this);

        DzwMyMpFragment fragment = new DzwMyMpFragment();
        // The key "userId" is what the fragment receives. The arguments are attached before the
        // commit, so they are in place when the fragment is created.
        Bundle bun = new Bundle();
        bun.putString("userId", CommonUtil.getUserId());
        fragment.setArguments(bun);
        // Using replace means fl_content holds only this fragment, and no back-stack entry is
        // added.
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
