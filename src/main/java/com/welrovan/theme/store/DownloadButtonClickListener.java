/*
 * Forwards a click to the button's current downloadListener with its downloadData, both read at
 * click time; with no listener the click does nothing.
 */
package com.welrovan.theme.store;

import android.view.View;

final class DownloadButtonClickListener implements View.OnClickListener {

    private final DownLoadButton button;
    
    DownloadButtonClickListener(final DownLoadButton button) {
        this.button = button;
    }

    @Override
    public final void onClick(final View v) {
        if (this.button.downloadListener != null) {
            this.button.downloadListener.onDownloadClick(this.button.downloadData);
        }
    }
}
