/*
 * Scans storage for junk and shows it in two lists: a plain list of four fixed groups while
 * scanning, then an expandable list that adds one group per installed app with leftover cache
 * paths. onCreateView starts a CacheManager scan whose result comes back through onScanCompleted,
 * a StorageScanTask, a ScanRunnable worker thread and a 50 ms timer. Per-category byte totals live
 * in public static fields that ScanUiUpdater sums, and onCreateView zeroes them. showScanResult
 * assembles groupItems and childrenLists index by index, so header i owns childrenLists.get(i).
 */
package com.calvetec.clean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvetec.battery.R;

import com.calvetec.cache.ApkInfo;
import com.calvetec.cache.CacheCallback;
import com.calvetec.cache.CacheInfo;
import com.calvetec.cache.CacheListAdapter;
import com.calvetec.cache.CacheManager;
import com.calvetec.cache.ChildItem;
import com.calvetec.cache.StorageScanner;
import com.calvetec.cache.FileUtils;
import com.calvetec.cache.Globals;
import com.calvetec.cache.OtherCache;
import com.calvetec.database.CacheDatabase;
import com.calvetec.util.StorageLocator;
import com.calvetec.util.StorageInfo;
import com.calvetec.util.ThreadHolder;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

// 扫描垃圾文件
public final class TrashScanFragment extends Fragment implements CacheCallback {
    /**
     * Static so helper classes can read them; scanBigFiles, scanApks and buildTempGroup recompute
     * their totals from zero, while otherCacheSize only grows as loadOtherAppCaches adds entries.
     */
    public static long cacheSize = 0L;
    public static long dataSize = 0L;
    public static long apkSize = 0L;
    public static long otherCacheSize = 0L;
    public static long bigFileSize = 0L;
    public static long junkSize = 0L;
    public static String sizeText = "0B";
    /**
     * Label of the last app given an other-cache group; ScanUiUpdater appends it to the status
     * text, or nothing while null.
     */
    public static String currentAppName;
    public static String lastScanPath;
    /**
     * Only reassigned in onCreateView when a candidate directory exists, so otherwise it keeps the
     * value from an earlier instance.
     */
    public static File scanDirectory;
    public static int scanProgress = 0;
    
    // 静态变量
    static StorageLocator storageLocator = StorageLocator.getInstance();
    /**
     * Static, so if getStorageInfo throws, the value from a previous instance, or null, stays in
     * use.
     */
    static StorageInfo storageInfo;
    /**
     * Filled once by loadOtherAppCaches and reused by every later instance in the same process.
     */
    static List<ApplicationInfo> installedApps;
    
    // 核心对象
    CacheManager packageScanner;
    StorageScanner scanner;
    StorageScanTask storageScanTask;
    GroupAdapter groupAdapter;
    CacheListAdapter trashAdapter;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    public FileUtils sizeCalculator;
    
    // UI组件
    Button cleanButton;
    ListView listView;
    ExpandableListView expandableList;
    TextView totalSizeText, unitText, scanningText, statusText;
    
    // 定时器和任务
    Timer scanTimer, refreshTimer;
    /**
     * Run by scanTimer every 50 ms from onCreateView until showScanResult or onDestroy cancels the
     * timer.
     */
    private TimerTask scanTimerTask;
    TimerTask refreshTask;
    private Thread workerThread;
    
    // Handler和Runnable
    final UiHandler uiHandler = new UiHandler(this);
    Runnable updateUiRunnable = new ScanUiUpdater(this);
    /**
     * Posted every 50 ms by PeriodicRefreshTask once showScanResult has started refreshTimer.
     */
    Runnable refreshRunnable = new TrashSizeUpdater(this);
    
