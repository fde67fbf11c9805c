/*
 * Collects dialog settings and hands them to DialogController, which builds and shows an
 * AlertDialog from them the first time show is called; later calls re-show that same dialog. The
 * fields are package-visible so the controller can read them directly and store the created dialog
 * back into dialog. After the first show, only setMessage and disableTouchOutsideCancel still
 * reach the live dialog through the controller. Buttons set after that are created but never
 * added.
 */
package com.evmeria.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evmeria.R;

public final class DialogBuilder {
    /**
     * These params are shared with the negative button, and DialogController resets their margins
     * when it places that button.
     */
    LinearLayout.LayoutParams positiveParams;
    CharSequence message;
    CharSequence title;
    Context context;
    Button negativeButton;
    Button positiveButton;
    int titleResId;
    int messageResId;
    int backgroundResId;
    boolean cancelable = true;
    /**
     * Read once by DialogController; when true, the window type becomes TYPE_SYSTEM_ALERT.
     */
    boolean systemAlert = false;
    Drawable background;
    View listView;
    View customView;
    DialogInterface.OnDismissListener dismissListener;
    AlertDialog dialog;
    private DialogController controller;
    private boolean shown = false;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Rounds to the nearest pixel. For example, 9 dp at density 2.75 is 24.75, plus 0.5 gives
     * 25.25, which truncates to 25.
     */
    int dpToPx(float f) {
        return (int) ((f * this.context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Sets the list to a fixed height: the sum of every row's natural height plus one divider
     * between each pair of rows. Three 40 px rows with a 1 px divider give 120 + 2 = 122. Nothing
     * happens when there is no adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View view = adapter.getView(i, null, listView);
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its unconstrained
                // height.
                view.measure(0, 0);
                totalHeight += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = (listView.getDividerHeight() * (adapter.getCount() - 1)) + totalHeight;
            listView.setLayoutParams(layoutParams);
        }
    }

    public final DialogBuilder setMessage(CharSequence charSequence) {
        this.message = charSequence;
        // Before show there is no controller, and the text is only stored for the controller to
        // apply. Afterwards the live message view is updated as well.
        if (this.controller != null) {
            this.controller.setMessage(this.message);
        }
        return this;
    }

    public final DialogBuilder setPositiveButton(String text, View.OnClickListener onClickListener) {
        this.positiveButton = new Button(this.context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.positiveButton.setLayoutParams(layoutParams);
        this.positiveButton.setBackgroundResource(R.drawable.a);
        this.positiveButton.setTextColor(Color.argb(255, 35, 159, 242));
        this.positiveButton.setText(text);
        this.positiveButton.setGravity(Gravity.CENTER);
        this.positiveButton.setTextSize(14.0f);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins are 2 dp left, 12 dp right and 9 dp bottom, converted to pixels. These
        // params replace the ones set just above.
        layoutParams2.setMargins(dpToPx(2.0f), 0, dpToPx(12.0f), dpToPx(9.0f));
        this.positiveButton.setLayoutParams(layoutParams2);
        this.positiveButton.setOnClickListener(onClickListener);
        return this;
    }

    public final void show() {
        // The first call builds the dialog, and the controller's constructor already shows it.
        // Later calls only show the existing dialog again, for example after dismiss.
        if (!this.shown) {
            this.controller = new DialogController(this);
        } else {
            this.dialog.show();
        }
        this.shown = true;
    }

    public final DialogBuilder setNegativeButton(String text, View.OnClickListener onClickListener) {
        this.negativeButton = new Button(this.context);
        // No margins are set here; DialogController adds them when it builds the dialog.
        this.positiveParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.negativeButton.setLayoutParams(this.positiveParams);
        this.negativeButton.setBackgroundResource(R.drawable.a);
        this.negativeButton.setText(text);
        this.negativeButton.setTextColor(Color.argb(222, 0, 0, 0));
        this.negativeButton.setTextSize(14.0f);
        this.negativeButton.setGravity(Gravity.CENTER);
        this.negativeButton.setOnClickListener(onClickListener);
        return this;
    }

    public final void disableCancelable() {
        // Acts only on a dialog that is currently on screen; before show, or after dismiss, it
        // does nothing.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.setCancelable(false);
        }
    }

    public final void dismiss() {
        // Requires show to have run, since the dialog is created there.
        this.dialog.dismiss();
    }

    public final DialogBuilder disableTouchOutsideCancel() {
        this.cancelable = false;
        if (this.controller != null) {
            // After show, the live dialog is updated directly. Before show, the flag is picked up
            // when the controller builds the dialog.
            this.controller.builder.dialog.setCanceledOnTouchOutside(this.cancelable);
        }
        return this;
    }
}
