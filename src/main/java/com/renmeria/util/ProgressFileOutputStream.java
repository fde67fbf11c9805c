/*
 * Writes to a file like FileOutputStream, but after each block write it adds the byte count to the
 * owning extraction task's running total and publishes that total as progress.
 */
package com.renmeria.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class ProgressFileOutputStream extends FileOutputStream {

    final StickerZipExtractorTask extractor;

    public ProgressFileOutputStream (StickerZipExtractorTask extractor, File file)throws FileNotFoundException {
        super(file);
        this.extractor = extractor;
    }

    @Override
    public final void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        // Counted only after the write returns, so a failed write adds nothing.
        super.write(buffer, byteOffset, byteCount);
        this.extractor.extractedBytes += byteCount;
        this.extractor.publishExtractProgress(new Integer[]{this.extractor.extractedBytes});
    }


}
