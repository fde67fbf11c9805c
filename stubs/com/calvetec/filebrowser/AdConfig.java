// Stand-in for the file browser's ad configuration (an ad hook): loads nothing, shows no ad.
package com.calvetec.filebrowser;

import android.content.Context;

public final class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public void load(String placement, Context context) {
    }
}
