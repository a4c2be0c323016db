package com.syronix.cache;

import android.content.Context;

import com.dradenor.privacy.ContextHolder;

import java.io.File;

/**
 * The web page caches of the app: the offline page packages that {@code RouterManager} downloads
 * (files/hybrid_packages, removed by its clearAllCaches) and the web views' own cache in the app's
 * cache folder. Offline courses are kept elsewhere and are not counted.
 */
public class CacheManager {

    /** The folder RouterManager keeps its downloaded page packages in, under the app's files. */
    static final String PACKAGE_DIR = "hybrid_packages";

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** Bytes the web caches take now; 0 before the app has a context. */
    public long getCacheSize() {
        Context context = ContextHolder.getAppContext();
        if (context == null) {
            return 0;
        }
        return sizeOf(new File(context.getFilesDir(), PACKAGE_DIR))
                + sizeOf(new File(context.getCacheDir(), "WebView"))
                + sizeOf(new File(context.getCacheDir(), "org.chromium.android_webview"));
    }

    /** Total length of the files under {@code file} (a missing file counts 0). */
    static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }
}
