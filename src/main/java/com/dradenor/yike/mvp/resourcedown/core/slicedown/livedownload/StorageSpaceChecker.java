package com.dradenor.yike.mvp.resourcedown.core.slicedown.livedownload;

import android.os.StatFs;

import com.baidu.homework.common.utils.DirectoryManager;
import com.dradenor.yike.mvp.resourcedown.core.download.path.LecturePathManager;

import java.io.File;
import java.util.Locale;

import app.download.util.FileUtil;

/**
 * Free-space check before the courseware download. Needs are in MB; space is read from the
 * file system that holds the app's data folder.
 */
public class StorageSpaceChecker {
    private static final long MB = 1024L * 1024L;

    /** Bytes the app may still write. */
    public static long getAvailableBytes() {
        File dir = DirectoryManager.getDirectory(DirectoryManager.DIR.DATA);
        try {
            return new StatFs(dir.getAbsolutePath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return dir.getUsableSpace();
        }
    }

    /** Bytes taken by courseware downloaded before, which cleaning can give back. */
    public static long getDownloadedBytes() {
        return FileUtil.sizeOf(new File(LecturePathManager.BASE_PATH));
    }

    /** True when at least {@code needMb} MB are free. */
    public static boolean spaceIsEnoughByte(float needMb) {
        return getAvailableBytes() >= (long) (needMb * MB);
    }

    /** True when free space plus the downloaded courseware reaches {@code needMb} MB, so cleaning helps. */
    public static boolean spaceSubDownLoadIsEnough(float needMb) {
        return getAvailableBytes() + getDownloadedBytes() >= (long) (needMb * MB);
    }

    public static String getAvailableStr() {
        return formatMb(getAvailableBytes() / (float) MB);
    }

    public static String getNeedSpaceStr(float needMb) {
        return formatMb(needMb);
    }

    private static String formatMb(float mb) {
        if (mb >= 1024f) {
            return String.format(Locale.US, "%.1fG", mb / 1024f);
        }
        return String.format(Locale.US, "%.0fM", mb);
    }
}
