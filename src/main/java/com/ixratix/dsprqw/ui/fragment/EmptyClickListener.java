/*
 * Dialog button listener whose onClick is empty. It holds a fragment reference but does nothing
 * when its button is pressed.
 */
package com.ixratix.dsprqw.ui.fragment;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    final MinesFragment fragment;
    EmptyClickListener(MinesFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int i) {

    }
}
