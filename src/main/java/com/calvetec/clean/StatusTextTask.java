package com.calvetec.clean;

import com.calvetec.battery.R;

/**
 * Resets the picker's status text to show a count of 0, and sets the progress text to string e.
 */
final class StatusTextTask implements Runnable {
    final AppLoadTask fragment;

    StatusTextTask(AppLoadTask fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        AppPickerFragment picker = this.fragment.picker;
        // The text is string b, then " 0 ", then string ak.
        picker.statusText.setText(
                picker.host.getResources().getString(R.string.b) + " 0 "
                        + picker.host.getResources().getString(R.string.ak));
        picker.progressView.setText(picker.host.getResources().getString(R.string.e));
    }
}
