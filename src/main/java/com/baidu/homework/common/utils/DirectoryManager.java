package com.baidu.homework.common.utils;

import android.content.Context;
import android.os.Environment;

import com.dradenor.privacy.ContextHolder;

import java.io.File;

/**
 * The app's working directories, each a folder under the app's storage that exists once asked for.
 */
public class DirectoryManager {

    /** A named working directory. */
    public static class DIR {
        public static final DIR DATA = new DIR("data", -1);
        public static final DIR CACHE = new DIR("cache", 7);
        public static final DIR IMAGE = new DIR("image", 7);
        public static final DIR TMP = new DIR("tmp", 1);
        public static final DIR LOG = new DIR("log", 7);
        /** Downloads the user keeps (such as update packages): in the shared downloads area. */
        public static final DIR EXT_DOWNLOAD = new DIR(Environment.DIRECTORY_DOWNLOADS, -1);

        final String name;
        /** Days files may stay in the directory; -1 keeps them. */
        final int keepDays;

        public DIR(String name, int keepDays) {
            this.name = name;
            this.keepDays = keepDays;
        }
    }

    /**
     * Adds a directory of another module and creates it now; files older than its keep time are
     * removed at the same moment.
     */
    public static void appendDir(DIR dir) {
        if (dir == null) {
            return;
        }
        File folder = getDirectory(dir);
        if (dir.keepDays > 0 && folder != null) {
            long oldest = System.currentTimeMillis() - dir.keepDays * 24L * 60 * 60 * 1000;
            File[] files = folder.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile() && f.lastModified() < oldest) {
                        //noinspection ResultOfMethodCallIgnored
                        f.delete();
                    }
                }
            }
        }
    }

    /**
     * The directory, created if missing: under the app's external files area when there is one,
     * else under its internal files; the temp folder when the app has no context yet.
     */
    public static File getDirectory(DIR dir) {
        Context context = ContextHolder.getAppContext();
        File root = null;
        if (context != null) {
            try {
                root = context.getExternalFilesDir(null);
            } catch (RuntimeException ignored) {
                // no external storage
            }
            if (root == null) {
                root = context.getFilesDir();
            }
        }
        if (root == null) {
            root = new File(System.getProperty("java.io.tmpdir"));
        }
        File folder = new File(root, dir.name);
        if (!folder.exists()) {
            //noinspection ResultOfMethodCallIgnored
            folder.mkdirs();
        }
        return folder;
    }
}
