/*
 * Shows one topic: the topic entity arrives in the "bun" bundle, its topicName fills the title
 * bar, and the same entity is handed to DzwVideoNewFragment, which fills fl_content. The rl_jb
 * control opens a bottom dialog with six report choices and a cancel. Each choice dismisses the
 * dialog, shows a toast and calls jubaoFunc.
 */
package com.ixratix.dsprqw.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.entity.DzwCategoryEntity;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.ui.fragment.DzwVideoNewFragment;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;

public class DzwVideoActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.title)
    public TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dzwvideo);
        ButterKnife.bind(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_jb).setOnClickListener(this);
        //接受数据
        Bundle bun = getIntent().getBundleExtra("bun");
        DzwCategoryEntity.Data bean = (DzwCategoryEntity.Data) bun.getSerializable("bean");
        title.setText(bean.topicName);
        //碎片
        DzwVideoNewFragment fragment = new DzwVideoNewFragment();
        // The fragment gets the entity through its arguments under the same "bean" key, so the
        // entity stays with the fragment if the system recreates it.
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                CommonUtil.outActivity(this);
                break;
            case R.id.rl_jb:
                juebao();
                break;
        }
    }

    private void juebao() {
        // A new dialog is built on each tap of rl_jb, so the listeners below belong to this
        // instance only.
        final Dialog dialog = new Dialog(DzwVideoActivity.this, R.style.ActionSheetDialogStyle);
        View v = View.inflate(DzwVideoActivity.this, R.layout.page_juebao, null);
        v.findViewById(R.id.juebaoqx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Choices juebao1 to juebao6 act alike; only the order of the toast and the dismiss
        // differs.
        v.findViewById(R.id.juebao1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                LogUtils.toast("已举报");
                jubaoFunc();
            }
        });
        v.findViewById(R.id.juebao2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.toast("已举报");
                dialog.dismiss();
                jubaoFunc();
            }
        });
        v.findViewById(R.id.juebao3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.toast("已举报");
                dialog.dismiss();
                jubaoFunc();
            }
        });
        v.findViewById(R.id.juebao4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.toast("已举报");
                dialog.dismiss();
                jubaoFunc();
            }
        });
        v.findViewById(R.id.juebao5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.toast("已举报");
                dialog.dismiss();
                jubaoFunc();
            }
        });
        v.findViewById(R.id.juebao6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.toast("已举报");
                dialog.dismiss();
                jubaoFunc();
            }
        });
        dialog.setContentView(v);
        // Gravity.BOTTOM pins the dialog to the lower screen edge; the attributes are read and
        // written back unchanged.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 举报功能
     */
    private void jubaoFunc() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
