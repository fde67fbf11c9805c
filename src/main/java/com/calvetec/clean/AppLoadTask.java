/*
 * Builds the installed-app list for a BatteryUsageFragment and splits its totalMinutes among the
 * apps. run turns each package name from AppListUtil into an AppItem in allItems, fills
 * checkedItems and itemMinutes by the same index, and rewrites totalMinutes as their sum. It then
 * messages updateHandler, or posts a StatusTextTask on the UI thread when no app was found.
 */
package com.calvetec.clean;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.calvetec.mode.AppItem;
import com.calvetec.util.AppListUtil;

import java.util.List;

/**
 * APP加载任务
 *
 */
final class AppLoadTask implements Runnable {
    /**
     * The fragment whose lists, totals, activity and handler run reads and overwrites.
     */
    final BatteryUsageFragment picker;

    AppLoadTask(BatteryUsageFragment pkr) {
        picker = pkr;
    }

    @Override
    public void run() {
        // Clears only the app list; checkedItems and itemMinutes are overwritten by index, and
        // leftover entries above the new size are left out of the total below.
        if (picker.allItems != null && picker.allItems.size() > 0) {
            picker.allItems.clear();
        }

        PackageManager pckManager = picker.hostActivity.getPackageManager();

        List<String> list = AppListUtil.getPackageNames(picker.hostActivity);
        for (int j=0;j <list.size();j++) {
            try {
                // A package that can't be found is skipped and the loop goes on, so allItems holds
                // only resolved apps with contiguous indexes.
                ApplicationInfo ai = pckManager.getApplicationInfo(list.get(j), 0);
                AppItem item = new AppItem();
                CharSequence label = ai.loadLabel(pckManager);//获取该应用程序的名称
                item.name = label.toString();
                item.icon = ai.loadIcon(pckManager);//获取该应用程序的图标
                item.packageName = ai.packageName;
                picker.allItems.add(item);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (picker.allItems.size() > 0) {
            // Splits totalMinutes evenly. For 10 minutes over 4 apps: share 2, remainder 2, giving
            // 3,3,2,2.
            int share = picker.totalMinutes / picker.allItems.size();
            int remainder =  picker.totalMinutes % picker.allItems.size();

            //预设状态
            if (picker.batteryLevel >= 0
                    && picker.batteryLevel <= 5) {
                // At battery level 0 to 5, every app is checked and gets one minute whatever
                // totalMinutes was, so 4 apps give a total of 4.
                for (int j = 0; j < picker.allItems.size(); j++) {
                    picker.checkedItems.put(j, true);
                    picker.itemMinutes.put(j, 1);
                }
            } else {
                //默认状态
                for (int j = 0; j < picker.allItems.size(); j++) {
                    picker.checkedItems.put(j, true);
                    // With three apps or fewer, those below remainder get one minute more, and
                    // every app gets at least one.
                    if (picker.allItems.size() <= 3) {
                        if (j < remainder) {
                            picker.itemMinutes.put(j, share + 1);
                        } else {
                            picker.itemMinutes.put(j, Math.max(share, 1));
                        }
                    } else {
                        if (j < remainder) {
                            picker.itemMinutes.put(j, share + 1);
                        } else {
                            // When totalMinutes is below the app count, share is 0: for 2 minutes
                            // over 5 apps, the first 2 get 1 through remainder and the rest get 1
                            // here.
                            if (share <= 0) {
                                picker.itemMinutes.put(j, 1);
                            } else
                                picker.itemMinutes.put(j, share);
                        }
                    }

                }
            }

            // totalMinutes is rebuilt from the assigned minutes, so it can grow: the 2 minutes
            // over 5 apps above become 5.
            picker.totalMinutes = 0;
            for(int k=0;k<picker.allItems.size();k++){
                picker.totalMinutes+=picker.itemMinutes.get(k);
            }

            // The fragment learns the lists are ready from a message with what set to 1.
            Message msg = picker.updateHandler.obtainMessage();
            msg.what = 1;
            picker.updateHandler.sendMessage(msg);
        } else if (picker.allItems.size() == 0) {
            picker.hostActivity.runOnUiThread(new StatusTextTask(this));
        }
    }
}
