/*
 * Hosts two pages in a ViewPager: the store page built in code and the installed-themes page
 * inflated from a layout, each driven by this activity's onCreate, onStart and onDestroy. Tab
 * clicks go to ThemeTabFirstSelector and ThemeTabSecondSelector, while swipes come back through
 * onPageSelected, which moves the highlight. One receiver listens for the uninstalled-theme and
 * installed-theme broadcasts until onDestroy.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.R;
import com.welrovan.theme.ThemeIconLoader;
import com.welrovan.theme.store.config.ScreenConfig;

import java.util.ArrayList;

/**
 * Theme store tabs: the store's themes (ThemeLatestView) and the installed themes
 * (MineThemeView).
 */
public class ThemeTabActivity extends Activity implements ViewPager.OnPageChangeListener {

    /** Theme grids size their preview frames from the dimen resources. */
    public static boolean adjustPreviewSize;

    private ThemeTab tabBar;
    private ViewPager pager;
    TabView firstPageView;
    TabView secondPageView;
    boolean isUpdating;
    private ThemeTabChangeReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout and the pages are built.
        ScreenConfig.init(this);
        setContentView(R.layout.activity_mine_tab);
        // Read once here and handed to the installed page through setApply before that page's
        // onCreate runs.
        String theme = ThemeIconLoader.getThemePackageName(this);

        firstPageView = new ThemeLatestView(this);
        firstPageView.onCreate(savedInstanceState);
        // Inflated with no parent; ThemePagerAdapter attaches it when the pager needs the page.
        secondPageView = (TabView) LayoutInflater.from(this).inflate(R.layout.mine_theme_view, null);
        secondPageView.setApply(theme);
        secondPageView.onCreate(savedInstanceState);

        tabBar = findViewById(R.id.theme_tab);
        pager = findViewById(R.id.view_pager);
        // The order of this list must match the tab indexes: 0 is the store and 1 is the installed
        // themes.
        ArrayList<View> pages = new ArrayList<>();
        pages.add(firstPageView);
        tabBar.addTab(0, getString(R.string.tab_store), new ThemeTabFirstSelector(this));
        pages.add(secondPageView);
        tabBar.addTab(1, getString(R.string.tab_installed), new ThemeTabSecondSelector(this));
        pager.setAdapter(new ThemePagerAdapter(pages));
        tabBar.setCurrentTab(0);
        pager.setOnPageChangeListener(this);
        // Only syncs the highlight once; later changes arrive through onPageSelected.
        tabBar.setViewPager(pager);

        receiver = new ThemeTabChangeReceiver(this);
        registerReceiver(receiver, new IntentFilter(ThemeChangeActions.ACTION_UNINSTALLED_THEME));
        registerReceiver(receiver, new IntentFilter(ThemeActions.installedThemeAction));
    }

    @Override
    protected void onStart() {
        super.onStart();
        firstPageView.onStart();
        secondPageView.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        firstPageView.onDestroy();
        secondPageView.onDestroy();
    }

    /** Shows a page, e.g. the installed themes from the grid's trailing tile. */
    final void setCurrentTab(int index) {
        pager.setCurrentItem(index);
        tabBar.setCurrentTab(index);
    }

    final void selectTab(int index) {
        // Skips the move when that page is already shown.
        if (pager.getCurrentItem() != index) {
            setCurrentTab(index);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlight right after a swipe; setCurrentItem also leads here, so the second
        // call sets the same colours again.
        tabBar.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
