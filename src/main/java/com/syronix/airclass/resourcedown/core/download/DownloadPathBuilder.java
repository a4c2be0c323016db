/*
 * Builds absolute directory paths under an "mvp" folder in the app's data directory by appending
 * segments to one mutable string. Each append method adds a separator plus its segment to
 * currentPath and returns the same builder, so the order of calls in a chain is the order of
 * folders on disk. For example, appendCourseType(0).appendDirection(true) yields
 * ROOT_DIR/static/yi/down. appendExpiryTag glues a day stamp from ExpiredFileCleaner onto the last
 * segment, ensureDirectory creates the result on disk, and getPath reads it.
 */
package com.syronix.airclass.resourcedown.core.download;

import com.baidu.homework.common.utils.DirectoryManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class DownloadPathBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Computed once when the class is initialized and shared by every builder as its starting
     * point.
     */
    static String ROOT_DIR = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA), "mvp").getAbsolutePath();
    /**
     * Grows with each append and is never reset, so reusing one builder for a second path stacks
     * onto the first; start each path with a new instance.
     */
    private String currentPath = ROOT_DIR;

    public DownloadPathBuilder() {

    }

    public DownloadPathBuilder appendCourseType(int courseType) {
        // When PatchProxy reports a replacement for this method through changeQuickRedirect, the
        // call is handed to it and the body below is skipped; every guarded method here follows
        // this pattern.
        if (PatchProxy.isSupport(new Object[]{courseType}, this, changeQuickRedirect, false, 21030, new Class[]{Integer.TYPE}, DownloadPathBuilder.class)) {
            return (DownloadPathBuilder) PatchProxy.accessDispatch(new Object[]{courseType}, this, changeQuickRedirect, false, 21030, new Class[]{Integer.TYPE}, DownloadPathBuilder.class);
        }
        // Only 0 selects "yi"; any other value, negative ones included, selects "cocos".
        if (courseType == 0) {
            currentPath += File.separator + "static" + File.separator + "yi";
        } else {
            currentPath += File.separator + "static" + File.separator + "cocos";
        }

        return this;
    }

    public DownloadPathBuilder appendCommon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21031, new Class[0], DownloadPathBuilder.class)) {
            return (DownloadPathBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21031, new Class[0], DownloadPathBuilder.class);
        }
        currentPath += File.separator + "common";
        return this;
    }

    public DownloadPathBuilder appendDevCourse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21034, new Class[0], DownloadPathBuilder.class)) {
            return (DownloadPathBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21034, new Class[0], DownloadPathBuilder.class);
        }
        currentPath += File.separator + "dev_course";
        return this;
    }



    public DownloadPathBuilder appendSegment(String segment) {
        if (PatchProxy.isSupport(new Object[]{segment}, this, changeQuickRedirect, false, 21039, new Class[]{String.class}, DownloadPathBuilder.class)) {
            return (DownloadPathBuilder) PatchProxy.accessDispatch(new Object[]{segment}, this, changeQuickRedirect, false, 21039, new Class[]{String.class}, DownloadPathBuilder.class);
        }
        // The segment is not checked: null appends the text "null", an empty string leaves a
        // trailing separator, and a value containing separators adds several levels at once.
        currentPath += File.separator + segment;
        return this;
    }

    public DownloadPathBuilder appendIdea() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21033, new Class[0], DownloadPathBuilder.class)) {
            return (DownloadPathBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21033, new Class[0], DownloadPathBuilder.class);
        }
        currentPath += File.separator + "idea";
        return this;
    }

    public DownloadPathBuilder appendDirection(boolean isDownLoad) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDownLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21029, new Class[]{Boolean.TYPE}, DownloadPathBuilder.class)) {
            return (DownloadPathBuilder) PatchProxy.accessDispatch(new Object[]{new Byte(isDownLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21029, new Class[]{Boolean.TYPE}, DownloadPathBuilder.class);
        }
        // The two branches give sibling folders under the same prefix, which keeps one resource's
        // packed and unpacked copies apart.
        if (isDownLoad) {//下载原始资源的路径
            currentPath += File.separator + "down";
        } else {//解压资源的路径
            currentPath += File.separator + "unzip";
        }
        return this;
    }

    public DownloadPathBuilder appendPpt() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21032, new Class[0], DownloadPathBuilder.class)) {
            return (DownloadPathBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21032, new Class[0], DownloadPathBuilder.class);
        }
        currentPath += File.separator + "ppt";
        return this;
    }

    public DownloadPathBuilder appendPlaybackData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21035, new Class[0], DownloadPathBuilder.class)) {
            return (DownloadPathBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21035, new Class[0], DownloadPathBuilder.class);
        }
        // Adds two levels at once; appendPlaybackMedia differs only in its last folder.
        currentPath += File.separator + "playback" + File.separator + "data";
        return this;
    }


    public DownloadPathBuilder appendPlaybackMedia() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21036, new Class[0], DownloadPathBuilder.class)) {
            return (DownloadPathBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21036, new Class[0], DownloadPathBuilder.class);
        }
        currentPath += File.separator + "playback" + File.separator + "media";
        return this;
    }

    public DownloadPathBuilder appendTaskPath(long courseId, long watchId, String type) {
        if (PatchProxy.isSupport(new Object[]{new Long(courseId), new Long(watchId), type}, this, changeQuickRedirect, false, 21037, new Class[]{Long.TYPE, Long.TYPE, String.class}, DownloadPathBuilder.class)) {
            return (DownloadPathBuilder) PatchProxy.accessDispatch(new Object[]{new Long(courseId), new Long(watchId), type}, this, changeQuickRedirect, false, 21037, new Class[]{Long.TYPE, Long.TYPE, String.class}, DownloadPathBuilder.class);
        }

        // Ids are written as decimal text; for courseId 12, watchId 34 and type "ppt" this adds
        // /12/34/ppt.
        currentPath += File.separator + courseId + File.separator + watchId + File.separator + type;
        return this;
    }

    public DownloadPathBuilder appendExpiryTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21038, new Class[0], DownloadPathBuilder.class)) {
            return (DownloadPathBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21038, new Class[0], DownloadPathBuilder.class);
        }
        // No separator is added, so a path ending in "unzip" becomes "unziptime_" plus the day
        // count. ExpiredFileCleaner later finds that "time_" marker in the folder name and deletes
        // the whole folder once it expires. Call this after the segment that should expire and
        // before ensureDirectory, so that the tagged name is the one that gets created.
        currentPath = ExpiredFileCleaner.markWithTimestamp(currentPath);
        return this;
    }

    public DownloadPathBuilder ensureDirectory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21040, new Class[0], DownloadPathBuilder.class)) {
            return (DownloadPathBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21040, new Class[0], DownloadPathBuilder.class);
        }
        File mkdirs = new File(currentPath);
        // mkdirs also creates missing parents. A failure is only logged and the builder is still
        // returned, so the result does not tell callers whether the directory exists; an existing
        // plain file at this path also counts as existing.
        if(!mkdirs.exists() && !mkdirs.mkdirs()) {
            DownloadPaths.log.e("download_downPath_config ", "createPath 文件不存在，并且创建失败 路径：" + currentPath);
        }
        return this;
    }

    /**
     * Returns the path as built so far without touching the disk.
     */
    public String getPath() {
        return currentPath;
    }
}
