/*
 * Click listener that only dismisses the dialog it was given. It keeps the fragment reference, but
 * onClick never reads it.
 */
package com.ixratix.dsprqw.ui.fragment;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final MinesFragment fragment;
    final Dialog dialog;

    DialogDismissListener(MinesFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
