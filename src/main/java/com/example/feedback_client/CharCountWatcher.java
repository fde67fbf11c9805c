/*
 * Keeps a live character counter and the submit button's state in step with MainActivity's text
 * field. It acts only after each edit, and the other two callbacks stay empty.
 */
package com.example.feedback_client;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

final class CharCountWatcher implements TextWatcher {
    final MainActivity activity;

    CharCountWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The counter reads like "42 / 1000" for a 42-character entry.
        this.activity.countText.setText(String.format("%s / 1000", String.valueOf(s.length())));
        if (s.length() > 0) {
            this.activity.submitButton.setClickable(true);
            this.activity.submitButton.setBackgroundResource(R.drawable.b);
        } else {
            this.activity.submitButton.setClickable(false);
            this.activity.submitButton.setBackgroundResource(R.drawable.c);
        }
        // This runs after the empty/non-empty branch, so it overrides it. With 1001 characters the
        // button is first made clickable, then disabled again, and the counter turns red.
        if (s.length() >= 1001) {
            this.activity.submitButton.setClickable(false);
            this.activity.submitButton.setBackgroundResource(R.drawable.c);
            this.activity.countText.setTextColor(Color.RED);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
