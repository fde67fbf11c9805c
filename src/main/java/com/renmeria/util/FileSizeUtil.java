package com.renmeria.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * File size lookup and quiet closing of streams.
 */
public final class FileSizeUtil {

    /**
     * Size in bytes, 0 for a missing file.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        return file.length();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only an IOException from close is logged and swallowed; other exceptions still
            // propagate.
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
