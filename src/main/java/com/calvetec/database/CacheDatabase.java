/*
 * Serves the cache_path table through a ContentProvider whose query ignores the Uri, projection,
 * selection, arguments and sort order, and returns every row's five columns ordered by _id. The
 * database is opened read-only on the first query and kept in a field for later queries. Insert,
 * delete and update all throw.
 */
package com.calvetec.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Known cache folders of other apps, shipped as the asset cache_path.db (table cache_path:
 * _id, name_zh, name_en, package_name, path relative to the storage root) and served read-only
 * to the junk scan. The asset is copied to the app's databases folder on first use.
 */
public final class CacheDatabase extends ContentProvider {
    /**
     * The authority must match the provider's registration for the resolver to route CONTENT_URI
     * here.
     */
    public static final String AUTHORITY = "launcher.mi.launcher.cachepath";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/cache_path");
    static final String DB_NAME = "cache_path.db";

    private SQLiteDatabase database;

    public static Cursor queryAll(ContentResolver resolver) {
        return resolver.query(CONTENT_URI, null, null, null, null);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Synchronized so two first queries cannot copy the asset or open the file at once; an
     * IOException from the copy reaches query, which returns null.
     */
    private synchronized SQLiteDatabase open() throws IOException {
        if (database == null) {
            Context context = getContext();
            File dbFile = context.getDatabasePath(DB_NAME);
            // The asset is copied only when the file is absent, so an existing copy is opened as
            // it is.
            if (!dbFile.exists()) {
                dbFile.getParentFile().mkdirs();
                try (InputStream in = context.getAssets().open(DB_NAME);
                     OutputStream out = new FileOutputStream(dbFile)) {
                    byte[] buf = new byte[8192];
                    int len;
                    // Copies in 8 KB chunks until read reports the end of the stream.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }
            }
            database = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        }
        return database;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            return open().query("cache_path", new String[]{"_id", "name_zh", "name_en", "package_name", "path"},
                    null, null, null, null, "_id");
        } catch (IOException e) {
            e.printStackTrace();
            // A failed open yields a null cursor, so callers of queryAll must handle null.
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
