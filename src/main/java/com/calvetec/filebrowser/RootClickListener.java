/*
 * Resets navigation to the filesystem root, recording it as lastPath too, and rebuilds the
 * breadcrumbs.
 */
package com.calvetec.filebrowser;

import android.view.View;

final class RootClickListener implements View.OnClickListener {
    final FileNavigator navigator;

    RootClickListener(FileNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public final void onClick(View view) {
        this.navigator.setCurrentPath("/");
        this.navigator.refreshBreadcrumbs();
    }
}
