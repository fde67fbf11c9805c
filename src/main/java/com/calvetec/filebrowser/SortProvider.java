/*
 * Builds comparators that put folders first, then apply the chosen method, then break ties by name
 * ignoring case; an unknown or null method sorts by name alone.
 */
package com.calvetec.filebrowser;

import java.util.Comparator;
import java.util.Locale;

/**
 * Orders listed entries by the SortMethod setting ("name", "size", "date" or "type"); folders come
 * before files whatever the method.
 */
public final class SortProvider {

    public final Comparator<FileItem> getDefaultComparator() {
        return getComparator("name");
    }

    public final Comparator<FileItem> getComparator(String method) {
        Comparator<FileItem> byName = (a, b) -> a.name.compareToIgnoreCase(b.name);
        Comparator<FileItem> order;
        if ("size".equals(method)) {
            // Size and date sort in descending order, largest and newest first.
            order = (a, b) -> Long.compare(b.size, a.size);
        } else if ("date".equals(method)) {
            order = (a, b) -> Long.compare(b.lastModified, a.lastModified);
        } else if ("type".equals(method)) {
            order = (a, b) -> extension(a.name).compareTo(extension(b.name));
        } else {
            order = byName;
        }
        Comparator<FileItem> foldersFirst = (a, b) -> Boolean.compare(b.isDirectory, a.isDirectory);
        return foldersFirst.thenComparing(order).thenComparing(byName);
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        // Requiring dot > 0 gives dotfiles such as .nomedia no extension, and a.tar.gz gives gz;
        // the empty extension sorts ahead of every other.
        return dot > 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }
}
