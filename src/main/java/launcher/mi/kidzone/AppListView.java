/*
 * Builds its list from the launcher activities the package manager reports. Rows are filtered and
 * checked against the ';'-separated package list stored under key_applist_selected in the
 * Kids_Zone preferences. The list stays empty until refresh runs, because the constructor only
 * inflates the layout and wires up the adapter, list and OK button. Taps toggle packages in the
 * in-memory selected set and redraw the rows. Nothing is written back to preferences here; OK only
 * returns the set through a hosting KidzoneAppSelectActivity.
 */
package launcher.mi.kidzone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The installed apps, one row each. In select mode every row has a check and the OK button hands
 * the checked packages (';'-separated, extra "intent_key_apps") back to the hosting activity as the
 * result of request 70; otherwise only the apps chosen for the Kids Zone are listed.
 */
public class AppListView extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Fixed at construction. It decides whether all apps or only the chosen ones are listed, and
     * whether rows can be checked.
     */
    private final boolean selectMode;
    private final ListView listView;
    private final AppAdapter adapter = new AppAdapter();
    /**
     * Holds one entry per launcher activity, so in select mode an app with two launcher activities
     * appears twice.
     */
    private final ArrayList<ResolveInfo> apps = new ArrayList<ResolveInfo>();
    /**
     * Keeps insertion order, so the OK result lists stored packages first and newly checked ones
     * after them.
     */
    private final LinkedHashSet<String> selected = new LinkedHashSet<String>();

    public AppListView(Context context, boolean selectMode) {
        super(context);
        this.selectMode = selectMode;
        setOrientation(VERTICAL);
        // attachToRoot true adds the inflated views to this LinearLayout, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.kidzone_app_list, this, true);
        listView = (ListView) findViewById(R.id.kidzone_app_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        Button ok = (Button) findViewById(R.id.kidzone_app_ok);
        // The OK button exists only in select mode.
        ok.setVisibility(selectMode ? VISIBLE : GONE);
        ok.setOnClickListener(this);
    }

    /** Reloads the launchable apps and the stored choice. */
    public void refresh() {
        // Clearing first drops unsaved toggles, so the stored choice wins on each refresh.
        selected.clear();
        // MODE_MULTI_PROCESS re-reads the preferences file, so a value written by another process
        // is seen.
        String stored = getContext().getSharedPreferences("Kids_Zone", Context.MODE_MULTI_PROCESS)
                .getString("key_applist_selected", null);
        if (stored != null) {
            for (String pkg : stored.split(";")) {
                // split drops a trailing empty string but keeps one for a leading or doubled ';',
                // and those are skipped here.
                if (pkg.length() > 0) {
                    selected.add(pkg);
                }
            }
        }
        PackageManager pm = getContext().getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(main, 0);
        apps.clear();
        for (ResolveInfo info : infos) {
            // In select mode every app is kept; otherwise only the chosen packages are kept.
            if (selectMode || selected.contains(info.activityInfo.packageName)) {
                apps.add(info);
            }
        }
        // Sorted by each activity's label as loaded through the package manager.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Outside select mode, taps do nothing.
        if (!selectMode) {
            return;
        }
        String pkg = apps.get(position).activityInfo.packageName;
        // remove returns false when the package was not checked, so this one call both tests and
        // toggles.
        if (!selected.remove(pkg)) {
            selected.add(pkg);
        }
        // Redraws the rows so each check box matches selected.
        adapter.notifyDataSetChanged();
    }

    /** OK: the checked packages go back to the activity as the result of request 70. */
    @Override
    public void onClick(View v) {
        // Each package gets a trailing ';', as in "a;b;", the same form refresh splits. No
        // selection gives an empty string.
        StringBuilder pkgs = new StringBuilder();
        for (String pkg : selected) {
            pkgs.append(pkg).append(';');
        }
        Intent data = new Intent().putExtra("intent_key_apps", pkgs.toString());
        // Only this host receives the result; under any other host, OK does nothing.
        if (getContext() instanceof KidzoneAppSelectActivity) {
            KidzoneAppSelectActivity activity = (KidzoneAppSelectActivity) getContext();
            // The result is delivered by calling onActivityResult directly with request 70 before
            // the activity finishes.
            activity.onActivityResult(70, Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    private final class AppAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows are reused. Every field is reset below, so nothing from the previous
            // app stays on the row.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.kidzone_app_item, parent, false);
            }
            ResolveInfo info = apps.get(position);
            PackageManager pm = getContext().getPackageManager();
            ((ImageView) view.findViewById(R.id.kidzone_app_icon)).setImageDrawable(info.loadIcon(pm));
            ((TextView) view.findViewById(R.id.kidzone_app_label)).setText(info.loadLabel(pm));
            CheckBox check = (CheckBox) view.findViewById(R.id.kidzone_app_check);
            // Check boxes show only in select mode.
            check.setVisibility(selectMode ? VISIBLE : GONE);
            check.setChecked(selected.contains(info.activityInfo.packageName));
            return view;
        }
    }
}
