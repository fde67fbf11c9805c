/*
 * Builds the AlertDialog described by a DialogBuilder inside its constructor. It creates and shows
 * the dialog, replaces the window content with its own layout, and then fills in the title,
 * message, buttons, background and optional content views from the builder's fields. The new
 * dialog is stored back into the builder so that later builder calls reach it. After construction,
 * only setMessage is used to update the dialog.
 */
package com.evmeria.utils;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeria.R;

final class DialogController {
    final DialogBuilder builder;
    private TextView messageView;
    private LinearLayout buttonContainer;
    private Window window;
    private TextView titleView;
    DialogController(DialogBuilder dialogBuilder) {
        this.builder = dialogBuilder;
        // The dialog is assigned to the builder at once, so builder methods such as dismiss and
        // disableCancelable can reach it.
        this.builder.dialog = new AlertDialog.Builder(this.builder.context).create();
        if (this.builder.systemAlert) {
            this.builder.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // The dialog is shown before its content is set, and its window is then restyled in place.
        this.builder.dialog.show();
        // Fields in the dialog can raise the soft keyboard, which shows when the window gains focus.
        this.builder.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the soft keyboard to be visible when the dialog window takes focus.
        this.builder.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        this.window = this.builder.dialog.getWindow();
        View inflate = LayoutInflater.from(this.builder.context).inflate(R.layout.a, null);
        inflate.setFocusable(true);
        inflate.setFocusableInTouchMode(true);
        this.window.setBackgroundDrawableResource(R.drawable.c);
        this.window.setContentView(inflate);
        // Cancelling with back is always enabled here; the builder's cancelable flag only controls
        // touch-outside cancelling below.
        this.builder.dialog.setCancelable(true);
        this.titleView = (TextView) this.window.findViewById(R.id.o);
        this.messageView = (TextView) this.window.findViewById(R.id.l);
        this.buttonContainer = (LinearLayout) this.window.findViewById(R.id.b);
        // The custom view replaces everything already in that container.
        if (this.builder.customView != null) {
            LinearLayout linearLayout = this.window.findViewById(R.id.c);
            linearLayout.removeAllViews();
            linearLayout.addView(this.builder.customView);
        }
        // When both a resource id and text are set, the text is applied second and wins. The title
        // is hidden only when neither is set.
        if (this.builder.titleResId != 0) {
            this.titleView.setText(this.builder.titleResId);
        }
        if (this.builder.title != null) {
            this.titleView.setText(this.builder.title);
        }
        if (this.builder.title == null && this.builder.titleResId == 0) {
            this.titleView.setVisibility(View.GONE);
        }
        // The message follows the same order, text after resource, but the message view is never
        // hidden, even when empty.
        if (this.builder.messageResId != 0) {
            this.messageView.setText(this.builder.messageResId);
        }
        if (this.builder.message != null) {
            setMessage(this.builder.message);
        }
        if (this.builder.positiveButton != null) {
            this.buttonContainer.addView(this.builder.positiveButton);
        }
        // If a positive button was already added, the negative one goes at index 1, after it, with
        // 12 dp left and 9 dp bottom margins. Otherwise it is added alone with its params
        // unchanged. setNegativeButton assigns both fields together, so both are set or both are
        // null.
        if (!(this.builder.positiveParams == null || this.builder.negativeButton == null)) {
            if (this.buttonContainer.getChildCount() > 0) {
                this.builder.positiveParams.setMargins(this.builder.dpToPx(12.0f), 0, 0, this.builder.dpToPx(9.0f));
                this.builder.negativeButton.setLayoutParams(this.builder.positiveParams);
                this.buttonContainer.addView(this.builder.negativeButton, 1);
            } else {
                this.builder.negativeButton.setLayoutParams(this.builder.positiveParams);
                this.buttonContainer.addView(this.builder.negativeButton);
            }
        }
        // With no buttons at all, the whole button row is hidden.
        if (this.builder.negativeButton == null && this.builder.positiveButton == null) {
            this.buttonContainer.setVisibility(View.GONE);
        }
        if (this.builder.backgroundResId != 0) {
            ((LinearLayout) this.window.findViewById(R.id.k)).setBackgroundResource(this.builder.backgroundResId);
        }
        // A drawable background is applied after a resource background, so it replaces it.
        if (this.builder.background != null) {
            ((LinearLayout) this.window.findViewById(R.id.k)).setBackgroundDrawable(this.builder.background);
        }
        // listView goes through setCustomView into a different container than customView above.
        if (this.builder.listView != null) {
            setCustomView(this.builder.listView);
        }
        // Touch-outside cancelling follows the builder's flag, which is true unless
        // disableTouchOutsideCancel was called first.
        this.builder.dialog.setCanceledOnTouchOutside(this.builder.cancelable);
        if (this.builder.dismissListener != null) {
            this.builder.dialog.setOnDismissListener(this.builder.dismissListener);
        }
    }

    /**
     * Fills the content container with the view, sizes a ListView so all its rows show, then gives
     * focus to any AutoCompleteTextView among the container's direct children.
     */
    private void setCustomView(View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (view instanceof ListView) {
            DialogBuilder.setListViewHeightBasedOnChildren((ListView) view);
        }
        LinearLayout linearLayout = this.window.findViewById(R.id.m);
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            linearLayout.addView(view);
        }
        int i = 0;
        // Only direct children are scanned, which after the replacement above is just the one
        // added view.
        while (i < linearLayout.getChildCount()) {
            if (linearLayout.getChildAt(i) instanceof AutoCompleteTextView) {
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) linearLayout.getChildAt(i);
                autoCompleteTextView.setFocusable(true);
                autoCompleteTextView.requestFocus();
                autoCompleteTextView.setFocusableInTouchMode(true);
            }
            i++;
        }
    }

    /**
     * Called from the constructor and from DialogBuilder.setMessage after the dialog exists.
     */
    public final void setMessage(CharSequence charSequence) {
        this.messageView.setText(charSequence);
    }
}
