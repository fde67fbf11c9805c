// Stand-in for the file browser's ad loader (an ad hook): does nothing.
package com.calvetec.filebrowser;

import android.content.Context;

public final class AdLoader {
    public static void init(Context context) {
    }
}
