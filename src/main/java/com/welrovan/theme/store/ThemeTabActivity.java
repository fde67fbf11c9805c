package com.welrovan.theme.store;

import android.app.Activity;

/**
 * Theme store tabs (online themes, installed themes).
 */
public class ThemeTabActivity extends Activity {

    /** Theme grids size their preview frames from the dimen resources. */
    public static boolean adjustPreviewSize;
}
