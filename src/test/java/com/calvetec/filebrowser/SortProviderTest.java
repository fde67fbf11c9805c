/*
 * Sorts five sample files and folders with each SortProvider comparator and compares the resulting
 * name order; in every case folders come first and the rest follow the chosen method.
 */
package com.calvetec.filebrowser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SortProviderTest {

    private static FileItem item(String name, boolean dir, long size, long date) {
        FileItem f = new FileItem();
        f.name = name;
        f.isDirectory = dir;
        f.size = size;
        f.lastModified = date;
        return f;
    }

    /**
     * A null method selects the default comparator.
     */
    private static String sorted(String method) {
        List<FileItem> items = new ArrayList<>(Arrays.asList(
                item("b.txt", false, 10, 300), item("Zed", true, 0, 100), item("a.mp3", false, 30, 100),
                item("c.apk", false, 20, 200), item("alpha", true, 0, 200)));
        SortProvider provider = new SortProvider();
        items.sort(method == null ? provider.getDefaultComparator() : provider.getComparator(method));
        StringBuilder names = new StringBuilder();
        for (FileItem f : items) {
            names.append(f.name).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void foldersFirstThenBySortMethod() {
        // alpha comes before Zed, so names are compared ignoring case; a plain String order would
        // put 'Z' before 'a'.
        assertEquals("alpha Zed a.mp3 b.txt c.apk", sorted(null));
        // The file sizes are 30, 20 and 10, so the largest comes first.
        assertEquals("alpha Zed a.mp3 c.apk b.txt", sorted("size"));
        // The dates are 300, 200 and 100, so the newest comes first.
        assertEquals("alpha Zed b.txt c.apk a.mp3", sorted("date"));
        // The extensions apk, mp3 and txt are sorted in alphabetical order.
        assertEquals("alpha Zed c.apk a.mp3 b.txt", sorted("type"));
        assertEquals(sorted(null), sorted("unknown"));
    }
}
