package com.baidu.homework.common.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtils {

    /** Deletes a file; returns whether it is gone. */
    public static boolean delFile(File file) {
        return file == null || !file.exists() || file.delete();
    }

    /** Deletes a directory with everything in it (or a single file). */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        clearDir(dir);
        return dir.delete();
    }

    /** Deletes everything inside the directory, keeping the directory itself. */
    public static void clearDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDir(child);
            } else {
                //noinspection ResultOfMethodCallIgnored
                child.delete();
            }
        }
    }

    /** Copies the whole input to the output; neither stream is closed. */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }
}
