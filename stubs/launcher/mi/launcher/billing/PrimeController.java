// Stand-in for the billing service (in-app purchase and subscription of the prime version):
// no store is reached and nothing was bought, so both answer unpaid.
package launcher.mi.launcher.billing;

import android.content.Context;

public class PrimeController {
    public static boolean isPurchased(Context context) {
        return false;
    }

    public static boolean isSubscribed(Context context) {
        return false;
    }
}
