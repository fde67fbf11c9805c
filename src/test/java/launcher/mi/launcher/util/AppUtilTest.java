/*
 * Checks AppUtil's user rules, which read key_primary_version from the default preferences. It
 * also checks that setCurrentVersion stores the installed versionCode there and that isPrimeUser
 * is false here.
 */
package launcher.mi.launcher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * null clears all default preferences so the key is absent; commit writes synchronously so the
     * next read sees the value.
     */
    private void storeVersion(Integer version) {
        if (version == null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putInt("key_primary_version", version).commit();
        }
    }

    @Test
    public void versionRulesTellOldFromUpgradedUsers() {
        // Rows are stored version, expected isOldUser, expected isUpgradeUser: absent or 0 gives
        // neither, 1 and 72 give both, 73 gives old only and 74 gives neither.
        Object[][] cases = {
                // stored version, old, upgrade
                {null, false, false}, {0, false, false}, {1, true, true}, {72, true, true},
                {73, true, false}, {74, false, false},
        };
        for (Object[] c : cases) {
            storeVersion((Integer) c[0]);
            assertEquals("old " + c[0], c[1], AppUtil.isOldUser(context));
            assertEquals("upgrade " + c[0], c[2], AppUtil.isUpgradeUser(context));
        }
    }

    @Test
    @Config(instrumentedPackages = "launcher.mi.launcher.util") // a sandbox where no version was read yet
    public void setCurrentVersionStoresTheVersionTheRulesRead() {
        storeVersion(null);
        // Robolectric's package record reports versionCode 74, the value setCurrentVersion should
        // copy.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 74;
        AppUtil.setCurrentVersion(context);
        assertEquals(74, PreferenceManager.getDefaultSharedPreferences(context).getInt("key_primary_version", -1));
        // With 74 stored the user is not old, as in the table above.
        assertEquals(false, AppUtil.isOldUser(context));
    }

    @Test
    public void billingAsShippedIsUnpaid() {
        assertFalse(AppUtil.isPrimeUser(context));
    }
}
