/*
 * Keeps one SQLite helper for launcher.db and turns the shortcut XML resources into ItemInfo
 * lists. getDatabase hands out the writable database that ModelWriter inserts into. The favorites
 * table is created by DatabaseHelper.onCreate the first time that database opens. loadShortcuts
 * reads an XML resource in a single pass, making one item per favorite element with its title,
 * parsed intent and screen and cell position.
 */
package launcher.mi.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * The launcher's database (table favorites) and the shortcut lists shipped with the app
 * (res/xml/common_shortcuts.xml and favorite_shortcuts.xml).
 */
public class LauncherProvider {
    private static final String TAG = "LauncherProvider";
    static final String TABLE_FAVORITES = "favorites";

    private static DatabaseHelper sHelper;
    private static Context sHelperContext;

    /**
     * Synchronized so that two threads can't each build a helper. A new helper is made only when
     * none exists or the caller's application context differs from the cached one. Otherwise the
     * same helper, and so the same open database, is reused.
     */
    static synchronized SQLiteDatabase getDatabase(Context context) {
        if (sHelper == null || sHelperContext != context.getApplicationContext()) {
            sHelperContext = context.getApplicationContext();
            sHelper = new DatabaseHelper(sHelperContext);
        }
        return sHelper.getWritableDatabase();
    }

    public static ArrayList<ItemInfo> loadCommonShortcut(Context context) {
        return loadShortcuts(context, R.xml.common_shortcuts);
    }

    public static ArrayList<ItemInfo> loadFavoritedShortcut(Context context) {
        return loadShortcuts(context, R.xml.favorite_shortcuts);
    }

    /**
     * Any exception, such as a malformed uri or an XML error, is logged and ends the loop. The
     * items parsed before it are still returned, so a bad entry can cut a list short, and a
     * failure on the first entry gives an empty list.
     */
    private static ArrayList<ItemInfo> loadShortcuts(Context context, int xmlId) {
        ArrayList<ItemInfo> items = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(xmlId);
        try {
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                // Only favorite start tags become items; other tags, text and end tags are
                // skipped.
                if (type != XmlPullParser.START_TAG || !"favorite".equals(parser.getName())) {
                    continue;
                }
                ItemInfo item = new ItemInfo();
                item.title = parser.getAttributeValue(null, "title");
                item.intent = Intent.parseUri(parser.getAttributeValue(null, "uri"), 0);
                // A missing screen, x or y attribute falls back to 0.
                item.screenId = parser.getAttributeIntValue(null, "screen", 0);
                item.cellX = parser.getAttributeIntValue(null, "x", 0);
                item.cellY = parser.getAttributeIntValue(null, "y", 0);
                items.add(item);
            }
        } catch (Exception e) {
            Log.e(TAG, "Bad shortcut list", e);
        } finally {
            // Runs on both the normal and the failing path, so the parser is always released.
            parser.close();
        }
        return items;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "launcher.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // These column names must match the keys ModelWriter puts into its ContentValues. _id
            // INTEGER PRIMARY KEY is SQLite's rowid, which insert returns as the new item's id.
            db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " (_id INTEGER PRIMARY KEY, title TEXT, "
                    + "intent TEXT, packageName TEXT, container INTEGER, screen INTEGER, "
                    + "cellX INTEGER, cellY INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
