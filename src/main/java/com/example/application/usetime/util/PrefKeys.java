package com.example.application.usetime.util;

/**
 * Keys of the "unlock_preferences" prefs: [0] the screen-lock mark, [1] the unlock count.
 */
public final class PrefKeys {
    private static final String[] KEYS = {"key_lock_on", "key_unlock_count"};

    public static String[] getKeys() {
        // Returns the shared array itself, so callers must not write into it.
        return KEYS;
    }
}
