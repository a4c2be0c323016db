/*
 * Deletes downloaded files and folders whose names carry a "time_" day stamp once that stamp is
 * two or more days old. markWithTimestamp writes the stamp. startScan walks the tree from the root
 * given by DownloadPaths inside a TaskUtils worker, recursing into untagged folders and passing
 * each tagged entry through parseFileTime and isExpired before deleteExpiredFile removes it. The
 * single instance, reached through getInstance, holds a scanning flag, so a startScan call made
 * while a walk runs is ignored.
 */
package com.syronix.airclass.resourcedown.core.download;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.work.TaskUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

import logging.Logger;

public class ExpiredFileCleaner {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger logger = new Logger("DownloadLog", true);

    /**
     * isExpired uses only its whole-day quotient, 2; fractions of a day would be dropped.
     */
    private static long expireMillis = 2 * 24 * 60 * 60 * 1000L;//我们下载的文件，最长保留两天
    private String scanPath = "";
    /**
     * Marked volatile because the worker clears it while startScan reads it on the calling thread.
     */
    private volatile boolean scanning = false;
    private long scanStartTime;

    //获取文件名里的时间 time_1234567
    private String parseFileTime(String fileName) {
        if (fileName != null && !TextUtils.isEmpty(fileName)) {
            if (!fileName.contains("time_")) {
                return "";
            }
            // Takes everything after the first "time_", so "downtime_19500" gives "19500". A
            // suffix such as "19500.zip" or a second "time_" fails the digit check and yields "".
            String time = fileName.substring(fileName.indexOf("time_") + 5);
            logger.e("FileStrategy", " 获取文件时间 fileName [ " + fileName + " ] time [ " + time + " ] ");
            if (TextUtils.isEmpty(time)) {
                logger.e("FileStrategy", " 获取文件有效期为空 fileName [ " + fileName + " ] time [ " + time + " ] ");
                return "";
            } else if (!TextUtils.isDigitsOnly(time)) {
                logger.e("FileStrategy", " 获取文件有效期失败 fileName [ " + fileName + " ] time [ " + time + " ] ");
                return "";
            }else {
                return time;
            }
        }
        return "";
    }

    private boolean hasTimeTag(String fileName) {
        if (fileName != null && !TextUtils.isEmpty(fileName)) {
            if (!fileName.contains("time_")) {
                return false;
            }else {
                return true;
            }
        }
        return false;
    }

    private void deleteExpiredFile(String absolutePath) {
        if (absolutePath != null && !TextUtils.isEmpty(absolutePath)) {
            File expiredFile = new File(absolutePath);
            if (expiredFile.exists()) {
                FileUtils.deleteDir(expiredFile);
                logger.e("FileStrategy", " 文件过期，删除完成 \n");
            }else {
                logger.e("FileStrategy", " 文件过期，但不存在，删除失败");
            }
        }else{
            logger.e("FileStrategy", " 文件过期，路径有问题，删除失败");
        }


    }

