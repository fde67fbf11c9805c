package com.garnolia.ad.util;

/** The ad log; its messages are left out of this build. */
public final class AdLogger {
    /**
     * The body is empty, so calls have no effect.
     */
    public static void log() {
    }
}
