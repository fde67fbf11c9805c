/*
 * ProgressDialog that, when setupView has inflated the given layout, shows that view as its
 * content in onCreate; otherwise the platform's layout stays.
 */
package com.welrovan.theme.store.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Progress dialog that shows its own layout in place of the platform's.
 */
public final class CustomProgressDialog extends ProgressDialog {

    private final int layoutRes;
    private View contentView;

    public CustomProgressDialog(Context context, int themeRes, int layoutRes) {
        super(context, themeRes);
        this.layoutRes = layoutRes;
    }

    public final void setupView() {
        // setupView must run before the dialog is first shown, because onCreate uses contentView
        // only once; the null parent means the layout's root size attributes are not applied.
        contentView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (contentView != null) {
            setContentView(contentView);
        }
    }
}
