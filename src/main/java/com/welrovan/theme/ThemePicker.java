/*
 * Collects installed theme packages from several launcher intent queries into a list of ThemeInfo
 * and shows them in an AlertDialog; tapping a row dismisses the dialog and reports that ThemeInfo
 * to a ThemeSelectListener. Queries run only after enable has been called; otherwise the dialog
 * opens with an empty list. show must run before any row is drawn, because it sets the context and
 * the inflater that ThemeAdapter uses. It attaches the click handler after creating the dialog and
 * before showing it.
 */
package com.welrovan.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：TODO(主题选择框) 
 *
 */
public final class ThemePicker {

    public static int DEFAULT_FLAGS = 196609;

    private Context context;
    
    /* package */ LayoutInflater inflater;
    
    private final int maxItems = Integer.MAX_VALUE;
    
    /**
     * Stays 0 until enable sets it to 1; show queries installed themes only in mode 1.
     */
    private int mode = 0;// 0代表无效

    public final void enable() {
        mode = 1;
    }

    /**
     * Linear scan that compares package names with TextUtils.equals, which also treats two null
     * names as equal; it keeps later sources from adding a package that is already listed.
     */
    private static boolean containsTheme(ArrayList<ThemeInfo> list, ThemeInfo theme) {
        for (ThemeInfo s : list) {
            if (TextUtils.equals(s.getPackageName(), theme.getPackageName())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 方法描述：显示已安装主题的选择框，选中后回调 listener
     */
    public final void show(Context context, final ThemeSelectListener listener) {
        this.context = context;
        // Reassigned on every call; ThemeAdapter.getView reads it through its owner.
        inflater = (LayoutInflater)this.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        
        final PackageManager packageManager = this.context.getPackageManager();
        
        final ArrayList<ThemeInfo> themes = new ArrayList<ThemeInfo>(5);
        this.context.getResources();
        if (mode == 1) {
            // Amend list of returned Go Launcher Themes
            final Intent launcherThemesIntent = new Intent("com.gau.go.launcherex.theme");
            // This first source's results are added without a duplicate check. Each later source
            // adds only packages not yet in the list, so a package found by several queries keeps
            // the icon and label from the first one.
            final List<ResolveInfo> gothemes = packageManager.queryIntentActivities( 
                    launcherThemesIntent, 0 /* no flags */);
            final int N = gothemes.size();
            for (int i = 0; i < N; i++) {
                final ResolveInfo theme = gothemes.get(i);
                themes.add(new ThemeInfo(this, theme.loadIcon(packageManager),
                        theme.loadLabel(packageManager).toString(), 
                        theme.activityInfo.packageName));
            }
            
            // Amend list of returned ADW Launcher Themes
            final Intent adwThemesIntent = new Intent("org.adw.launcher.THEMES");
            final List<ResolveInfo> adwlthemes = packageManager.queryIntentActivities( 
                    adwThemesIntent, 0 /* no flags */);
            for (int i = 0; i < adwlthemes.size(); i++) {
                final ResolveInfo theme = adwlthemes.get(i);
                ThemeInfo themeInfo = new ThemeInfo(this, theme.loadIcon(packageManager),
                    theme.loadLabel(packageManager).toString(), 
                    theme.activityInfo.packageName);
                if (!containsTheme(themes, themeInfo)) {
                    themes.add(themeInfo);
                }
            }
            
            // Amend list of returned OPLUS Themes
            final Intent oplsThemesIntent = new Intent("com.oplus.launcher.themes");
            final List<ResolveInfo> oplsthemes = packageManager.queryIntentActivities( 
                    oplsThemesIntent, 0 /* no flags */);
            for (int i = 0; i < oplsthemes.size(); i++) {
                final ResolveInfo theme = oplsthemes.get(i);
                ThemeInfo themeInfo = new ThemeInfo(this, theme.loadIcon(packageManager),
                    theme.loadLabel(packageManager).toString(), 
                    theme.activityInfo.packageName);
                if (!containsTheme(themes, themeInfo)) {
                    themes.add(themeInfo);
                }
            }
            
            // Amend list of returned Custom Icon Themes
            final Intent iconCustomThemesIntent = new Intent(Intent.ACTION_MAIN);
            // This query and the next match by category on ACTION_MAIN instead of by a custom
            // action.
            iconCustomThemesIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
            final List<ResolveInfo> iconthemes = packageManager.queryIntentActivities( 
                    iconCustomThemesIntent, 0 /* no flags */ );
            for (int i = 0; i < iconthemes.size(); i++) {
                final ResolveInfo theme = iconthemes.get(i);
                ThemeInfo themeInfo = new ThemeInfo(this, theme.loadIcon(packageManager),
                    theme.loadLabel(packageManager).toString(), 
                    theme.activityInfo.packageName);
                if (!containsTheme(themes, themeInfo)) {
                    themes.add(themeInfo);
                }
            }
            
            // Amend list of returned Anddoes Themes
            final Intent atdThemesIntent = new Intent(Intent.ACTION_MAIN);
            atdThemesIntent.addCategory("com.anddoes.launcher.THEME");
            final List<ResolveInfo> atdothemes = packageManager.queryIntentActivities(
                    atdThemesIntent, 0  );
            for (int i = 0; i < atdothemes.size(); i++) {
                final ResolveInfo theme = atdothemes.get(i);
                ThemeInfo themeInfo = new ThemeInfo(this, theme.loadIcon(packageManager),
                    theme.loadLabel(packageManager).toString(), 
                    theme.activityInfo.packageName);
                if (!containsTheme(themes, themeInfo)) {
                    themes.add(themeInfo);
                }
            }
        }
        
        // The same themes list backs both the adapter and the click listener, which keeps row
        // positions and selected entries aligned.
        final ThemeAdapter themeAdapter = new ThemeAdapter(this, 
                this.context, themes);
        
        // The adapter gets a null click listener; taps are handled by the ThemeItemClickListener
        // set on the dialog's ListView after create.
        final AlertDialog.Builder builder =  new AlertDialog.Builder(context, R.style.ThemePickerDialog)
                .setTitle(R.string.theme_picker_title).setAdapter(themeAdapter, null);
        
        final AlertDialog dialog = builder.create();
        
        // getListView may return null, so the listener is attached only when a ListView exists; it
        // has to be set after create and before show.
        final ListView listView = dialog.getListView();
        OnItemClickListener onItemClickListener = 
            new ThemeItemClickListener(this, dialog, listener, themes);

        if (listView != null) {
            listView.setOnItemClickListener(onItemClickListener);
        }

        dialog.show(); 
    }
    
}
