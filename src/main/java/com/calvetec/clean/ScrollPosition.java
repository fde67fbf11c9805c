/*
 * One saved scroll entry: a directory path and its first visible row when it was left.
 * rememberScroll may update the row later.
 */
package com.calvetec.clean;

final class ScrollPosition {
    String path;
    int position;
    final FileListFragment owner;

    ScrollPosition(FileListFragment owner, String path, int position) {
        this.owner = owner;
        this.path = path;
        this.position = position;
    }
}
