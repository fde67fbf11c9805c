/*
 * Stores an ItemInfo as one row of the favorites table. It first copies the given position onto
 * the item, then writes the new row id back to it.
 */
package launcher.mi.launcher;

import android.content.ContentValues;
import android.content.Context;

/** Writes launcher items to the provider's database. */
public class ModelWriter {
    private final Context mContext;

    public ModelWriter(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The passed item is changed in place. Afterwards its id holds the rowid from insert, or -1 if
     * SQLiteDatabase.insert fails.
     */
    public void addItemToDatabase(ItemInfo item, long container, long screenId, int cellX, int cellY) {
        item.container = container;
        item.screenId = screenId;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        values.put("title", item.title == null ? null : item.title.toString());
        // The intent is stored as its toUri(0) string, a form Intent.parseUri reads back.
        values.put("intent", item.intent == null ? null : item.intent.toUri(0));
        values.put("packageName", LauncherModel.getPackageName(item.intent));
        values.put("container", container);
        values.put("screen", screenId);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        item.id = LauncherProvider.getDatabase(mContext).insert(LauncherProvider.TABLE_FAVORITES, null, values);
    }
}
