/*
 * Shows the contents of one directory in a list and keeps it in step with navigation, storage
 * state and the app-folder database. onCreateView reads the start path, gathers installed package
 * names, creates the FileNavigator and starts DatabaseLoadTask. onViewCreated sets the roots,
 * registers two broadcast receivers and shows either the list or the permission view. Each call to
 * onPathChanged, the FileListener callback, rebuilds the files list, sorts it, refreshes the
 * adapter and restores the scroll row chosen by rememberScroll. The adapter holds that same files
 * list, which is why the list is cleared and refilled in place.
 */
package com.calvetec.clean;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calvetec.battery.R;
import com.calvetec.filebrowser.AdConfig;
import com.calvetec.filebrowser.AdLoader;
import com.calvetec.filebrowser.DbHelper;
import com.calvetec.filebrowser.FileAdapter;
import com.calvetec.filebrowser.FileItem;
import com.calvetec.filebrowser.FileListener;
import com.calvetec.filebrowser.FileNavigator;
import com.calvetec.filebrowser.HiddenFileFilter;
import com.calvetec.filebrowser.IconLoader;
import com.calvetec.filebrowser.Preferences;
import com.calvetec.filebrowser.RootPaths;
import com.calvetec.filebrowser.SortProvider;
import com.calvetec.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FileListFragment extends Fragment implements FileListener {
    /**
     * Maps folder path to package name. It starts empty and is replaced by DatabaseLoadTask from a
     * worker thread.
     */
    public static Map<String, String> folderMap;
    public FileNavigator fileManager;
    public boolean suppressNav;
    public boolean fromStorage;
    RelativeLayout progressLayout;
    private View loadingView;
    private IconLoader iconLoader;
    private HiddenFileFilter fileFilter;
    private String startPath;
    private String launchSource;
    Activity hostActivity;
    private View rootView;
    ListView listView;
    private ArrayList<FileItem> files;
    ArrayAdapter<FileItem> adapter;
    private String currentPath;
    private final String storageRoot;
    /**
     * Saved scroll rows, outermost directory first, with one entry for each parent directory left
     * by going deeper.
     */
    private ArrayList<ScrollPosition> scrollStack;
    private final BroadcastReceiver mediaReceiver;
    private final BroadcastReceiver listReceiver;
    private List<String> installedPackages;
    /**
     * Starts as an empty list until onCreateView fills it, and is handed to FileAdapter there.
     */
    private List<ApplicationInfo> installedApps = new ArrayList<>();

    static {
        folderMap = new HashMap<>();
    }

    public FileListFragment() {
        this.files = new ArrayList<>();
        this.suppressNav = false;
        this.storageRoot = FileUtils.getStorageRoot();
        this.scrollStack = new ArrayList<>();
        // Both receivers are created once here, registered in onViewCreated and unregistered in
        // onDestroyView.
        this.mediaReceiver = new MediaReceiver(this);
        this.listReceiver = new ListChangeReceiver(this);
    }

    //记录当前目录的滚动位置，返回新目录应滚动到的位置
    private int rememberScroll(String newPath) {
        // Stays 0 on the first call, when no directory has been shown yet.
        int pos = 0;
        if (this.currentPath != null) {
            // Reloading the same directory keeps the current scroll.
            if (newPath.equals(this.currentPath)) {
                pos = this.listView.getFirstVisiblePosition();
            } else if (newPath.startsWith(this.currentPath)) {
                int firstVisible = this.listView.getFirstVisiblePosition();
                if (this.scrollStack.size() == 0 || !this.currentPath.equals(this.scrollStack.get(this.scrollStack.size() - 1).path)) {
                    this.scrollStack.add(new ScrollPosition(this, this.currentPath, firstVisible));
                } else {
                    this.scrollStack.get(this.scrollStack.size() - 1).position = firstVisible;
                    pos = firstVisible;
                }
            } else {
                // Going up or across counts the leading entries whose path is a prefix of the new
                // path, returns the last such entry's row, then drops that entry and all after it.
                // Example: at /a showing row 5, opening /a/b pushes (/a, 5) and returns 0; going
                // back to /a counts one entry, returns 5 and empties the stack. If no entry
                // matches, the whole stack is cleared and 0 is returned.
                int i = 0;
                while (i < this.scrollStack.size() && newPath.startsWith(this.scrollStack.get(i).path)) {
                    i++;
                }
                if (i > 0) {
                    pos = this.scrollStack.get(i - 1).position;
                }
                for (int j = this.scrollStack.size() - 1; j >= i - 1 && j >= 0; --j) {
                    this.scrollStack.remove(j);
                }
            }
        }
        // Updated only after the comparisons above, which need the old path.
        this.currentPath = newPath;
        return pos;
    }

    /**
     * Shows the empty-state views when empty is true. When the denied view exists, the content and
     * folder views are set again from accessible, so a readable empty directory leaves them
     * visible. Returns early if the empty, content or folder view is missing.
     */
    private void setEmptyState(boolean empty, boolean accessible) {
        View emptyContainer = this.rootView.findViewById(R.id.T);
        View deniedContainer = this.rootView.findViewById(R.id.bi);
        View contentView = this.rootView.findViewById(R.id.ax);
        View folderContainer = this.rootView.findViewById(R.id.br);
        if (emptyContainer == null || contentView == null || folderContainer == null) {
            return;
        }
        emptyContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
        contentView.setVisibility(empty ? View.VISIBLE : View.GONE);
        folderContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (deniedContainer != null) {
            deniedContainer.setVisibility(accessible ? View.GONE : View.VISIBLE);
            contentView.setVisibility(accessible ? View.VISIBLE : View.GONE);
            folderContainer.setVisibility(accessible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Moves the navigator only when the target lies under the navigator's root; a null target or a
     * missing navigator does nothing. After an attempt, even one that throws, suppressNav is
     * cleared, while the early returns leave it unchanged.
     */
    private void navigateWithin(String targetPath) {
        if (targetPath == null) {
            return;
        }

        if (this.fileManager == null) {
            return;
        }

        if (!targetPath.startsWith(this.fileManager.getRootPath())) {
            return;
        }

        try {
            this.fileManager.setCurrentPath(targetPath);
            this.fileManager.refreshBreadcrumbs();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.suppressNav = false;
    }

    /**
     * Switches between the permission view and the list according to storage availability, and
     * redraws breadcrumbs only when storage is available. onViewCreated calls it, and so do the
     * refresh tasks of both receivers; fileManager must already exist.
     */
    final void refreshPermissionView() {
        boolean granted = FileUtils.isStorageAvailable();
        this.rootView.findViewById(R.id.aY).setVisibility(granted ? View.GONE : View.VISIBLE);
        this.listView.setVisibility(granted ? View.VISIBLE : View.GONE);
        if (granted) {
            this.fileManager.refreshBreadcrumbs();
        }
    }

    @Override
    public final View findView(int id) {
        return this.rootView.findViewById(id);
    }

    /**
     * Reads every folder and package row and keeps only rows whose package is installed; a later
     * row for the same folder overwrites an earlier one. Any failure stops the read and returns
     * what was collected so far, which may be empty. Each row is compared with every installed
     * name, so the cost grows with rows times packages.
     */
    public final Map<String, String> loadFolderMap() {
        Map<String, String> result = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = DbHelper.getInstance(this.hostActivity).getDatabase().rawQuery("select folder, package_name from app_folder_map", null);
            while (cursor.moveToNext()) {
                String folder = cursor.getString(0);
                String pkg = cursor.getString(1);
                for (String installed : this.installedPackages) {
                    if (installed.equals(pkg)) {
                        result.put(folder, pkg);
                    }
                }
            }
        } catch (SQLException e) {
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public final void runOnUi(Runnable r) {
        this.hostActivity.runOnUiThread(r);
    }

    /**
     * Returns false, with the loading view left shown, when the path is null, does not exist or is
     * not a directory.
     */
    @Override
    public final boolean onPathChanged(String path, SortProvider sortProvider) {
        this.loadingView.setVisibility(View.VISIBLE);
        System.currentTimeMillis();
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }
        dir.canRead();
        int scrollPos = this.rememberScroll(path);
        ArrayList<FileItem> result = this.files;
        result.clear();
        // listFiles gives null on an I/O error, and that case is treated as a directory with no
        // children.
        File[] children = dir.listFiles(this.fileFilter.getFilter());
        if (children == null) {
            children = new File[0];
        }
        for (File child : children) {
            String childPath = child.getAbsolutePath();
            // Entries that fail either FileUtils check are skipped before a FileItem is built.
            if (!FileUtils.isNormalFile(childPath) || !FileUtils.shouldShowFile(childPath)) {
                continue;
            }
            FileItem item = FileUtils.getFileInfo(child, this.fileFilter.getFilter(), Preferences.getInstance().isShowDotAndHiddenFiles());
            result.add(item);
        }
        System.currentTimeMillis();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.hostActivity);
        // A stored SortMethod name selects the comparator; without one, the provider's default
        // comparator is used.
        String method = prefs.getString("SortMethod", null);
        if (method == null) {
            Collections.sort(result, sortProvider.getDefaultComparator());
        } else {
            Collections.sort(result, sortProvider.getComparator(method));
        }
        this.refreshAdapter();
        if (!dir.canRead()) {
            this.setEmptyState(result.size() == 0, false);
        } else {
            this.setEmptyState(result.size() == 0, dir.canRead());
        }
        // Hiding progress after 100 ms and selecting the saved row after 10 ms are both posted
        // after the adapter refresh request.
        Handler handler = new Handler();
        handler.postDelayed(new HideProgressTask(this), 100L);
        this.listView.postDelayed(new RestoreScrollTask(this, scrollPos), 10L);
        return true;
    }

    public final void refreshAdapter() {
        this.runOnUi(new NotifyAdapterTask(this));
    }

    @Override
    @Nullable
    public final Context getContext() {
        return this.hostActivity;
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a launch from "storage" jumps to the start path and sets fromStorage; other sources
        // keep the path set in onViewCreated.
        if (this.launchSource != null && this.launchSource.equals("storage")) {
            if (this.startPath != null) {
                this.navigateWithin(this.startPath);
            }
            this.fromStorage = true;
        }
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        // getArguments must be non-null, and the fragment reads "path" and "from" from it.
        Bundle args = this.getArguments();
        this.startPath = args.getString("path");
        this.launchSource = args.getString("from");
        this.hostActivity = this.getActivity();
        this.rootView = inflater.inflate(R.layout.t, container, false);
        this.loadingView = this.rootView.findViewById(R.id.ac);
        this.listView = this.rootView.findViewById(R.id.ak);
        this.progressLayout = this.rootView.findViewById(R.id.aT);
        this.iconLoader = new IconLoader(this.hostActivity);
        PackageManager pm = this.hostActivity.getPackageManager();
        // Package names are collected before DatabaseLoadTask starts, because loadFolderMap
        // filters rows against them.
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        ArrayList<String> names = new ArrayList<>();
        for (ApplicationInfo app : apps) {
            names.add(app.packageName);
        }
        this.installedPackages = names;
        this.installedApps = pm.getInstalledApplications(0);
        this.fileFilter = new HiddenFileFilter(this.hostActivity);
        this.fileManager = new FileNavigator(this);
        Thread dbThread = new Thread(new DatabaseLoadTask(this));
        dbThread.start();
        // The adapter shares the files list that onPathChanged refills, so that list object must
        // stay the same one.
        this.adapter = new FileAdapter(this.hostActivity, R.layout.s, this.files, this.fileManager, this.iconLoader, this.installedApps);
        this.listView.setAdapter(this.adapter);
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Pairs with the two registrations in onViewCreated.
        this.hostActivity.unregisterReceiver(this.mediaReceiver);
        this.hostActivity.unregisterReceiver(this.listReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        AdConfig adConfig = AdConfig.getInstance();
        adConfig.load("FileView", this.hostActivity);
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.hostActivity);
        Preferences.getInstance().setShowDotAndHiddenFiles(sharedPrefs.getBoolean("showDotAndHiddenFiles", false));
        Intent intent = this.hostActivity.getIntent();
        intent.getAction();
        // Sets the default roots and queues the intent's root_directory as the pending path, or
        // "/" when it is absent or empty, before the start path becomes current.
        this.fileManager.setRootPaths(RootPaths.DEFAULT);
        String rootDir = intent.getStringExtra("root_directory");
        if (TextUtils.isEmpty(rootDir)) {
            rootDir = "/";
        }
        this.fileManager.setPendingPath(rootDir);
        AdLoader.init(this.hostActivity);
        Uri data = intent.getData();
        if (data != null) {
            data.getPath();
        }
        this.fileManager.setCurrentPath(this.startPath);
        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction("android.intent.action.MEDIA_MOUNTED");
        mediaFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        // Only file-scheme data is matched, which is the scheme that storage mount broadcasts
        // carry.
        mediaFilter.addDataScheme("file");
        this.hostActivity.registerReceiver(this.mediaReceiver, mediaFilter);
        IntentFilter listFilter = new IntentFilter();
        listFilter.addAction("android.intent.action.FILE_LIST_CHANGED");
        // From API 33 a receiver of non-system broadcasts must say whether other apps may send to it.
        if (Build.VERSION.SDK_INT >= 33) {
            this.hostActivity.registerReceiver(this.listReceiver, listFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.hostActivity.registerReceiver(this.listReceiver, listFilter);
        }
        // Runs last, so the first breadcrumb refresh sees the current path set just above.
        this.refreshPermissionView();
    }
}
