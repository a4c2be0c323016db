/*
 * Holds the state of one download task with an optional unzip step: source URL plus optional
 * mirror list, checksum, download and unzip directories, priority, status, sizes and retry
 * counters. Each new instance takes a sequence number from a shared counter and records its
 * creation time for expiry checks. Callers set fields through setters and read derived values.
 * Default paths come from a hash of the URL, and their directories are created when read. Size and
 * retry checks compare against DownloadConfig limits, and moveToNextUrl walks the mirror list that
 * setUrlList positioned. Many methods first ask PatchProxy, and a supported result replaces the
 * method's own body.
 */
package app.download.model2;

import android.text.TextUtils;

import app.download.util.DownloadConfig;
import app.download.util.FileUtil;

import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.TextUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.down.control.util.UrlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskInfo {

    /**
     * Shared by all instances and passed to every PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String url = "";
    private String md5 = "";
    private String downPath;
    private String unZipPath;
    private int priority = 1;

    private int downErrorCode;

    private int unzipErrorCode;


    private boolean pending = false;

    private int fileType;
    /** The split package's id in the lesson's resource list (0 for others). */
    public long tid;


    /**
     * Mirror URLs tried in order by moveToNextUrl; setUrlList stores the caller's list object
     * itself, so later changes to that list show up here.
     */
    public List<String> urlList = new ArrayList<>();
    /**
     * The URL currently in use; it starts equal to url via setUrl and changes only through
     * setUrlList or moveToNextUrl.
     */
    private String currentUrl = "";
    /**
     * -1 means no mirror entry is selected yet, so the first moveToNextUrl lands on index 0.
     */
    private int urlIndex = -1;

    private boolean paused = false;
    private long downloadedSize;
    private long fileSize;
    private long totalSize;

    private int downErrorRetryTimes = 0;//下载失败重试总次数
    private int unZipErrorRetryTimes = 0;//解压失败重试总次数


    private DownloadStatus status = DownloadStatus.NORMAL;

    private boolean autoUnzip = false;

    private String fileName;
    private boolean multiUrl;
    /**
     * Kept as an int; isReady treats only the value 1 as ready, so setReady(2) still reads as not
     * ready.
     */
    private int ready = 0;

    private Object extra = null;
    /**
     * Stays -1 until setLastErrorCode is called.
     */
    private int lastErrorCode = -1;

    /**
     * Field initializers run before either constructor body, so every instance is numbered even if
     * construction later throws.
     */
    private int taskNum = generateTaskNum();
    private long sizeKb;
    /**
     * Start of the age measured by isExpired.
     */
    private long createTime = System.currentTimeMillis();


    private static volatile AtomicInteger taskIdCounter;

    public static int generateTaskNum() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24557, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else {
            // lazily created, process-wide task counter
            if (taskIdCounter == null) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating a counter and handing out duplicate numbers.
                synchronized (TaskInfo.class) {
                    if (taskIdCounter == null) {
                        taskIdCounter = new AtomicInteger(0);
                    }
                }
            }
            // The first call returns 1, so task numbers start at 1 and rise by one per instance.
            return taskIdCounter.incrementAndGet();
        }
    }

    public TaskInfo(String url, String md5, String downPath) {
        // Goes through setUrl rather than the field so currentUrl starts equal to url.
        this.setUrl(url);
        this.md5 = md5;
        this.downPath = downPath;
        this.priority = 1;
    }

    public TaskInfo(String url, String md5, String downPath, String unZipPath) {
        this.setUrl(url);
        this.md5 = md5;
        this.downPath = downPath;
        this.unZipPath = unZipPath;
    }

    public String getFileName() {
        return this.fileName;
    }

    public int getLastErrorCode() {
        return this.lastErrorCode;
    }

    public List<String> getUrlList() {
        return this.urlList;
    }

    public String getCurrentUrl() {
        return this.currentUrl;
    }

    public int getDownErrorRetryTimes() {
        return this.downErrorRetryTimes;
    }

    public int getDownErrorCode() {
        return this.downErrorCode;
    }

    public long getTotalSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24554, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        } else {
            // Once the task is COMPLETE or DOWNED, the stored total is overwritten by fileSize and
            // stays that value afterwards.
            if (this.status == DownloadStatus.COMPLETE || this.status == DownloadStatus.DOWNED) {
                this.totalSize = this.getFileSize();
            }
            return this.totalSize;
        }
    }

    public String getDownPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24559, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // With no path given, the path is the URL's md5 under the DATA directory, so two tasks
            // for the same URL share a default path.
            if (TextUtils.isEmpty(this.downPath)) {
                String urlMd5 = TextUtil.md5(this.url);
                this.downPath = (new File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA), urlMd5)).getAbsolutePath();
            }

            // Runs on every call, including when a path was set explicitly, so reading the path
            // can create directories.
            FileUtil.ensureDir(this.downPath);
            return this.downPath;
        }
    }

    public int getFileType() {
        return this.fileType;
    }

    public String getMd5() {
        return this.md5;
    }

    public int getPriority() {
        return this.priority;
    }

    public DownloadStatus getStatus() {
        return this.status;
    }

    public int getUnzipErrorCode() {
        return this.unzipErrorCode;
    }

    public int getTaskNum() {
        return this.taskNum;
    }

    public long getSizeKb() {
        return this.sizeKb;
    }

    public int getUnZipErrorRetryTimes() {
        return this.unZipErrorRetryTimes;
    }

    public long getDownloadedSize() {
        return this.downloadedSize;
    }

    public String getUnZipPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24560, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            if (TextUtils.isEmpty(this.unZipPath)) {
                String urlMd5 = TextUtil.md5(this.url);
                // Default unzip location is DATA/unzip/<md5 of url>, separate from the default
                // download path, which is DATA/<md5 of url>.
                this.unZipPath = (new File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA), "unzip")).getAbsolutePath() + "/" + urlMd5;
            }

            FileUtil.ensureDir(this.unZipPath);
            return this.unZipPath;
        }
    }

    public boolean isDownErrorRetryExceeded() {
        boolean exceeded = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24562, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // The comparison is strict: with a limit of 3, this reports true only once the counter
            // reaches 4.
            return this.getDownErrorRetryTimes() > DownloadConfig.getInstance().getDownErrorRetryLimit() ? true : exceeded;
        }
    }

    public String getUrlKey() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24558, new Class[0], String.class);
        // Derived from url, not currentUrl, so the key stays the same while mirrors are switched.
        return result.isSupported ? (String) result.result : UrlUtil.toUrlKey(this.url);
    }

    public String getUrl() {
        return this.url;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public boolean isAutoUnzip() {
        return this.autoUnzip;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public boolean isPending() {
        return this.pending;
    }

    public boolean isExpired() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24564, new Class[0], Boolean.TYPE);
        // Age is measured from construction, not from the start of the download; an age exactly
        // equal to the expire time already counts as expired.
        return result.isSupported ? ((Boolean) result.result).booleanValue() : System.currentTimeMillis() - this.createTime >= DownloadConfig.getInstance().getExpireTime();
    }

    public boolean isReady() {
        return this.ready == 1;
    }

    public boolean isSizeExceeded() {
        boolean exceeded = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24563, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // sizeKb is whole kilobytes from setSizeKb, so with a limit of 2000 a 2,048,999-byte
            // file (2000 KB after truncation) is not exceeded.
            return this.getSizeKb() > DownloadConfig.getInstance().getMaxSizeKb() ? true : exceeded;
        }
    }

    public boolean isNormalStatus() {
        boolean normal = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24565, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            return this.getStatus() == DownloadStatus.NORMAL ? true : normal;
        }
    }

    public boolean moveToNextUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24555, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // A move is possible only while an entry remains after urlIndex. For a three-entry
            // list at index 0, the next call goes to index 1, and once index 2 is reached it
            // returns false.
            boolean moved = this.urlList != null && this.urlIndex < this.urlList.size() - 1;
            if (moved) {
                String previousUrl = this.currentUrl;
                // The index advances even if the entry turns out empty, so a blank entry is
                // skipped for good on the next call.
                String nextUrl = this.urlList.get(++this.urlIndex);
                if (!TextUtils.isEmpty(nextUrl)) {
                    this.currentUrl = nextUrl;
                }

                // An empty entry leaves currentUrl unchanged, and a mirror equal to the previous
                // URL gives nothing new, so both report no move.
                if (TextUtils.equals(previousUrl, this.currentUrl) || TextUtils.isEmpty(this.currentUrl)) {
                    moved = false;
                }
            }

            return moved;
        }
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setAutoUnzip(boolean autoUnzip) {
        this.autoUnzip = autoUnzip;
    }

    public void refreshUrlList() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24556, new Class[0], Void.TYPE).isSupported) {
            // Re-applies the stored list, which for multi-URL tasks rewinds to index 0 and makes
            // currentUrl the first mirror again.
            this.setUrlList(this.urlList, this.multiUrl);
        }
    }

    public void setLastErrorCode(int lastErrorCode) {
        this.lastErrorCode = lastErrorCode;
    }

    public void setUrlList(List<String> urlList, boolean multiUrl) {
        if (!PatchProxy.proxy(new Object[]{urlList, multiUrl ? Byte.valueOf((byte) 1) : Byte.valueOf((byte) 0)}, this, changeQuickRedirect, false, 24561, new Class[]{List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            this.urlList = urlList;
            this.multiUrl = multiUrl;
            // Without multiUrl, or with a null or empty list, urlIndex and currentUrl are left as
            // they were.
            if (multiUrl) {
                if (urlList != null) {
                    if (urlList.size() > 0) {
                        this.urlIndex = 0;
                        this.currentUrl = urlList.get(0);
                    }
                }
            }
        }
    }

    public void setDownErrorCode(int downErrorCode) {
        this.downErrorCode = downErrorCode;
    }

    public void setDownErrorRetryTimes(int downErrorRetryTimes) {
        this.downErrorRetryTimes = downErrorRetryTimes;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public void setUnzipErrorCode(int unzipErrorCode) {
        this.unzipErrorCode = unzipErrorCode;
    }

    public void setSizeKb(long sizeBytes) {
        // The argument is in bytes and is truncated to whole kilobytes: 1536 bytes is stored as 1.
        this.sizeKb = sizeBytes / 1024L;
    }

    public void setUnZipErrorRetryTimes(int unZipErrorRetryTimes) {
        this.unZipErrorRetryTimes = unZipErrorRetryTimes;
    }

    public void setReady(int ready) {
        this.ready = ready;
    }

    public void setUrl(String url) {
        this.url = url;
        // Setting the primary URL also resets the active URL, dropping any mirror chosen earlier.
        this.currentUrl = url;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void incrementDownErrorRetryTimes() {
        ++this.downErrorRetryTimes;
    }

    public void incrementUnZipErrorRetryTimes() {
        ++this.unZipErrorRetryTimes;
    }

    @Override
    public boolean equals(Object other) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 24567, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (other == null) {
            return false;
        } else if (!(other instanceof TaskInfo)) {
            return false;
        } else {
            TaskInfo otherTask = (TaskInfo) other;
            String urlKey = UrlUtil.toUrlKey(this.getUrl());
            String otherUrlKey = UrlUtil.toUrlKey(otherTask.url);
            // getDownPath fills in and creates the default path on both tasks if it is unset, so
            // comparing tasks can touch the file system.
            String path = this.getDownPath();
            String otherPath = otherTask.getDownPath();
            // Tasks match when their download paths are equal and either their URL keys or their
            // raw URLs are equal.
            return TextUtils.equals(urlKey, otherUrlKey) && TextUtils.equals(path, otherPath) || TextUtils.equals(otherTask.getUrl(), this.getUrl()) && TextUtils.equals(path, otherPath);
        }
    }

    public void setUnZipPath(String unZipPath) {
        this.unZipPath = unZipPath;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24568, new Class[0], String.class);
        // Logs the URL key instead of the raw url, and reads status.name directly.
        return result.isSupported ? (String) result.result : "TaskInfo{taskNum=" + this.taskNum + ", url='" + UrlUtil.toUrlKey(this.url) + '\'' + ", fileType='" + this.fileType + '\'' + ", md5='" + this.md5 + '\'' + ", downPath='" + this.downPath + '\'' + ", unZipPath='" + this.unZipPath + '\'' + ", priority=" + this.priority + ", downErrorRetryTimes=" + this.downErrorRetryTimes + ", unZipErrorRetryTimes=" + this.unZipErrorRetryTimes + ", status=" + this.status.name + ", fileName=" + this.fileName + ", currentUrl=" + this.currentUrl + ", urlIndex=" + this.urlIndex + '}';
    }
}
