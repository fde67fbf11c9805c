package com.calvetec.filebrowser;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.calvetec.battery.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Icons of listed entries: the owning app's icon for an app's folder, else a folder or file icon.
 * App icons are loaded once and kept.
 */
public final class IconLoader {
    private final Context context;
    /**
     * Keyed by package and never cleared, so an app's icon is loaded once and a later icon change
     * is not seen.
     */
    private final Map<String, Drawable> appIcons = new HashMap<>();

    public IconLoader(Context context) {
        this.context = context;
    }

    /**
     * Called from FileAdapter.getView, on the UI thread.
     */
    final Drawable getIcon(FileItem item, ApplicationInfo owner) {
        if (owner != null) {
            Drawable icon = appIcons.get(owner.packageName);
            if (icon == null) {
                PackageManager pm = context.getPackageManager();
                icon = owner.loadIcon(pm);
                appIcons.put(owner.packageName, icon);
            }
            return icon;
        }
        // Folder and file icons are not cached; each call fetches the drawable again.
        return ContextCompat.getDrawable(context, item.isDirectory ? R.drawable.fb_folder : R.drawable.fb_file);
    }
}
