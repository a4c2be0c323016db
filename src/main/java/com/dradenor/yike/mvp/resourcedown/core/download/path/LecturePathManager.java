package com.dradenor.yike.mvp.resourcedown.core.download.path;

import com.baidu.homework.common.utils.DirectoryManager;

import java.io.File;

/**
 * Folders of the downloaded courseware: everything sits under BASE_PATH, zips under down/ and
 * their unpacked files under unzip/; the lessons' PPT packs under the ppt folder of each.
 */
public class LecturePathManager {
    public static final String BASE_PATH =
            new File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA), "mvp").getAbsolutePath();

    public static String getParentPPTDownPath() {
        return BASE_PATH + File.separator + "down" + File.separator + "ppt";
    }

    public static String getParentPPTUnzipPath() {
        return BASE_PATH + File.separator + "unzip" + File.separator + "ppt";
    }
}
