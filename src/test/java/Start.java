import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import launcher.mi.launcher.ApkInstaller;

/**
 * Starts what the host would start (not a test; run it by name):
 * mvn -q test -Dtest=Start -Dactivity=launcher.mi.launcher.Launcher [-Dextras=k=v,...] [-Ddata=uri]
 * [-Dprefs=k=v,...] [-Dserve=dir [-Dport=N]] [-Dcopy=dir[=dest or files:dest],...] [-Drotation=x,y,z,w;...] [-Dlog=1]
 * [-Daction=name] [-Dservice=cls] [-Dbind=cls] [-Dbroadcast=action] [-Dinstall=dir of another app: manifest + res, e.g.
 * src/test/resources/iconpack] [-Dclick=id,id:N,dialog:N,text:T,next,back,...] [-Dwait=ms] [-Dsettings=1 or prefs name]
 * [-Dfiles=...]. An extra value component:pkg/cls is a ComponentName. Writes target/start.png and prints the visible views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the screen has the size the picture is drawn at, so the first layout already sees it
@Config(qualifiers = "w1080dp-h1920dp")
public class Start {

    /**
     * Everything the app reads at start (served files, copies, settings, installed app, sticky
     * broadcast, started service, made files) is put in place before the activity is built, so its
     * first onCreate already sees it.
     */
    @Test
    public void start() throws Exception {
        String extras = System.getProperty("extras", "");
        String data = System.getProperty("data", "");
        String service = System.getProperty("service", "");
        String broadcast = System.getProperty("broadcast", "");
        String install = System.getProperty("install", "");
        if (!System.getProperty("log", "").isEmpty()) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        // -Dserve=dir serves that folder on this machine; "{serve}" in -Dprefs and -Dextras is its address
        String served = "";
        if (!System.getProperty("serve", "").isEmpty()) {
            // -Dport=N serves on that port (a catalogue whose files name their full addresses)
            served = new com.welrovan.theme.server.ThemeServer(new File(System.getProperty("serve")),
                    Integer.parseInt(System.getProperty("port", "0"))).url();
            System.out.println("serving " + System.getProperty("serve") + " at " + served);
        }
        // "{origin}" is the address without its closing slash, for a setting the code appends "/path" to
        String origin = served.endsWith("/") ? served.substring(0, served.length() - 1) : served;
        // {serve} is replaced first, and without -Dserve both placeholders become empty. An
        // address ending in "/" gives an origin one character shorter.
        extras = extras.replace("{serve}", served).replace("{origin}", origin);
        // Files are copied before anything starts, so a file named in -Dprefs exists when it is
        // read.
        copy(System.getProperty("copy", ""));
        // -Doverlays=1: the user has let the app draw over other apps
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(!System.getProperty("overlays", "").isEmpty());
        // The sensor is added before the activity starts, so a lookup made there finds it;
        // rotate() looks up the same sensor and feeds nothing when it is absent.
        if (!System.getProperty("rotation", "").isEmpty()) {
            Shadows.shadowOf((android.hardware.SensorManager) RuntimeEnvironment.getApplication()
                    .getSystemService(android.content.Context.SENSOR_SERVICE))
                    .addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ROTATION_VECTOR));
        }
        // -Dprefs=key=value,...: default settings, e.g. a server address on this machine
        android.content.SharedPreferences.Editor prefs = android.preference.PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // Only the first '=' splits, so a value may hold '=' but no ','. A pair with no key or no
        // '=' is skipped, and every value is stored as a String.
        for (String pair : System.getProperty("prefs", "").replace("{serve}", served).replace("{origin}", origin).split(",")) {
            if (pair.indexOf('=') > 0) {
                prefs.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // commit writes before returning, so the activity built below reads these values.
        prefs.commit();
        if (!install.isEmpty()) {
            System.out.println("installed " + ApkInstaller.install(install));
        }
        if (!broadcast.isEmpty()) {
            // sticky, as the system sends BATTERY_CHANGED: a screen started next still reads it
            RuntimeEnvironment.getApplication().sendStickyBroadcast(fill(new Intent(broadcast), extras, data));
            // Idling delivers it to the receivers already registered, before anything else starts.
            ShadowLooper.idleMainLooper();
            System.out.println("sent broadcast " + broadcast);
        }
        if (!service.isEmpty()) {
            Class<? extends Service> cls = Class.forName(service).asSubclass(Service.class);
            // startCommand(0, 1) means no flags and start id 1, as for a first start.
            Service started = Robolectric.buildService(cls, fill(new Intent(RuntimeEnvironment.getApplication(), cls), extras, data))
                    .create().startCommand(0, 1).get();
            if (started instanceof android.service.wallpaper.WallpaperService) {
                // a wallpaper service is asked for its engine, as the wallpaper host does
                System.out.println("engine " + ((android.service.wallpaper.WallpaperService) started).onCreateEngine().getClass().getName());
            }
            // Idling runs what onStartCommand posted to the main thread.
            ShadowLooper.idleMainLooper();
            // an IntentService works on its own thread: -Dwait lets it finish before the screen starts
            settle(Long.parseLong(System.getProperty("wait", "0")));
            System.out.println("started service " + service);
        }
        String activity = System.getProperty("activity", "");
        // With no activity only the settings are printed, so a service or broadcast on its own can
        // be checked by what it stored.
        if (activity.isEmpty()) {
            settings("settings");
            return;
        }
        makeFiles(System.getProperty("files", ""));
        // asSubclass throws ClassCastException when the class is not an Activity.
        Class<? extends Activity> cls = Class.forName(activity).asSubclass(Activity.class);
        Intent intent = fill(new Intent(RuntimeEnvironment.getApplication(), cls), extras, data);
        // the started activities, the one on top last: -Dclick=next goes into the one the top one
        // started, -Dclick=back closes the top one
        java.util.List<ActivityController<? extends Activity>> stack = new java.util.ArrayList<>();
        // setup() creates, starts and resumes the activity and makes it visible; idling then runs
        // what those steps posted.
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        ShadowLooper.idleMainLooper();
        Activity a = stack.get(0).get();
        // -Dbind=cls: the service the screen binds to runs (Robolectric only hands it an empty connection)
        String bind = System.getProperty("bind", "");
        org.robolectric.android.controller.ServiceController<? extends Service> bound = null;
        if (!bind.isEmpty()) {
            Class<? extends Service> bindCls = Class.forName(bind).asSubclass(Service.class);
            // The service is built from the activity's context and bound directly so its onCreate
            // and onBind run; it is unbound at the end.
            bound = Robolectric.buildService(bindCls, new Intent(a, bindCls)).create().bind();
            System.out.println("bound service " + bind);
        }
        long wait = Long.parseLong(System.getProperty("wait", "0"));
        settle(wait);
        settings("settings");
        // Clicks run in the given order. Empty tokens, including the single one left when there is
        // no -Dclick, do nothing.
        for (String name : System.getProperty("click", "").split(",")) {
            if (name.equals("next")) {
                // Taking the intent removes it from the queue, so a later next, or the final
                // report, sees the one after it.
                Intent started = Shadows.shadowOf(a).getNextStartedActivity();
                System.out.println("click #next" + (started == null ? " (nothing started)" : ": " + started));
                // An intent with no component is only printed; no screen is built for it.
                if (started != null && started.getComponent() != null) {
                    // The current top is paused and stopped first, as when going forward; it stays
                    // in the stack for back.
                    stack.get(stack.size() - 1).pause().stop();
                    stack.add(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                            .asSubclass(Activity.class), started).setup());
                }
            } else if (name.equals("back")) {
                System.out.println("click #back" + (stack.size() > 1 ? "" : " (no screen below)"));
                if (stack.size() > 1) {
                    // The top is destroyed and the one below restarted and resumed. The first
                    // screen is never closed.
                    stack.remove(stack.size() - 1).pause().stop().destroy();
                    stack.get(stack.size() - 1).restart().resume();
                }
            } else if (!name.isEmpty()) {
                click(a, name);
            }
            if (!name.isEmpty()) {
                // a follows the top screen after every click, and each click gets at least 500 ms:
                // with -Dwait=200 it still waits 500.
                a = stack.get(stack.size() - 1).get();
                settle(Math.max(wait, 500));
            }
        }
        if (!System.getProperty("click", "").isEmpty()) {
            settings("settings after the clicks");
        }
        // Readings are fed after the clicks and before the picture, so the picture shows the last
        // one.
        rotate(System.getProperty("rotation", ""));
        // windows added outside the activity (overlays), e.g. the rounded corners
        for (View window : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow
                .extract(a.getSystemService(android.content.Context.WINDOW_SERVICE))).getViews()) {
            // Every window except this activity's own is reported.
            if (window != a.getWindow().getDecorView()) {
                System.out.println("overlay window: " + window.getClass().getSimpleName() + " "
                        + window.getLayoutParams().width + "x" + window.getLayoutParams().height);
            }
        }
        android.app.WallpaperManager wallpapers = android.app.WallpaperManager.getInstance(a);
        for (int which : new int[]{android.app.WallpaperManager.FLAG_SYSTEM, android.app.WallpaperManager.FLAG_LOCK}) {
            // The result is null for a flag with nothing set, and then nothing is printed.
            Bitmap held = Shadows.shadowOf(wallpapers).getBitmap(which);
            if (held != null) {
                System.out.println("wallpaper (" + (which == android.app.WallpaperManager.FLAG_SYSTEM ? "home" : "lock")
                        + "): " + held.getWidth() + "x" + held.getHeight());
            }
        }
        // Reports whether the run deleted what -Dfiles made; folders are listed too.
        for (File f : MADE) {
            System.out.println((f.exists() ? "still there: " : "gone: ") + f);
        }
        View decor = a.getWindow().getDecorView();
        // The view is measured and laid out again at exactly the picture's size, so the drawing
        // fills 1080x1920 whatever the last layout was.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working folder; an earlier picture is overwritten.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("started " + a.getClass().getName() + (a.isFinishing() ? " (finishing)" : ""));
        print(decor, "");
        // The first start that the next clicks did not take is reported here, with its extras.
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        if (next != null) {
            System.out.println("started next: " + next);
            if (next.getExtras() != null) {
                for (String key : next.getExtras().keySet()) {
                    System.out.println("  extra " + key + " = " + next.getExtras().get(key));
                }
            }
        }
        if (bound != null) {
            // Unbinding lets the bound service run its onUnbind.
            bound.unbind();
        }
    }

    /**
     * Files and folders made by -Dfiles, in order, kept for the closing report.
     */
    private static final java.util.List<File> MADE = new java.util.ArrayList<>();

    /** -Dfiles=dir/a.tmp=1024,dir/empty/,... makes files of those sizes (and folders) in the emulated external storage. */
    private static void makeFiles(String files) throws Exception {
        for (String spec : files.split(",")) {
            // The last '=' splits, so the size follows the final one: "dir/a.tmp=1024" gives a
            // 1024-byte file, and "dir/empty/" gives a folder.
            int eq = spec.lastIndexOf('=');
            File f = new File(Environment.getExternalStorageDirectory(), eq > 0 ? spec.substring(0, eq) : spec);
            // Empty specs, as from having no -Dfiles, are skipped before anything is made.
            if (spec.isEmpty()) {
                continue;
            } else if (eq < 0) {
                f.mkdirs();
            } else {
                // Parent folders are made first; setLength then sizes the file without writing its
                // bytes.
                f.getParentFile().mkdirs();
                try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
                    out.setLength(Long.parseLong(spec.substring(eq + 1)));
                }
            }
            MADE.add(f);
        }
    }

    /**
     * -Dcopy=dir[=dest],... copies each local folder's files into the emulated external storage
     * (into dest there, else its root; files:dest is under the app's external files folder), e.g. a
     * theme folder or a saved wallpaper.
     */
    private static void copy(String specs) throws Exception {
        for (String spec : specs.split(",")) {
            if (spec.isEmpty()) {
                continue;
            }
            // Only the first '=' splits the folder from dest. No dest means the storage root.
            String[] parts = spec.split("=", 2);
            java.nio.file.Path from = new File(parts[0]).toPath();
            String dest = parts.length > 1 ? parts[1] : "";
            // a dest "files:path" is under the app's external files folder (getExternalFilesDir) instead
            File to = dest.startsWith("files:")
                    ? new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), dest.substring(6))
                    : new File(Environment.getExternalStorageDirectory(), dest);
            // walk visits the folder itself first, relativized to "" so the target folder is
            // created, and visits each folder before its contents. The try closes the stream.
            try (java.util.stream.Stream<java.nio.file.Path> paths = java.nio.file.Files.walk(from)) {
                for (java.nio.file.Path path : (Iterable<java.nio.file.Path>) paths::iterator) {
                    File target = new File(to, from.relativize(path).toString());
                    if (java.nio.file.Files.isDirectory(path)) {
                        target.mkdirs();
                    } else {
                        // REPLACE_EXISTING lets a rerun overwrite earlier copies.
                        java.nio.file.Files.copy(path, target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            System.out.println("copied " + parts[0] + " to " + to);
        }
    }

    /**
     * -Drotation=x,y,z,w;... feeds rotation-vector readings to the sensor listeners (the device's
     * tilt), one after another.
     */
    private static void rotate(String readings) throws InterruptedException {
        android.hardware.SensorManager manager = (android.hardware.SensorManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
        // The sensor is null unless -Drotation made start() add it; in that case every reading is
        // skipped.
        android.hardware.Sensor sensor = manager.getDefaultSensor(android.hardware.Sensor.TYPE_ROTATION_VECTOR);
        for (String reading : readings.split(";")) {
            if (reading.isEmpty() || sensor == null) {
                continue;
            }
            String[] v = reading.split(",");
            // The array takes as many values as are given; their count is not checked.
            float[] values = new float[v.length];
            for (int i = 0; i < v.length; i++) {
                values[i] = Float.parseFloat(v[i]);
            }
            Shadows.shadowOf(manager).sendSensorEventToListeners(
                    org.robolectric.shadows.SensorEventBuilder.newBuilder(sensor, values).build());
            // The 100 ms between readings lets listeners handle each one before the next.
            settle(100);
            System.out.println("rotation " + reading);
        }
    }

    /** -Dwait=ms lets background work finish, running the main looper (and its clock) meanwhile. */
    private static void settle(long ms) throws InterruptedException {
        // Runs in 100 ms steps, rounding up: 250 ms gives three steps (300 ms), and 0 gives none.
        for (long t = 0; t < ms; t += 100) {
            // The real sleep lets other threads work; the looper's clock then advances by the same
            // 100 ms.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * -Dsettings=1 prints the default settings (e.g. what applying something stored), -Dsettings=name
     * that preferences file; a value naming a file (absolute or under the app's external files
     * folder) is marked "(file there)".
     */
    private static void settings(String title) {
        String name = System.getProperty("settings", "");
        if (!name.isEmpty()) {
            android.content.Context app = RuntimeEnvironment.getApplication();
            // Keys are sorted so that runs compare line by line. "1" means the default settings,
            // and any other value means the file of that name.
            java.util.Map<String, ?> all = new java.util.TreeMap<>((name.equals("1")
                    ? android.preference.PreferenceManager.getDefaultSharedPreferences(app) : app.getSharedPreferences(name, 0)).getAll());
            System.out.println(title + ": " + all);
            for (java.util.Map.Entry<String, ?> e : all.entrySet()) {
                String value = String.valueOf(e.getValue());
                // A value is checked as a path (absolute or relative to the working folder) and
                // under the external files folder; empty values are skipped.
                if (!value.isEmpty() && (new File(value).exists() || new File(app.getExternalFilesDir(null), value).exists())) {
                    System.out.println("  " + e.getKey() + ": file there");
                }
            }
        }
    }

    /**
     * -Dclick=id,... clicks the view with that id name in the activity (the one on the screen, where
     * several pages hold one), else in the open dialog; id:N clicks row N of that list; text:T
     * clicks the view on the screen showing text T (e.g. a tab title); a drawer's id opens it.
     */
    private static void click(Activity a, String spec) {
        String text = spec.startsWith("text:") ? spec.substring(5) : null;
        // For "list:3" the id is "list"; text clicks use no id.
        String name = text != null ? "" : spec.contains(":") ? spec.substring(0, spec.indexOf(':')) : spec;
        // getIdentifier gives 0 for an unknown name.
        int id = text != null ? View.NO_ID : a.getResources().getIdentifier(name, "id", a.getPackageName());
        // The on-screen search comes first because, where several pages hold the same id,
        // findViewById could return a hidden one.
        View v = onScreen(a.getWindow().getDecorView(), id, text);
        if (v == null && text == null) {
            v = a.findViewById(id);
        }
        // The latest dialog may already be closed, so only the fallback below checks isShowing.
        Dialog d = ShadowDialog.getLatestDialog();
        if (name.equals("dialog") && d != null) {
            // dialog:N clicks row N of the open dialog's list (a choice dialog)
            v = firstList(d.getWindow().getDecorView());
        }
        // The dialog is searched only when the activity gave nothing that is shown.
        if ((v == null || !v.isShown()) && d != null && d.isShowing()) {
            v = text != null ? onScreen(d.getWindow().getDecorView(), id, text) : d.findViewById(id);
        }
        System.out.println("click #" + spec + (v == null ? " (not found)" : ""));
        if (v instanceof AdapterView && spec.contains(":")) {
            AdapterView<?> list = (AdapterView<?>) v;
            int pos = Integer.parseInt(spec.substring(spec.indexOf(':') + 1));
            // Child indexes start at the first visible row: with row 2 at the top, row 5 is child
            // 3.
            list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
        } else if (v instanceof androidx.recyclerview.widget.RecyclerView && spec.contains(":")) {
            int pos = Integer.parseInt(spec.substring(spec.indexOf(':') + 1));
            androidx.recyclerview.widget.RecyclerView rows = (androidx.recyclerview.widget.RecyclerView) v;
            // A row that is not yet laid out has no holder; scrolling plus 100 ms of looper time
            // lays it out.
            if (rows.findViewHolderForAdapterPosition(pos) == null) {
                // a row below the screen is scrolled to first
                rows.scrollToPosition(pos);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            View row = rows.findViewHolderForAdapterPosition(pos).itemView;
            // a row that doesn't listen itself is tapped on the view in it that does (its thumbnail)
            View target = clickable(row);
            (target != null ? target : row).performClick();
        } else if (v != null && v.getParent() instanceof androidx.drawerlayout.widget.DrawerLayout
                && ((androidx.drawerlayout.widget.DrawerLayout.LayoutParams) v.getLayoutParams()).gravity != android.view.Gravity.NO_GRAVITY) {
            // a drawer opens, as a swipe from its edge opens it
            ((androidx.drawerlayout.widget.DrawerLayout) v.getParent()).openDrawer(v, false);
        } else if (v != null) {
            // Any other view found is clicked once; a view not found is only reported.
            v.performClick();
        }
    }

    /**
     * Depth-first, and the first match wins. A view counts only if it is shown and partly on
     * screen, so off-screen pages are passed over; when text is given the id is ignored.
     */
    private static View onScreen(View view, int id, String text) {
        if (view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect())
                && (text == null ? view.getId() == id
                : view instanceof TextView && text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = onScreen(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The row itself wins if it listens; otherwise the first listening view in depth-first order,
     * or null.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The first AdapterView in depth-first order, the root included, or null.
     */
    private static AdapterView<?> firstList(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> list = firstList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static Intent fill(Intent intent, String extras, String data) {
        // -Daction=name: the action of the started activity or service
        if (!System.getProperty("action", "").isEmpty() && intent.getComponent() != null) {
            intent.setAction(System.getProperty("action"));
        }
        // The value's form picks its type: component: first, then whole numbers as int, then
        // true/false, else a String. A number beyond int range throws, and a numeric value cannot
        // be sent as a String.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                if (value.startsWith("component:")) {
                    // substring(10) drops the ten characters of "component:".
                    intent.putExtra(pair.substring(0, eq), ComponentName.unflattenFromString(value.substring(10)));
                } else if (value.matches("-?\\d+")) {
                    intent.putExtra(pair.substring(0, eq), Integer.parseInt(value));
                } else if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(pair.substring(0, eq), Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(pair.substring(0, eq), value);
                }
            }
        }
        if (!data.isEmpty()) {
            intent.setData(Uri.parse(data));
        }
        return intent;
    }

    private static void print(View view, String indent) {
        // Views that are not VISIBLE are skipped along with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                // An id with no resource name, such as one generated in code, prints as its
                // number.
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
