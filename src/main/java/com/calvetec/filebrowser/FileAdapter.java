/*
 * Builds file list rows from FileItems and looks up an owning app only for folders. findOwner
 * turns the absolute path into a path relative to the storage root, maps it to a package through
 * FileListFragment.folderMap and finds that package among the apps given to the constructor. The
 * owner, or null, then picks the icon through IconLoader and decides whether the owner label
 * shows.
 */
package com.calvetec.filebrowser;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetec.battery.R;
import com.calvetec.clean.FileListFragment;
import com.calvetec.util.FileUtils;

import java.util.List;

/**
 * Rows of the file list: icon, name, size or item count with the date, and for a folder that an
 * installed app owns (FileListFragment.folderMap), that app's name.
 */
public final class FileAdapter extends ArrayAdapter<FileItem> {
    private final int layout;
    private final FileNavigator navigator;
    private final IconLoader iconLoader;
    private final List<ApplicationInfo> apps;

    public FileAdapter(Context context, int layout, List<FileItem> files, FileNavigator navigator,
            IconLoader iconLoader, List<ApplicationInfo> apps) {
        super(context, layout, files);
        this.layout = layout;
        this.navigator = navigator;
        this.iconLoader = iconLoader;
        this.apps = apps;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        FileItem item = getItem(position);
        // Files never get an owner, so they get the plain file icon and no owner label.
        ApplicationInfo owner = item.isDirectory ? findOwner(item.path) : null;
        ((ImageView) convertView.findViewById(R.id.fb_icon)).setImageDrawable(iconLoader.getIcon(item, owner));
        ((TextView) convertView.findViewById(R.id.fb_name)).setText(item.name);
        String date = DateFormat.getDateFormat(getContext()).format(item.lastModified);
        // Folders show their child count through a plural resource and files their formatted byte
        // size; both are followed by two spaces and the date.
        String info = item.isDirectory
                ? getContext().getResources().getQuantityString(R.plurals.fb_items, item.childCount, item.childCount)
                : Formatter.formatFileSize(getContext(), item.size);
        ((TextView) convertView.findViewById(R.id.fb_info)).setText(info + "  " + date);
        TextView ownerText = convertView.findViewById(R.id.fb_owner);
        ownerText.setText(owner == null ? "" : owner.loadLabel(getContext().getPackageManager()));
        // The label is cleared and hidden when there is no owner, so a recycled row does not keep
        // a previous folder's app name.
        ownerText.setVisibility(owner == null ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /** The app owning a folder; folderMap keys are paths relative to the storage root. */
    private ApplicationInfo findOwner(String path) {
        // The trailing slash keeps the root itself out: with a root of /r, /r/Foo/bar gives the
        // key Foo/bar, while /r itself or /rx/Foo gives null.
        String root = FileUtils.getStorageRoot() + "/";
        if (path == null || !path.startsWith(root)) {
            return null;
        }
        String pkg = FileListFragment.folderMap.get(path.substring(root.length()));
        if (pkg == null) {
            return null;
        }
        // Linear scan; a package listed in folderMap but absent from apps gives null.
        for (ApplicationInfo app : apps) {
            if (pkg.equals(app.packageName)) {
                return app;
            }
        }
        return null;
    }
}
