package com.syronix.down.control.util;

import java.io.File;

import app.download.util.FileUtil;

/**
 * File helpers used when cleaning downloaded courseware.
 */
public class DownloadFileUtils {

    /** Deletes a file, or a folder with all it holds; true when it is gone. */
    public static boolean deleteFile(File file) {
        return FileUtil.delete(file);
    }
}
