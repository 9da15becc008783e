/*
 * Dialog button listener for a download prompt. It dismisses the fragment's mainAlertDialog, then
 * hands its stored URL to MinesFragment.downLoad, which shows progress and fetches the file.
 */
package com.ixratix.dsprqw.ui.fragment;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final MinesFragment fragment;
    final String url;
    DownloadConfirmListener(MinesFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        fragment.mainAlertDialog.dismiss();
        fragment.downLoad(url);

    }
}
