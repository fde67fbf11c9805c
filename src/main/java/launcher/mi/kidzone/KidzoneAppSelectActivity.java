/*
 * Shows an app-selection list and saves the chosen apps. onCreate adds an AppListView that fills
 * the layout's container, and each onResume refreshes it so changes made while the activity was
 * away appear. onResume and onPause report to StatsAgent in pairs. When a child activity started
 * with request code 70 returns RESULT_OK, its "intent_key_apps" string is stored in the
 * "Kids_Zone" preferences under "key_applist_selected".
 */
package launcher.mi.kidzone;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;

public class KidzoneAppSelectActivity extends Activity {

    private AppListView appList;
    private LinearLayout container;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or any other request code leaves the previous selection untouched.
        if (requestCode == 70 && resultCode == RESULT_OK) {
            String selectedApps = data.getStringExtra("intent_key_apps");

            // commit writes synchronously, so the selection is saved before the callback returns.
            SharedPreferences prefs = getSharedPreferences("Kids_Zone",
                    MODE_MULTI_PROCESS);
            prefs.edit().putString("key_applist_selected", selectedApps)
                    .commit();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kidzone_applist_select);

        container = (LinearLayout) findViewById(R.id.container);
        appList = new AppListView(this, true);

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(appList, lparams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.analytics.agent.StatsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onCreate runs before onResume and normally sets appList, so this guard only matters if
        // creation failed.
        if (appList != null) {
            appList.refresh();
        }

        com.analytics.agent.StatsAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
