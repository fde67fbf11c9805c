/*
 * Keeps one helper per application context, replacing it when a different one is passed, and opens
 * app_dir.db read-only from the databases folder on first use, opening it again if it was closed.
 * The file must already have been copied there before getDatabase is called, or the open throws.
 */
package com.calvetec.filebrowser;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens app_dir.db (folder to owning app), which DatabaseLoadTask copies from the assets into the
 * app's databases folder.
 */
public final class DbHelper {
    static final String DB_NAME = "app_dir.db";
    private static DbHelper instance;
    private final Context context;
    private SQLiteDatabase database;

    private DbHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DbHelper(context);
        }
        return instance;
    }

    public final synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                    SQLiteDatabase.OPEN_READONLY);
        }
        return database;
    }
}