    // 数据集合
    List<Map<String, GroupHeader>> groupItems = new ArrayList<>();
    /**
     * Holds the same four header objects as groupItems, so a size written through
     * groupItems.get(i) also shows in the scan-time list, while other-cache groups appended later
     * reach only groupItems.
     */
    List<Map<String, GroupHeader>> groupItemsCopy = new ArrayList<>();
    List<Map<String, GroupHeader>> otherCacheGroups = new ArrayList<>();
    /**
     * Child lists for headers 0 to 3; each map holds one ChildItem under a key naming its
     * category: "cache", "temp", "apk" or "big".
     */
    List<Map<String, ChildItem>> cacheChildren = new ArrayList<>();
    List<Map<String, ChildItem>> tempChildren = new ArrayList<>();
    List<Map<String, ChildItem>> apkChildren = new ArrayList<>();
    List<Map<String, ChildItem>> bigChildren = new ArrayList<>();
    List<List<Map<String, ChildItem>>> otherCacheChildren = new ArrayList<>();
    /**
     * Parallel to groupItems: entry i holds the rows of header i, four fixed lists first, then one
     * per other-cache app.
     */
    List<List<Map<String, ChildItem>>> childrenLists = new ArrayList<>();
    List<List<Map<String, ChildItem>>> extraChildren = new ArrayList<>();
    List<OtherCache> cacheFiles = new ArrayList<>();
    List<CacheInfo> cacheItems = new ArrayList<>();
    
    // 状态变量
    private boolean sorting;
    /**
     * Checked per installed app in loadOtherAppCaches; once stopLoading clears it, the remaining
     * apps get no group.
     */
    boolean loadPending = true;
    boolean clearing = false;
    long freedSize = 0L;
    /**
     * Set when the default locale's country is CN; chooses cursor column 1 instead of 2 for app
     * names.
     */
    boolean isChinese = false;

    /**
     * Database paths are appended to this root as plain strings.
     */
    File externalRoot = Environment.getExternalStorageDirectory();
    
    // 图标ID
    int[] iconIds = {
        R.drawable.F, R.drawable.H,
        R.drawable.s, R.drawable.x
    };

