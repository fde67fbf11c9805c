/*
 * Counts bytes written to a file for a ZipExtractTask: each write adds its byteCount to the task's
 * shared bytesWritten total, then hands the new running total to the task as progress.
 */
package com.welrovan.theme.store.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class ProgressOutputStream extends FileOutputStream {

    final ZipExtractTask owner;

    public ProgressOutputStream(ZipExtractTask extractTask, File file) throws FileNotFoundException {
        super(file);
        owner = extractTask;
    }

    @Override
    public final void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        super.write(buffer, byteOffset, byteCount);
        owner.bytesWritten += byteCount;
        owner.reportProgress(owner.bytesWritten);
    }

}
