// Stand-in for the AdMob banner view: there is no ad SDK, so no banner is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }
}
