/*
 * Empty base type shared by the support-library fragments in this package.
 */
package com.ixratix.dsprqw.ui.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
