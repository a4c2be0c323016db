/*
 * Builds local storage paths for downloaded files and their unzipped copies, and records each
 * built path in CacheStore under a key derived from course, lesson, file type and fileId.
 * getDownPath and getUnZipPath both go through buildPath, which picks a folder chain from the file
 * type and a file name from md5 and version. Each then derives its cache key through
 * getStaticType, which looks the room entry up in RoomDownCache. Fixed roots for ppt, idea and sb3
 * content come from the same DownloadPathBuilder steps. buildPath may overwrite an empty md5 on
 * the DownloadInfo passed in, so callers see that change.
 */
package com.syronix.airclass.resourcedown.core.download;

import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.homework.livecommon.baseroom.flow.cache.RoomDownCache;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

import storage.CacheStore;

import logging.Logger;

public class DownloadPaths {

    /**
     * Robust hot-fix hook; a patch that reports isSupported replaces the result of the method it
     * covers.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Logger log = new Logger("DownloadLog", true);

    /**
     * Filled once in the static block with two entries keyed by file type.
     */
    private static SparseArray<String> fileNameByType = new SparseArray<>();

    static {
        fileNameByType.put(1, "classroom.html");
        fileNameByType.put(4, ".map");
    }


    /**
     * Builds the download-side path, then stores it in CacheStore so it can be found again by key;
     * courseId and lessonId are passed on as the roomId and classId of the key helpers.
     */
    public static String getDownPath(DownloadInfo info, long courseId, long lessonId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info, courseId, lessonId}, null,
                changeQuickRedirect, true, 20982, new Class[]{DownloadInfo.class, long.class, long.class},
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String downPath = buildPath(true, info, courseId, lessonId);
        log.e("download_downPath_config ", "getDownPath 路径：[ " + downPath + " ]");
        String key = buildDownPathKey(courseId, lessonId, info.fileType, info.fileId);
        CacheStore.put(key, downPath);
        return downPath;
    }

    /**
     * isDown picks the download tree (true) or the unzip tree (false). The folder chain depends on
     * fileType, and the isCode checks run in the order below, so the first match wins.
     */
    private static String buildPath(boolean isDown, DownloadInfo info, long courseId, long lessonId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{(byte) (isDown ? 1 : 0), info, courseId, lessonId},
                null, changeQuickRedirect, true, 20985,
                new Class[]{boolean.class, DownloadInfo.class, long.class, long.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        DownloadPathBuilder builder = new DownloadPathBuilder();
        builder.appendDirection(isDown);
        if (DownloadStatusCodes.isCode1(info.fileType)) {
            // These files get a folder chosen by the static room type alone, so the lesson, course
            // and fileId play no part in it.
            int type = getStaticType(courseId, lessonId, info.fileId);
            builder.appendCourseType(type);

        } else if (DownloadStatusCodes.isCode2(info.fileType)) {
            // appendTaskPath receives lessonId first and courseId second, the reverse of this
            // method's parameter order.
            builder.appendPpt().appendTaskPath(lessonId, courseId, info.fileId).appendExpiryTag();

        } else if (DownloadStatusCodes.isCode3(info.fileType)) {
            builder.appendPlaybackData().appendTaskPath(lessonId, courseId, info.fileId);

        } else if (DownloadStatusCodes.isCode4(info.fileType)) {
            builder.appendPlaybackMedia().appendTaskPath(lessonId, courseId, info.fileId);

        } else if (DownloadStatusCodes.isCode5(info.fileType)) {
            // isCode5, isCode7 and isCode8 files each get one shared folder with no task segment,
            // so no ids enter their path.
            builder.appendCommon();
        } else if (DownloadStatusCodes.isCode7(info.fileType)) {
            builder.appendIdea();
        } else if (DownloadStatusCodes.isCode8(info.fileType)) {
            builder.appendDevCourse();
        } else {
            // Any other file type gets only the task folder, with no type-specific prefix.
            builder.appendTaskPath(lessonId, courseId, info.fileId);
        }
        // The md5 is replaced on info itself, so the file name below is never empty and the
        // caller's object keeps "empty" afterwards; download and unzip paths built from the same
        // info therefore agree.
        if (TextUtils.isEmpty(info.md5)) {
            log.e("download_downPath_config ", "createPath md5不存在，赋默认值");
            info.md5 = "empty";
        }
        // Called before the file-name segment is appended, so it acts on the folder path built so
        // far.
        builder.ensureDirectory();
        String fileName;
        if (DownloadStatusCodes.isCode7(info.fileType)) {
            // 下载用 down，解压用 unzip
            fileName = isDown ? "down" : "unzip";
        } else if (DownloadStatusCodes.isCode8(info.fileType)) {
            fileName = isDown ? "down" : "unzip";
        } else {
            // For other types the download is named by md5 alone and the unzipped copy by md5 plus
            // version. For example, md5 "abc" with version "3" gives "abc" and "abc_3", so a new
            // version unzips to a different path while keeping the same download name.
            if (isDown) {
                fileName = info.md5;
            } else {
                fileName = info.md5 + "_" + info.getVersion();
            }
        }
        builder.appendSegment(fileName);
        return builder.getPath();
    }

    public static String getDownRoot() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 20988,
                new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Root of the ppt download tree only, with no task or file segment; getUnzipRoot runs the
        // same chain on the unzip side.
        return new DownloadPathBuilder().appendDirection(true).appendPpt().getPath();
    }


    public static String getUnzipRoot() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 20989,
                new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return new DownloadPathBuilder().appendDirection(false).appendPpt().getPath();
    }

    /**
     * Not routed through PatchProxy, so no patch can change it.
     */
    public static String getRootDirName() {
        return DownloadPathBuilder.ROOT_DIR;
    }

    /**
     * Reads the cached room list with classId first and roomId second, then returns the first
     * entry of downInfoList (not of getValidInfoList) whose fileId equals the argument. It gives
     * null when nothing is cached or matched, and each entry's fileId must be non-null for equals
     * to be called on it.
     */
    private static RoomDownInfoList.RoomDownInfo findRoomDownInfo(long roomId, long classId, String fileId) {
        Object object = PatchProxy.proxy(new Object[]{new Long(roomId), new Long(classId), fileId},
                null, changeQuickRedirect, true, 21010, new Class[]{long.class, long.class, String.class},
                RoomDownInfoList.RoomDownInfo.class);
        if (((PatchProxyResult) object).isSupported) {
            return (RoomDownInfoList.RoomDownInfo) ((PatchProxyResult) object).result;
        }
        RoomDownInfoList downs = RoomDownCache.getInstance().getValue(classId, roomId);
        if (downs != null) {
            for (RoomDownInfoList.RoomDownInfo info : downs.downInfoList) {
                if (info.fileId.equals(fileId)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * sb3 文件的解压路径
     */
    public static String getSb3UnzipPath(String url) {
        Object object = PatchProxy.proxy(new Object[]{url},
                null, changeQuickRedirect, true, 20987, new Class[]{String.class}, String.class);
        if (((PatchProxyResult) object).isSupported) {
            return (String) ((PatchProxyResult) object).result;
        }
        // The url is used as a file name as given: url "abc" gives the dev-course unzip root
        // followed by /unzip/abc.sb3.
        StringBuilder unzipPath = new StringBuilder(new DownloadPathBuilder()
                .appendDirection(false).appendDevCourse().getPath());
        unzipPath.append(File.separator).append("unzip/").append(url).append(".sb3");
        return unzipPath.toString();
    }


    /**
     * For fileType 1 the key depends only on the static type, so all rooms share it; type 2 gives
     * DOWN_TYPE_TEMPLATE_PATH2. Other types name the task: roomId 10, classId 20, fileType 3 and
     * fileId f1 give DOWN_10_20_3_f1.
     */
    private static String buildDownKey(long roomId, long classId, int fileType, int type, String fileId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{roomId, classId, fileType, type, fileId}, null,
                changeQuickRedirect, true, 21004,
                new Class[]{long.class, long.class, int.class, int.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String key;
        if (fileType == 1) {
            key = "DOWN_TYPE_TEMPLATE_PATH" + type;
        } else {
            key = "DOWN_" + roomId + "_" + classId + "_" + fileType + "_" + fileId;
        }
        return key;
    }

    private static String buildDownPathKey(long roomId, long classId, int fileType, String fileId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{roomId, classId, fileType, fileId}, null,
                changeQuickRedirect, true, 21003, new Class[]{long.class, long.class, int.class, String.class},
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The static type is looked up for every file type, though only fileType 1 puts it in the
        // key.
        int type = getStaticType(roomId, classId, fileId);
        return buildDownKey(roomId, classId, fileType, type, fileId);
    }

    /**
     * 解压后 idea 的 index.html 路径
     */
    public static String getUnzipIndexPath() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 20986,
                new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Matches the idea unzip path that buildPath builds (unzip tree, idea folder, then an
        // unzip segment), with dist/index.html beneath it.
        StringBuilder unzipPath = new StringBuilder(new DownloadPathBuilder()
                .appendDirection(false).appendIdea().getPath());
        unzipPath.append(File.separator).append("unzip/dist/").append("index.html");
        return unzipPath.toString();
    }

    /**
     * 获取课堂类型：0 为易课堂，其它为 cocos 课堂
     */
    public static int getStaticType(long roomId, long classId, String fileId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{roomId, classId, fileId}, null,
                changeQuickRedirect, true, 21008, new Class[]{long.class, long.class, String.class}, int.class);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // The default 0 stands when the room entry or its source list is missing.
        RoomDownInfoList.RoomDownInfo info = findRoomDownInfo(roomId, classId, fileId);
        int type = 0;
        if (info != null) {
            if (info.sourceList != null) {
                // Every item is scanned without stopping, so with several sourceType 1 items the
                // last one wins; appTypes 2 then 3 give 3.
                for (SourceListItem item : info.sourceList) {
                    if (item.sourceType == 1) {
                        type = item.appType;
                    }
                }
            }
        }
        log.e("download_downPath_config ", "getStaticType 课堂类型 [ " + (type == 0 ? "易课堂" : "cocos课堂") + " ] type [ " + type + " ] ");
        return type;
    }

    public static String getUnZipPath(DownloadInfo info, long courseId, long lessonId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info, courseId, lessonId}, null,
                changeQuickRedirect, true, 20983, new Class[]{DownloadInfo.class, long.class, long.class},
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Same path logic as getDownPath but on the unzip side; its cache key comes from
        // buildUnzipKey, whose format differs from the download key.
        String unzipPath = buildPath(false, info, courseId, lessonId);
        String key = buildUnzipKey(courseId, lessonId, info.fileType, info.fileId);
        CacheStore.put(key, unzipPath);
        log.e("download_downPath_config ", "getUnZipPath 路径：[ " + unzipPath + " ] ");
        return unzipPath;
    }

    /**
     * 解压 key
     */
    private static String buildUnzipKey(long courseId, long lessonId, int type, String fileId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{courseId, lessonId, type, fileId}, null,
                changeQuickRedirect, true, 21001, new Class[]{long.class, long.class, int.class, String.class},
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The static type is looked up with courseId as roomId and lessonId as classId, and type
        // is passed through as the key's fileType.
        int staticType = getStaticType(courseId, lessonId, fileId);
        return formatUnzipKey(courseId, lessonId, type, staticType, fileId);
    }

    /**
     * 解压 后缓存的key
     */
    private static String formatUnzipKey(long courseId, long lessonId, int fileType, int staticType, String fileId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{courseId, lessonId, fileType, staticType, fileId},
                null, changeQuickRedirect, true, 21002,
                new Class[]{long.class, long.class, int.class, int.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String unzipKey;
        // Template files share one key per static type, so type 2 gives TYPE_TEMPLATE_PATH_2, and
        // fileType 5 shares one key overall. Otherwise the key names the task: courseId 10,
        // lessonId 20, fileType 3 and fileId f1 give 10_20_3_f1.
        if (fileType == 1) {
            unzipKey = "TYPE_TEMPLATE_PATH_" + staticType;
        } else if (fileType == 5) {
            unzipKey = "TYPE_COMMON_PATH";
        } else {
            unzipKey = courseId + "_" + lessonId + "_" + fileType + "_" + fileId;
        }
        return unzipKey;
    }


}