    private boolean isExpired(String tempFileName) {
        //判断是否过期
        String tempFileTime = parseFileTime(tempFileName);//获取文件里的时间
        long fileTime = 0L;
        // An empty stamp returns false, so a name whose stamp cannot be read is kept. A run of
        // digits too long for a long makes Long.parseLong throw, which ends the whole scan through
        // the catch in startScan.
        if (tempFileTime != null && !TextUtils.isEmpty(tempFileTime)) {
            if (TextUtils.isDigitsOnly(tempFileTime)) {
                fileTime = Long.parseLong(tempFileTime);
            }
            //比较时间
            long currTime = getCurrentDay();
            long diffTime = currTime - fileTime;
            // Both sides are whole days: a stamp of 19500 on day 19502 gives a diff of 2 and is
            // expired, while 19501 gives 1 and is kept.
            long effectTime = expireMillis / (24 * 60 * 60 * 1000);
            logger.e("FileStrategy", " 文件时间比较 fileTime [ " + fileTime + " ] " +
                    "currTime [ " + getCurrentDay() + " ] diffTime [ " + diffTime + " ] effectTime [ " + effectTime + " ]");
            if (diffTime >= effectTime) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private void cleanDirectory(String path) {
        if (path != null && !TextUtils.isEmpty(path)) {
            File rootDirFile = new File(path);
            if (rootDirFile.exists()) {
                File[] files = rootDirFile.listFiles();
                // listFiles gives null when the path is not a readable directory, so a plain file
                // passed here does nothing.
                if (files == null) {
                    return;
                }
                String asbPath;
                String tempFileName;
                for (File file : files) {
                    tempFileName = file.getName();
                    asbPath = file.getAbsolutePath();
                    // A tagged entry is either deleted whole or left alone, and the walk never
                    // descends into it, so stamps nested inside it are not checked.
                    if (hasTimeTag(tempFileName)) {
                        logger.e("FileStrategy", " 检查文件 path [ " + asbPath + " ] fileName [ " + tempFileName + " ]");
                        if (isExpired(tempFileName)) {
                            deleteExpiredFile(asbPath);
                        }else {
                            logger.e("FileStrategy", " 文件没有过期，不处理");
                        }
                    } else {
                        if (file.isDirectory()) {
                            cleanDirectory(asbPath);
                        }
                    }
                }
            }
        }
    }

    public void startScan() {
        if (scanPath == null || TextUtils.isEmpty(scanPath)) {
            logger.e("FileStrategy", "要扫描文件路径为空，不扫描");
            return;
        }
        if (scanning) {
            //正在扫描，不重复启动
            return;
        }
        // Set before the hand-off, so a call that arrives while the worker is still queued returns
        // early.
        scanning = true;
        scanStartTime = System.currentTimeMillis();
        TaskUtils.doRapidWork(new TaskUtils.AsyncWorker<Object>(){

            @Override
            public Object work() {
                logger.e("FileStrategy", "--------- 文件扫描线程，启动  ---------");
                // Throwable is caught so that scanning is always cleared afterwards; without this,
                // one failure would block every later scan.
                try {
                    cleanDirectory(scanPath);
                }catch(Throwable e) {
                    logger.e("FileStrategy", " 文件扫描异常 e [ " + Log.getStackTraceString(e) + " ]");
                    e.printStackTrace();
                }
                logger.e("FileStrategy", "--------- 文件扫描线程，结束 time [ " + (System.currentTimeMillis() - scanStartTime) + " ] ---------\n");
                // 扫描结束，允许下次再扫描
                scanning = false;
                return new Object();
            }

            @Override
            public void post(Object o) {

            }
        });
    }

    private ExpiredFileCleaner(){
        // Fixed at construction, so the scanned root stays the same for the life of the singleton.
        scanPath = DownloadPaths.getRootDirName();
    }

    public static class Holder{
        public static ChangeQuickRedirect changeQuickRedirect;
        private static ExpiredFileCleaner INSTANCE= new ExpiredFileCleaner();
    }

    public static ExpiredFileCleaner getInstance(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 21018, new Class[0], ExpiredFileCleaner.class)) {
            return (ExpiredFileCleaner) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 21018, new Class[0], ExpiredFileCleaner.class);
        }
        // Holder is initialized on first access, so the constructor and its DownloadPaths lookup
        // run once, on the first getInstance call.
        return Holder.INSTANCE;
    }

    private static long getCurrentDay() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 21026, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 21026, new Class[0], Long.TYPE)).longValue();
        }
        // Dividing by the milliseconds in a day drops the time of day, so every stamp written on
        // the same day holds the same number.
        return DateUtils.getApproximateServerTimeMillis() / (1000 * 60 * 60 * 24);
    }

    //有效期为下载后的 2 天，就是目录名后加上 time_ 和当前的天数
    public static String markWithTimestamp(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 21025, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 21025, new Class[]{String.class}, String.class);
        }
        // No separator is inserted, so the stamp joins the last path segment, and the tagged
        // folder itself is what cleanDirectory later deletes.
        String result = path + "time_" + getCurrentDay();
        logger.e("FileStrategy", " 设置文件有效期 path = [ " + result + " ]");
        return result;
    }

}
