/*
 * onCreate loads every stored item through LauncherModel. It adds one TextView per item to the
 * workspace GridLayout at row cellY and column cellX, with the column weighted so columns share
 * the width. The first-start check reads key_already_bind_shortcut from the default preferences,
 * and the binding itself is left to AppUtil. An existing sliding menu fragment is reused when the
 * fragment manager already holds one, and drawer open and close events are forwarded to it. A tap
 * starts the item's intent in a new task and shows a toast when it cannot start.
 */
package launcher.mi.launcher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import launcher.mi.launcher.quickball.QuickBallManager;
import launcher.mi.launcher.slidingmenu.SampleListFragment;
import launcher.mi.launcher.util.AppUtil;

/**
 * The home screen: the shortcuts stored in the launcher's database, placed on a grid by cell.
 * On the first start it binds the common and favourite shortcuts shipped with the app. The sliding
 * menu at the start edge holds the news page; the quick ball shows when the app may draw overlays.
 */
public class Launcher extends FragmentActivity {
    public static boolean sShowFocusCP;

    private ModelWriter mModelWriter;
    private GridLayout mWorkspace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
        mWorkspace = (GridLayout) findViewById(R.id.workspace);
        mModelWriter = new ModelWriter(this);

        // Items already in the database are bound before the first-start check runs.
        bindItems(LauncherModel.loadItems(this), false);
        // The default of false means a fresh install binds the shipped shortcuts.
        if (!PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("key_already_bind_shortcut", false)) {
            AppUtil.bindCommonShortcut(this);
            AppUtil.bindFavoriteShortcut(this);
        }
        AppUtil.setCurrentVersion(this);

        SampleListFragment slideMenu = (SampleListFragment) getSupportFragmentManager().findFragmentById(R.id.slide_menu);
        // After a recreation the fragment manager restores the menu, so a new one is added only
        // when none is found and two menus never stack.
        if (slideMenu == null) {
            slideMenu = new SampleListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.slide_menu, slideMenu).commit();
        }
        // The final copy lets the anonymous listener capture it.
        final SampleListFragment menu = slideMenu;
        ((DrawerLayout) findViewById(R.id.drawer_layout)).addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                menu.onSlidMenuOpened();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                menu.onSlidMenuClosed();
            }
        });
        QuickBallManager.getInstance().showQuickBall(this);
    }

    public ModelWriter getModelWriter() {
        return mModelWriter;
    }

    public void bindItems(ArrayList<ItemInfo> items, boolean forceAnimateIcons) {
        // Icon size in pixels from the dimension resource, used for every icon's bounds.
        int size = getResources().getDimensionPixelSize(R.dimen.launcher_icon_size);
        for (final ItemInfo item : items) {
            TextView view = new TextView(this);
            view.setText(item.title);
            view.setTextColor(getResources().getColor(R.color.launcher_text));
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            // Falls back to the ic_launcher drawable when the intent is null or resolves to no
            // activity.
            Drawable icon = getIcon(item.intent);
            // setCompoundDrawables draws with the bounds as given, so they must be set first. The
            // icon then sits above the title at size×size.
            icon.setBounds(0, 0, size, size);
            view.setCompoundDrawables(null, icon, null, null);
            view.setTag(item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startItem(item);
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                    GridLayout.spec(item.cellY), GridLayout.spec(item.cellX, 1f));
            lp.width = 0;
            mWorkspace.addView(view, lp);
        }
    }

    private Drawable getIcon(Intent intent) {
        PackageManager pm = getPackageManager();
        ResolveInfo info = intent == null ? null : pm.resolveActivity(intent, 0);
        return info != null ? info.loadIcon(pm) : getResources().getDrawable(R.drawable.ic_launcher);
    }

    void startItem(ItemInfo item) {
        try {
            // NEW_TASK is added to a copy, so the stored intent is not changed. A null intent
            // makes the copy constructor throw NullPointerException, which is caught like a
            // missing or forbidden activity.
            startActivity(new Intent(item.intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException | SecurityException | NullPointerException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
