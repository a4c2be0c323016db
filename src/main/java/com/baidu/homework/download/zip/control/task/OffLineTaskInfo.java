package com.baidu.homework.download.zip.control.task;

import android.text.TextUtils;

import com.syronix.down.control.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.download.core.CoreDownloader;

/**
 * One file of an offline lesson: where it comes from (url, CDN copies), where it goes (download
 * path, unzip path for a zip), its md5, and its download state, retry counts and progress.
 */
public class OffLineTaskInfo {
    private static final AtomicInteger counter = new AtomicInteger();

    private String url;
    private String md5;
    private String downPath;
    private String unZipPath = "";
    private boolean autoUnzip;
    private int priority = 1;
    private final int taskNum = counter.incrementAndGet();
    private volatile TaskStatus status = TaskStatus.NORMAL;
    private final List<String> urlList = new ArrayList<>();
    private int urlIndex;
    private int downErrorTimes;
    private int unzipErrorTimes;
    private volatile long fileSize;
    private volatile long downloadedSize;
    private final long createTime = System.currentTimeMillis();
    private String title = "";

    public OffLineTaskInfo(String url, String md5, String downPath) {
        this.url = url == null ? "" : url;
        this.md5 = md5 == null ? "" : md5;
        this.downPath = downPath == null ? "" : downPath;
        if (!TextUtils.isEmpty(this.url)) {
            urlList.add(this.url);
        }
    }

    public String getUrl() {
        return url;
    }

    /** The url being tried now: the next CDN copy after a failure. */
    public String getCurrentUrl() {
        return urlList.isEmpty() ? url : urlList.get(Math.min(urlIndex, urlList.size() - 1));
    }

    /** Adds CDN copies tried after the main url. */
    public void setCdnUrls(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String u : urls) {
            if (!TextUtils.isEmpty(u) && !urlList.contains(u)) {
                urlList.add(u);
            }
        }
    }

    /** Moves to the next CDN copy; false when there is none. */
    public boolean moveToNextUrl() {
        if (urlIndex < urlList.size() - 1) {
            urlIndex++;
            return true;
        }
        return false;
    }

    public String getMd5() {
        return md5;
    }

    public String getDownPath() {
        return downPath;
    }

    public String getUnZipPath() {
        return unZipPath;
    }

    public void setUnZipPath(String unZipPath) {
        this.unZipPath = unZipPath == null ? "" : unZipPath;
    }

    public boolean isAutoUnzip() {
        return autoUnzip;
    }

    public void setAutoUnzip(boolean autoUnzip) {
        this.autoUnzip = autoUnzip;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public void setStatus(TaskStatus status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public int getDownErrorTimes() {
        return downErrorTimes;
    }

    public void incrementDownErrorTimes() {
        downErrorTimes++;
    }

    public int getUnzipErrorTimes() {
        return unzipErrorTimes;
    }

    public void incrementUnzipErrorTimes() {
        unzipErrorTimes++;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /** Percent of this file read, 0 to 100. */
    public int getProgress() {
        if (status == TaskStatus.COMPLETE) {
            return 100;
        }
        return fileSize <= 0 ? 0 : (int) Math.min(100, downloadedSize * 100 / fileSize);
    }

    /** A task with a url and a place to put the file. */
    public boolean isValidTask() {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(downPath)
                && (status == TaskStatus.NORMAL || status == TaskStatus.WAITING || status == TaskStatus.PAUSE);
    }

    /** Older than the downloader's cache duration. */
    public boolean isOverdueTask() {
        long duration = CoreDownloader.getInstance().getCacheDuration();
        return duration > 0 && System.currentTimeMillis() - createTime > duration;
    }

    /** Failed more often than the downloader's retry count allows. */
    public boolean isDownErrorTask() {
        return downErrorTimes > CoreDownloader.getInstance().getRetryCount();
    }

    public boolean isUnzipErrorTask() {
        return unzipErrorTimes > CoreDownloader.getInstance().getRetryCount();
    }

    /** The same file to the same place: equal url keys (any CDN) and download paths. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OffLineTaskInfo)) {
            return false;
        }
        OffLineTaskInfo other = (OffLineTaskInfo) o;
        return TextUtils.equals(UrlUtil.toUrlKey(url), UrlUtil.toUrlKey(other.url))
                && TextUtils.equals(downPath, other.downPath);
    }

    @Override
    public int hashCode() {
        return (UrlUtil.toUrlKey(url) + "|" + downPath).hashCode();
    }

    @Override
    public String toString() {
        return "OffLineTaskInfo{taskNum=" + taskNum + ", url='" + UrlUtil.toUrlKey(url) + "', status=" + status
                + ", downPath='" + downPath + "', retry=" + downErrorTimes + "}";
    }
}
