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
            CharSequence str, int i, int count, int i1) {
    }

    @Override
    public void onTextChanged(
            CharSequence str, int i, int i1, int i2) {
    }

    /**
     * Copies the full field text into the mode after every edit, including while onCreateView
     * fills in the name.
     */
    @Override
    public void afterTextChanged(Editable edt) {
        fragment.mode.setModeName(fragment.nameField.getText().toString());
    }
}
