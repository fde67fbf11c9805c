/*
 * Keeps the mode name in step with the name field: after each edit, the field's whole current text
 * replaces the name. The other two callbacks do nothing.
 */
package com.calvetec.clean;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入输入的状态
 *
 */
final class NameTextWatcher implements TextWatcher {


    final ModeEditFragment fragment;

    NameTextWatcher(ModeEditFragment frag) {
        fragment = frag;
    }

    @Override
    public void beforeTextChanged(
            CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(
            CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable edt) {
        fragment.mode.setModeName(fragment.nameField.getText().toString());
    }
}
