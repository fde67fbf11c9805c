package launcher.mi.launcher;

import android.content.Intent;

/** One item of the launcher: a shortcut with its place on the desktop. */
public class ItemInfo {
    /**
     * -1 marks an item with no id set.
     */
    public long id = -1;
    public CharSequence title;
    public Intent intent;
    public long container;
    public long screenId;
    public int cellX;
    public int cellY;
}
