package com.ixratix.dsprqw.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.ui.activity.LoginNewActivity;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.SPUtils;

/**
 * Logout confirmation. It closes the dialog, clears the stored login flags and credentials, and
 * clears the in-memory phone. It then opens LoginNewActivity and finishes the host activity.
 */
class LogoutConfirmListener implements View.OnClickListener {
    final MinesFragment fragment;
    final Dialog dialog;
    LogoutConfirmListener(MinesFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
        SPUtils.saveBoolean(MyApplication.mContext, Constant.IS_LOGIN, false);
        SPUtils.saveBoolean(MyApplication.mContext, Constant.AUTO_LOGIN, false);
        SPUtils.saveString(MyApplication.mContext, Constant.USER_NAME, null);
        SPUtils.saveString(MyApplication.mContext, Constant.PASS_WORD, null);
        // MyApplication.user must be non-null here, because its data is dereferenced.
        MyApplication.user.data.phone=null;
        fragment.startActivity(new Intent(fragment.getActivity(), LoginNewActivity.class));

        fragment.getActivity().finish();
        CommonUtil.outActivity(fragment.getActivity());
    }
}