    // 清理确认对话框，显示已选中的文件数量
    static void showCleanConfirmDialog(TrashScanFragment fragment, Context context) {
        // Builds a centered, untitled dialog whose message shows how many rows are selected; only
        // tempChildren, apkChildren and bigChildren are counted, not cache or other-cache rows, so
        // two selected temp rows and one selected APK give 3. Confirm goes to ClearConfirmListener
        // and cancel to DismissClickListener, both holding the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.l, null);
        Dialog dialog = new Dialog(context);
        // The feature has to be requested before the content view is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView confirmText = view.findViewById(R.id.I);
        TextView cancelText = view.findViewById(R.id.H);
        TextView messageText = view.findViewById(R.id.J);
        Window window = dialog.getWindow();
        // The content view is attached through the window, so all layout work sits inside this
        // null check.
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.h);
            window.setGravity(Gravity.CENTER);
            window.setContentView(view);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Dialog takes 88% of the screen width, e.g. 1080 px wide gives 950 px.
            attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.88);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
        // Every key of each map is checked, so a map holding several selected items counts each of
        // them.
        int selectedCount = 0;
        for (int i = 0; i < fragment.tempChildren.size(); i++) {
            Map<String, ChildItem> map = fragment.tempChildren.get(i);
            for (String key : map.keySet()) {
                if (map.get(key).isSelected()) {
                    selectedCount++;
                }
            }
        }
        for (int i = 0; i < fragment.apkChildren.size(); i++) {
            Map<String, ChildItem> map = fragment.apkChildren.get(i);
            for (String key : map.keySet()) {
                if (map.get(key).isSelected()) {
                    selectedCount++;
                }
            }
        }
        for (int i = 0; i < fragment.bigChildren.size(); i++) {
            Map<String, ChildItem> map = fragment.bigChildren.get(i);
            for (String key : map.keySet()) {
                if (map.get(key).isSelected()) {
                    selectedCount++;
                }
            }
        }
        String englishText = "Once cleaned, the selected <font color='#F86262'>" + selectedCount
                + " files</font> can't be recovered, or need download again, confirm to clean?";
        // Chooses the message by the language code "zh", unlike isChinese, which tests the
        // country; Html.fromHtml lets the count render in its font colour.
        messageText.setText(Html.fromHtml(Locale.getDefault().getLanguage().equalsIgnoreCase("zh")
                ? "\u4e00\u65e6\u5220\u9664\uff0c\u9009\u62e9\u7684<font color='#F86262'>" + selectedCount
                + "</font>\u4e2a\u6587\u4ef6\u5c06\u65e0\u6cd5\u6062\u590d\u6216\u9700\u8981\u91cd\u65b0\u4e0b\u8f7d\uff0c\u786e\u8ba4\u5220\u9664\uff1f"
                : englishText));
        confirmText.setOnClickListener(new ClearConfirmListener(fragment, dialog));
        cancelText.setOnClickListener(new DismissClickListener(fragment, dialog));
        dialog.show();
    }

    // 扫描大文件
    final void scanBigFiles() {
        // Turns each big file from the scanner into a "big" row with path, modification time and
        // length, and writes the total into header 3; files of 10 MB and 5 MB give 15 MB. A failed
        // sort is ignored, leaving the scanner's order.
        bigFileSize = 0L;
        
        try {
            Collections.sort(scanner.bigFiles, new FileSizeComparator(this));
        } catch (Exception e) {
            // 忽略排序异常
        }
        
        for (File file : scanner.bigFiles) {
            ChildItem item = new ChildItem();
            item.setSummary(file.getAbsolutePath());
            // The leading spaces in the pattern become part of the detail text; formatting uses
            // the device's default time zone.
            item.setDetail(new SimpleDateFormat("  yyyy/MM/dd   HH:mm:ss").format(new Date(file.lastModified())));
            item.setLabel(file.getName());
            item.setSize(file.length());
            bigFileSize += file.length();
            
            Map<String, ChildItem> childMap = new HashMap<>();
            childMap.put("big", item);
            bigChildren.add(childMap);
        }
        
        groupItems.get(3).get("group").size = bigFileSize;
    }

    /**
     * Sums the scanner's APK list from zero, skipping null entries, into header 2; APKs of 3 MB
     * and 2 MB leave header 2 at 5 MB.
     */
    final void scanApks() {
        apkSize = 0L;
        
        for (ApkInfo apkInfo : scanner.getApkFiles()) {
            ChildItem item = new ChildItem();
            
            if (apkInfo != null) {
                item.setApkInfo(apkInfo);
                Map<String, ChildItem> childMap = new HashMap<>();
                childMap.put("apk", item);
                apkChildren.add(childMap);
                apkSize += apkInfo.getSize();
                groupItems.get(2).get("group").size = apkSize;
            }
        }
        
        groupItems.get(2).get("group").size = apkSize;
    }

    final void buildTempGroup() {
        // Without an activity getResources cannot be used, so no rows are added and dataSize keeps
        // its previous value.
        if (getActivity() == null) {
            return;
        }
        
        // Four fixed rows, each taking one count and size pair from the scanner: temp, perm,
        // removed and emptyDir, all stored under the key "temp".
        ChildItem tempItem = new ChildItem();
        tempItem.setLabel(getResources().getString(R.string.E));
        tempItem.setCount(scanner.tempCount);
        tempItem.setSize(scanner.tempSize);
        Map<String, ChildItem> tempMap = new HashMap<>();
        tempMap.put("temp", tempItem);
        tempChildren.add(tempMap);
        
        ChildItem permItem = new ChildItem();
        permItem.setLabel(getResources().getString(R.string.A));
        permItem.setCount(scanner.permCount);
        permItem.setSize(scanner.permSize);
        Map<String, ChildItem> permMap = new HashMap<>();
        permMap.put("temp", permItem);
        tempChildren.add(permMap);
        
        ChildItem removedItem = new ChildItem();
        removedItem.setLabel(getResources().getString(R.string.X));
        removedItem.setCount(scanner.removedCount);
        removedItem.setSize(scanner.removedSize);
        Map<String, ChildItem> removedMap = new HashMap<>();
        removedMap.put("temp", removedItem);
        tempChildren.add(removedMap);
        
        ChildItem emptyDirItem = new ChildItem();
        emptyDirItem.setLabel(getResources().getString(R.string.at));
        emptyDirItem.setCount(scanner.emptyDirCount);
        emptyDirItem.setSize(scanner.emptyDirSize);
        Map<String, ChildItem> emptyDirMap = new HashMap<>();
        emptyDirMap.put("temp", emptyDirItem);
        tempChildren.add(emptyDirMap);
        
        // Header 1 shows the sum of the four rows, e.g. 2 MB + 1 MB + 0 + 0.5 MB = 3.5 MB.
        dataSize = scanner.tempSize + scanner.permSize + scanner.removedSize + scanner.emptyDirSize;
        groupItems.get(1).get("group").size = dataSize;
    }

    // 从数据库读取其他应用的缓存目录，并按已安装应用分组
    static void loadOtherAppCaches(TrashScanFragment fragment) throws Exception {
        // Measures the path of each database row under externalRoot and keeps non-empty ones as
        // OtherCache entries, then groups them by installed app, adds each group's bytes to
        // otherCacheSize, sorts, and posts message 4 to uiHandler. It needs an attached activity;
        // a file or database error propagates to the caller, leaving the lists partly filled.
        Cursor cursor = CacheDatabase.queryAll(fragment.getActivity().getContentResolver());
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Columns by index: 3 package name, 1 or 2 app name depending on isChinese, 4
                    // path relative to externalRoot.
                    String packageName = cursor.getString(3);
                    String appName = cursor.getString(fragment.isChinese ? 1 : 2);
                    String path = cursor.getString(4);
                    // Plain string concatenation, so a stored path has to begin with a separator
                    // to land under the root.
                    File file = new File(fragment.externalRoot + path);
                    long size;
                    if (file.exists()) {
                        if (file.isDirectory()) {
                            // A directory is sized by sizeCalculator and a file by the byte count
                            // its stream reports as available; anything else counts as 0.
                            size = fragment.sizeCalculator.getFolderSize(file);
                        } else if (file.isFile()) {
                            if (file.exists()) {
                                FileInputStream stream = new FileInputStream(file);
                                size = stream.available();
                                stream.close();
                            } else {
                                file.createNewFile();
                                size = 0L;
                            }
                        } else {
                            size = 0L;
                        }
                    } else {
                        size = 0L;
                    }
                    // Zero-size paths are dropped here, so they never reach a group.
                    if (size != 0L) {
                        OtherCache otherCache = new OtherCache(appName, packageName, path, size);
                        fragment.cacheFiles.add(otherCache);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        Collections.sort(fragment.cacheFiles, new ValueComparator(fragment));
        // Installed apps are loaded once and kept in a static field for later fragments.
        if (installedApps == null) {
            installedApps = fragment.getActivity().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        }
        for (ApplicationInfo info : installedApps) {
            if (fragment.loadPending) {
                List<Map<String, ChildItem>> list = new ArrayList<>();
                long groupSize = 0L;
                for (OtherCache otherCache : fragment.cacheFiles) {
                    // A cache joins an app's group only if its package matches and its path still
                    // exists at grouping time.
                    if (info.packageName.equals(otherCache.getPackageName())
                            && new File(fragment.externalRoot + otherCache.getPath()).exists()) {
                        Map<String, ChildItem> map = new HashMap<>();
                        map.put("otherCache", new ChildItem(otherCache));
                        list.add(map);
                        groupSize += otherCache.getSize();
                        otherCacheSize += otherCache.getSize();
                    }
                }
                // Apps with no matching cache get no header, which keeps otherCacheGroups and
                // otherCacheChildren the same length.
                if (!list.isEmpty()) {
                    Map<String, GroupHeader> map = new HashMap<>();
                    map.put("group",
                            new GroupHeader(fragment, info.loadLabel(fragment.getActivity().getPackageManager()).toString(),
                            groupSize, info.loadIcon(fragment.getActivity().getPackageManager())));
                    fragment.otherCacheGroups.add(map);
                    fragment.otherCacheChildren.add(list);
                    // Overwritten for each app that gets a group, so after the loop it names the
                    // last such app in installedApps order.
                    currentAppName = info.loadLabel(fragment.getActivity().getPackageManager()).toString();
                }
            }
        }
        Collections.sort(fragment.otherCacheGroups, new GroupComparator(fragment));
        Collections.sort(fragment.otherCacheChildren, new OtherCacheComparator(fragment));
        // Sent after both lists are sorted, so the handler sees their final contents.
        Message message = fragment.uiHandler.obtainMessage();
        message.what = 4;
        fragment.uiHandler.sendMessage(message);
    }

    static boolean stopLoading(TrashScanFragment fragment) {
        // Only clears the flag; a running loadOtherAppCaches loop stops adding groups at its next
        // app and keeps those already built. The return value is always false.
        fragment.loadPending = false;
        return false;
    }

    // 汇总扫描结果并显示到可展开列表
    static void showScanResult(TrashScanFragment fragment) {
        // Assembles the expandable list and switches timers; it relies on groupItems already
        // holding the four headers from onCreateView and on the scan lists being filled. Rows go
        // into childrenLists in header order, 0 cache, 1 temp, 2 APK, 3 big, then one list per
        // other-cache group, so with two such apps both lists hold six entries. It touches views,
        // so it has to run on the main thread.
        for (CacheInfo cacheInfo : fragment.cacheItems) {
            ChildItem item = new ChildItem();
            item.setCacheInfo(cacheInfo);
            Map<String, ChildItem> childMap = new HashMap<>();
            childMap.put("cache", item);
            fragment.cacheChildren.add(childMap);
        }
        fragment.buildTempGroup();
        fragment.scanApks();
        fragment.scanBigFiles();
        fragment.childrenLists.add(fragment.cacheChildren);
        fragment.childrenLists.add(fragment.tempChildren);
        fragment.childrenLists.add(fragment.apkChildren);
        fragment.childrenLists.add(fragment.bigChildren);
        // cacheSize is not computed here, only copied from the static total.
        fragment.groupItems.get(0).get("group").size = cacheSize;
        fragment.groupItems.get(1).get("group").size = dataSize;
        fragment.groupItems.get(2).get("group").size = apkSize;
        fragment.groupItems.get(3).get("group").size = bigFileSize;
        // Appended after index 3 in the same order their row lists are appended below, keeping
        // indexes aligned.
        for (Map<String, GroupHeader> map : fragment.otherCacheGroups) {
            fragment.groupItems.add(map);
        }
        for (List<Map<String, ChildItem>> list : fragment.otherCacheChildren) {
            fragment.childrenLists.add(list);
        }
        fragment.trashAdapter = new CacheListAdapter(fragment.getActivity(), fragment.groupItems, fragment.childrenLists);
        fragment.expandableList.setGroupIndicator(null);
        fragment.expandableList.setAdapter(fragment.trashAdapter);
        fragment.refreshTimer = new Timer();
        fragment.refreshTask = new PeriodicRefreshTask(fragment);
        // First tick runs immediately, then every 50 ms, each posting refreshRunnable.
        fragment.refreshTimer.schedule(fragment.refreshTask, 0L, 50L);
        // The scan-phase timer stops here and refreshTimer takes over the periodic updates.
        fragment.scanTimer.cancel();
        fragment.statusText.setVisibility(View.GONE);
        fragment.scanningText.setVisibility(View.VISIBLE);
    }

    /**
     * The sorting flag makes a call that arrives while a sort is under way return without sorting;
     * the lock on cacheItems keeps other code synchronized on that list out during the sort.
     */
    public final void sortCacheItems() {
        if (!sorting) {
            sorting = true;
            synchronized (cacheItems) {
                Collections.sort(cacheItems, new SizeDescComparator(this));
            }
            sorting = false;
        }
    }

    /**
     * CacheManager callback registered in onCreateView: replaces cacheItems with the result, sorts
     * it, then posts message 1 so the handler's thread takes over. An empty result leaves
     * cacheItems empty.
     */
    @Override
    public final void onScanCompleted(List<CacheInfo> list) {
        cacheItems.clear();
        cacheItems.addAll(list);
        sortCacheItems();
        Message message = uiHandler.obtainMessage();
        message.what = 1;
        uiHandler.sendMessage(message);
    }

    /**
     * childrenLists.get(0) is cacheChildren, so this empties the cache rows; showScanResult has to
     * have run first, since before that childrenLists is empty and get(0) throws.
     */
    @Override
    public final void onClearCompleted() {
        childrenLists.get(0).clear();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Sets up state, views and the four fixed headers before starting any scanning work, since the
     * tasks and the thread report into these fields.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.w, container, false);
        
        try {
            // On failure the static storageInfo keeps whatever an earlier instance stored.
            storageInfo = storageLocator.getStorageInfo();
        } catch (ArrayIndexOutOfBoundsException e) {
            // 忽略索引越界异常
        }
        
        // 初始化SharedPreferences
        prefs = getContext().getSharedPreferences("Scan_Trash", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        scanner = new StorageScanner(getActivity());
        
        // 初始化UI组件
        cleanButton = view.findViewById(R.id.B);
        cleanButton.setClickable(false);
        listView = view.findViewById(R.id.p);
        expandableList = view.findViewById(R.id.W);
        totalSizeText = view.findViewById(R.id.c);
        unitText = view.findViewById(R.id.d);
        scanningText = view.findViewById(R.id.aZ);
        scanningText.setText(getResources().getString(R.string.ad));
        
        // 重置大小统计
        junkSize = cacheSize = otherCacheSize = apkSize = dataSize = bigFileSize = 0L;
        lastScanPath = null;
        
        statusText = view.findViewById(R.id.aW);
        sizeCalculator = new FileUtils();
        
        // 判断是否是中文国家
        if ("CN".equals(Locale.getDefault().getCountry())) {
            isChinese = true;
        }
        
        // 创建分组项
        Map<String, GroupHeader> group1 = new HashMap<>();
        // Header order fixes the index every other method uses: 0 cache, 1 temp, 2 APK, 3 big
        // files.
        group1.put("group", new GroupHeader(this, getResources().getString(R.string.af), 0L, null));
        
        Map<String, GroupHeader> group2 = new HashMap<>();
        group2.put("group", new GroupHeader(this, getResources().getString(R.string.ah), 0L, null));
        
        Map<String, GroupHeader> group3 = new HashMap<>();
        group3.put("group", new GroupHeader(this, getResources().getString(R.string.d), 0L, null));
        
        Map<String, GroupHeader> group4 = new HashMap<>();
        group4.put("group", new GroupHeader(this, getResources().getString(R.string.h), 0L, null));
        
        groupItems.add(group1);
        groupItems.add(group2);
        groupItems.add(group3);
        groupItems.add(group4);
        groupItemsCopy.addAll(groupItems);
        
        // 中断仍在运行的旧线程
        if (ThreadHolder.scanThread != null && ThreadHolder.scanThread.isAlive()) {
            ThreadHolder.scanThread.interrupt();
            ThreadHolder.scanThread = null;
        }
        
        // Created now but started last, after both AsyncTasks are launched.
        workerThread = new Thread(new ScanRunnable(this));
        scanProgress = 0;
        
        // 设置扫描目录
        if (storageInfo != null && storageInfo.getPath() != null 
                && new File(storageInfo.getPath()).isDirectory()
                && !storageInfo.getPath().equals(Environment.getExternalStorageDirectory().toString())) {
            scanDirectory = new File(storageInfo.getPath());
        } else if (Globals.lastName != null && new File(Globals.lastName).isDirectory()) {
            scanDirectory = new File(Globals.lastName);
        }

        groupAdapter = new GroupAdapter(this, getActivity(), groupItemsCopy);
        listView.setAdapter(groupAdapter);
        
        if (!statusText.isShown()) {
            statusText.setVisibility(View.VISIBLE);
        }
        
        // 启动定时刷新任务
        scanTimerTask = new RefreshTimerTask(this);
        
        scanTimer = new Timer();
        // First tick runs at once, then every 50 ms.
        scanTimer.schedule(scanTimerTask, 0L, 50L);
        
        packageScanner = new CacheManager(getActivity().getPackageManager(), getContext());
        // Registers this fragment so the scan result comes back through onScanCompleted.
        packageScanner.setCallback(this);
        storageScanTask = new StorageScanTask(this);
        cleanButton.setOnClickListener(new CleanClickListener(this));
        
        try {
            storageScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Exception e) {
            // Any failure to launch the storage task aborts view creation with a RuntimeException.
            throw new RuntimeException("Package manager has died", e);
        }
        
        // onDestroy lowers this flag again to stop the scan.
        packageScanner.scanning = true;
        packageScanner.scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        ThreadHolder.scanThread = workerThread;
        workerThread.start();
        return view;
    }

    /**
     * Lowers the scan flags, cancels each AsyncTask only while it is RUNNING, cancels the timers
     * and their tasks, and removes queued refresh and update runnables from uiHandler.
     * refreshTimer and refreshTask stay null until showScanResult runs, hence their checks;
     * scanTimer, scanTimerTask and scanner come from onCreateView.
     */
    @Override
    public final void onDestroy() {
        if (packageScanner != null) {
            packageScanner.scanning = false;
        }
        scanner.running = false;
        
        if (packageScanner != null && packageScanner.scanTask.getStatus() == AsyncTask.Status.RUNNING) {
            packageScanner.scanTask.cancel(true);
        }
        
        if (storageScanTask != null && storageScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            storageScanTask.cancel(true);
        }
        
        scanTimer.cancel();
        scanTimerTask.cancel();
        
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        
        uiHandler.removeCallbacks(refreshRunnable);
        uiHandler.removeCallbacks(updateUiRunnable);
        super.onDestroy();
        Log.e("Tag", "onDestroy");
    }
}
