package com.calvetec.clean;

import android.graphics.drawable.Drawable;

/**
 * Header of one junk group: its title, its size in bytes and, for other apps' caches, the app's
 * icon.
 */
public final class GroupHeader {
    final TrashScanFragment owner;
    public String title;
    /**
     * In bytes. GroupAdapter shows this only for groups past the fourth.
     */
    public long size;
    public Drawable icon;

    GroupHeader(TrashScanFragment owner, String title, long size, Drawable icon) {
        this.owner = owner;
        this.title = title;
        this.size = size;
        this.icon = icon;
    }
}
