/*
 * loadItems queries LauncherProvider's favorites table in _id order and turns each row into an
 * ItemInfo, parsing the stored intent URI. removeShortcutByHideSystemWide deletes rows by their
 * packageName column. getPackageName takes the package from an intent's component, falling back to
 * the intent's explicit package.
 */
package launcher.mi.launcher;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.net.URISyntaxException;
import java.util.ArrayList;

/** Reads the launcher's items back from the database and removes them. */
public class LauncherModel {

    static String getPackageName(Intent intent) {
        if (intent == null) {
            return null;
        }
        if (intent.getComponent() != null) {
            return intent.getComponent().getPackageName();
        }
        // Null when the intent names neither a component nor a package.
        return intent.getPackage();
    }

    public static ArrayList<ItemInfo> loadItems(Context context) {
        ArrayList<ItemInfo> items = new ArrayList<>();
        Cursor c = LauncherProvider.getDatabase(context).query(LauncherProvider.TABLE_FAVORITES,
                new String[]{"_id", "title", "intent", "container", "screen", "cellX", "cellY"},
                null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                ItemInfo item = new ItemInfo();
                item.id = c.getLong(0);
                item.title = c.getString(1);
                try {
                    // A row whose intent text fails to parse is skipped entirely. A NULL intent
                    // column is kept as an item with a null intent.
                    item.intent = c.isNull(2) ? null : Intent.parseUri(c.getString(2), 0);
                } catch (URISyntaxException e) {
                    continue;
                }
                item.container = c.getLong(3);
                item.screenId = c.getLong(4);
                item.cellX = c.getInt(5);
                item.cellY = c.getInt(6);
                items.add(item);
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            c.close();
        }
        return items;
    }

    /** Removes the shortcuts of each app in the ';'-separated list of apps hidden system-wide. */
    public static void removeShortcutByHideSystemWide(Context context, String hiddenPkgList) {
        if (hiddenPkgList == null) {
            return;
        }
        SQLiteDatabase db = LauncherProvider.getDatabase(context);
        // "com.a;com.b/com.b.Main" deletes the rows for com.a and com.b.
        for (String entry : hiddenPkgList.split(";")) {
            // An entry is a package or a flattened component name.
            String pkg = entry.contains("/") ? entry.substring(0, entry.indexOf('/')) : entry;
            // Empty entries, such as those from ";;", a leading ';' or "/x", are skipped so no
            // blank package name is matched.
            if (!pkg.isEmpty()) {
                db.delete(LauncherProvider.TABLE_FAVORITES, "packageName = ?", new String[]{pkg});
            }
        }
    }
}
