/*
 * Common parent of the screens; it adds nothing to FragmentActivity itself.
 */
package com.ixratix.dsprqw.ui;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
