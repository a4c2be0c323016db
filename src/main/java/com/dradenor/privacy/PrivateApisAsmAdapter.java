package com.dradenor.privacy;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Secure-settings reads that privacy rules route through one place.
 */
public class PrivateApisAsmAdapter {

    /**
     * The secure setting with the given name (for example the Android id or the input method).
     */
    public static String androidId(ContentResolver resolver, String name) {
        if (resolver == null) {
            return null;
        }
        return Settings.Secure.getString(resolver, name);
    }
}
