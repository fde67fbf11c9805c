/*
 * Reads a test app's AndroidManifest.xml as text and builds its resources into
 * target/<package>.apk with aapt. It then registers that package in Robolectric's
 * ShadowPackageManager, together with its Resources and each declared activity and intent filter.
 * Manifest values are taken with regular expressions, so attributes must be written as
 * name="value" and intent-filter tags must carry no attributes. install returns the package name
 * for tests to put into intents.
 */
package launcher.mi.launcher;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Installs another app (a folder with AndroidManifest.xml and res/, e.g. an icon pack) into
 * Robolectric's package manager: aapt builds its apk, so its resources load like an installed app's;
 * its activities' intent filters are registered, so launchers' queries (e.g. for icon packs) find it.
 */
public final class ApkInstaller {

    /**
     * Needs aapt on the PATH and the framework apk at the given path, and throws if aapt exits
     * non-zero.
     */
    public static String install(String dir) throws Exception {
        String manifest = new String(Files.readAllBytes(new File(dir, "AndroidManifest.xml").toPath()), "UTF-8");
        String pkg = attr(manifest, "package");
        // The path is relative to the working directory, e.g. target/com.example.iconpack.apk, and
        // -f overwrites an earlier build.
        File apk = new File("target/" + pkg + ".apk");
        // inheritIO sends aapt's output to the test log, and waitFor below blocks until aapt
        // exits.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", dir + "/AndroidManifest.xml", "-S", dir + "/res",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed for " + dir);
        }
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The label is the first android:label in the file, or null if there is none.
        info.applicationInfo.nonLocalizedLabel = attr(manifest, "android:label");
        // Pointing both source dirs at the built apk lets createPackageContext load its resources.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        // The static resources map makes the package manager hand out these Resources for pkg.
        ShadowPackageManager.resources.put(pkg,
                app.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY).getResources());
        // its activities with their intent filters (actions, categories), so intent queries find them
        Matcher activity = Pattern.compile("<activity\\s[^>]*?android:name=\"([^\"]*)\"[^>]*?(/>|>(.*?)</activity>)",
                Pattern.DOTALL).matcher(manifest);
        while (activity.find()) {
            // A name starting with "." is relative, so ".Main" in com.example.iconpack becomes
            // com.example.iconpack.Main.
            ComponentName component = new ComponentName(pkg, activity.group(1).startsWith(".")
                    ? pkg + activity.group(1) : activity.group(1));
            Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
            // Each intent-filter becomes its own IntentFilter; a self-closing activity is matched
            // against "" and gets none.
            Matcher filter = Pattern.compile("<intent-filter>(.*?)</intent-filter>", Pattern.DOTALL)
                    .matcher(activity.group(3) == null ? "" : activity.group(3));
            while (filter.find()) {
                IntentFilter intentFilter = new IntentFilter();
                // Only action and category names are copied; other children, such as data, are
                // ignored.
                Matcher item = Pattern.compile("<(action|category)\\s+android:name=\"([^\"]*)\"").matcher(filter.group(1));
                while (item.find()) {
                    if (item.group(1).equals("action")) {
                        intentFilter.addAction(item.group(2));
                    } else {
                        intentFilter.addCategory(item.group(2));
                    }
                }
                Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, intentFilter);
            }
        }
        return pkg;
    }

    /**
     * Returns the first name="value" match anywhere in the text, or null; name is used as a regex,
     * so it must contain no regex special characters.
     */
    private static String attr(String xml, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1) : null;
    }
}
