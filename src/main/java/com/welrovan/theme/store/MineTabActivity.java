/*
 * Hosts a three-page pager of the user's own themes, icon packs and wallpapers, with a tab bar
 * kept in step with the pager. onCreate builds the three TabView pages and gives the applied
 * theme's package to the two theme pages. It wires the pages into the adapter and tab bar and
 * registers one receiver for theme install and uninstall broadcasts. Lifecycle and activity-result
 * calls are forwarded to the pages, and onStart reloads all three pages when needsRefresh is set,
 * then clears it.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.viewpager.widget.ViewPager;

import com.c.analytics.AnalyticsApi;
import com.welrovan.theme.R;
import com.welrovan.theme.ThemeIconLoader;
import com.welrovan.theme.store.util.WallpaperFileUtils;
import com.midelor.network.LeakCleaner;

import java.util.ArrayList;

/**
 * Tab页
 */
public class MineTabActivity extends Activity implements ViewPager.OnPageChangeListener {

    public static boolean sForeground;

    private int currentPage;

    private ViewPager pager; // 分页条
    private ThemeTab tabBar;

    private ArrayList<View> pageViews = new ArrayList<>(); // 所有要显示的VIEW
    TabView themeView;
    TabView iconPackView;
    private TabView wallpaperView;

    private BroadcastReceiver themeReceiver;

    /**
     * Read and cleared only in onStart; when true, the next onStart calls update on all three
     * pages once and resets it to false.
     */
    boolean needsRefresh;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The same result goes to all three pages with no filtering by requestCode, so each page
        // has to decide whether the code belongs to it.
        themeView.onActivityResult(requestCode, resultCode, data);
        iconPackView.onActivityResult(requestCode, resultCode, data);
        wallpaperView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any page is built, so the pages created below find
        // it already initialised.
        WallpaperFileUtils.init();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine_tab);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The applied theme is identified by its package name (a downloaded theme's file name is
        // kept beside it); both theme tabs compare entries against this value.
        String theme = ThemeIconLoader.getThemePackageName(this);

        // The theme page is inflated from a layout, while the other two pages are built in code.
        // Each page gets setApply before its onCreate, so it knows the applied package from the
        // start; the wallpaper page gets no applied package.
        themeView = (TabView) LayoutInflater.from(this).inflate(R.layout.mine_theme_view, null);
        themeView.setApply(theme);
        themeView.onCreate(savedInstanceState);

        iconPackView = new MineIconPackView(this);
        iconPackView.setApply(theme);
        iconPackView.onCreate(savedInstanceState);

        wallpaperView = new MineWallpaperView(this);
        wallpaperView.onCreate(savedInstanceState);

        Window window = getWindow();
        if (null != window) {
            // Removes the window's default background drawable, so it is not drawn under the
            // layout.
            window.setBackgroundDrawable(null);
        }

        tabBar = findViewById(R.id.theme_tab);
        pager = findViewById(R.id.view_pager);

        // 为分页选项卡添加监听
        pageViews.add(themeView);
        // Tab indices 0, 1 and 2 must match the order in which views are added to pageViews, which
        // is the adapter's page order; otherwise a tab would open the wrong page.
        tabBar.addTab(0, getString(R.string.tab_themes), new ThemeTabClickListener(this));

        pageViews.add(iconPackView);
        tabBar.addTab(1, getString(R.string.tab_icon_packs), new IconPackTabClickListener(this));

        pageViews.add(wallpaperView);
        tabBar.addTab(2, getString(R.string.tab_wallpapers), new WallpaperTabClickListener(this));

        Intent intent = getIntent();
        // Only the value 1 opens the icon pack page. Any other value opens the themes page,
        // including a missing extra (default 0) or 2, so the wallpaper page cannot be opened first
        // this way.
        int current = intent.getIntExtra("EXTRA_CURRENT_THEME", 0);
        if (current == 1) {
            currentPage = 1;
        } else {
            currentPage = 0;
        }

        pager.setAdapter(new ThemePagerAdapter(pageViews));
        pager.setCurrentItem(currentPage);
        tabBar.setCurrentTab(currentPage);
        // The listener is attached after the first setCurrentItem, so that initial jump does not
        // go through onPageSelected.
        pager.setOnPageChangeListener(this);
        tabBar.setViewPager(pager);

        // One receiver is registered under two separate filters; the single unregisterReceiver in
        // onDestroy removes both registrations.
        themeReceiver = new MineTabChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter(ThemeChangeActions.ACTION_UNINSTALLED_THEME);
        registerReceiver(themeReceiver, intentFilter);
        intentFilter = new IntentFilter(ThemeActions.installedThemeAction);
        registerReceiver(themeReceiver, intentFilter);

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageSelected(int position) {
        selectPage(position);
    }

    /**
     * Acts only when the position really changes, and the null check covers calls made before
     * onCreate sets pager. For example, swiping to page 2 calls onPageSelected(2): currentPage
     * becomes 2, the pager is set to the page it already shows, and the tab bar highlights tab 2.
     */
    protected final void selectPage(int position) {
        if (currentPage != position && pager != null) {
            currentPage = position;
            pager.setCurrentItem(currentPage);
            tabBar.setCurrentTab(currentPage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != themeView) {
            themeView.onDestroy();
        }

        if (null != iconPackView) {
            iconPackView.onDestroy();
        }

        if (null != wallpaperView) {
            wallpaperView.onDestroy();
        }

        // The receiver is released after the pages have cleaned up, so a late broadcast does not
        // reach a page that is already destroyed.
        unregisterReceiver(themeReceiver);

        LeakCleaner.clearInputMethodViews(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (null != themeView) {
            // Only the theme page gets onResume; the icon pack and wallpaper pages are not resumed
            // here.
            themeView.onResume();
        }
        AnalyticsApi.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (null != themeView) {
            themeView.onStart();
        }

        if (null != iconPackView) {
            iconPackView.onStart();
        }

        if (null != wallpaperView) {
            wallpaperView.onStart();
        }

        // Checked after every page's own onStart. update is called on each page with no null
        // check, so this relies on onCreate having built all three.
        if (needsRefresh) {
            themeView.update();
            iconPackView.update();
            wallpaperView.update();
            needsRefresh = false;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsApi.onPause(this);

    }
}
