package app.download.util;

/**
 * Settings of the resource download service, set by DownloadService's builder before a run and
 * read by the tasks and the thread pool.
 */
public class DownloadConfig {
    private static final DownloadConfig instance = new DownloadConfig();

    private volatile int downErrorRetryLimit = 3;
    private volatile int unzipErrorRetryLimit = 3;
    private volatile int coreThreadCount = Math.max(1, Runtime.getRuntime().availableProcessors());
    private volatile int maxThreadCount = Math.max(1, Runtime.getRuntime().availableProcessors());
    private volatile long expireTime = 24 * 60 * 60 * 1000L;
    private volatile long timeout = 24 * 60 * 60 * 1000L;
    private volatile long maxSizeKb = 3;
    private volatile boolean autoRetry = true;
    private volatile boolean notifyEnabled = true;
    private volatile boolean foreground = true;
    private volatile boolean cdnSupport = false;
    private volatile int connectTimeoutMs = 15000;
    private volatile int readTimeoutMs = 30000;

    public static DownloadConfig getInstance() {
        return instance;
    }

    public int getDownErrorRetryLimit() {
        return downErrorRetryLimit;
    }

    public void setDownErrorRetryLimit(int limit) {
        this.downErrorRetryLimit = limit;
    }

    public int getUnzipErrorRetryLimit() {
        return unzipErrorRetryLimit;
    }

    public void setUnzipErrorRetryLimit(int limit) {
        this.unzipErrorRetryLimit = limit;
    }

    public int getCoreThreadCount() {
        return coreThreadCount;
    }

    /** At least one thread; the maximum is raised to match when it is lower. */
    public void setCoreThreadCount(int count) {
        this.coreThreadCount = Math.max(1, count);
        if (maxThreadCount < coreThreadCount) {
            maxThreadCount = coreThreadCount;
        }
    }

    public int getMaxThreadCount() {
        return maxThreadCount;
    }

    /** Never below the core count. */
    public void setMaxThreadCount(int count) {
        this.maxThreadCount = Math.max(coreThreadCount, count);
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getMaxSizeKb() {
        return maxSizeKb;
    }

    public void setMaxSizeKb(long maxSizeKb) {
        this.maxSizeKb = maxSizeKb;
    }

    public boolean isAutoRetry() {
        return autoRetry;
    }

    public void setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isCdnSupport() {
        return cdnSupport;
    }

    public void setCdnSupport(boolean cdnSupport) {
        this.cdnSupport = cdnSupport;
    }

    public int getConnectTimeoutMs() {
        return connectTimeoutMs;
    }

    public int getReadTimeoutMs() {
        return readTimeoutMs;
    }
}
