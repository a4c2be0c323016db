package downloadcontrol;

import android.text.TextUtils;

import com.syronix.airclass.resourcedown.core.download.DownloadInfo;
import com.syronix.airclass.resourcedown.core.download.DownloadPaths;

import java.util.ArrayList;
import java.util.List;

import app.download.DownloadManager2;
import app.download.model.LiveDownloadInfo;
import app.download.model2.TaskInfo;
import app.download.service.DownloadService;
import downloadcallback.DownloadCallback2;
import livelog.LiveLogDownload;

/**
 * The resource download of one lesson over the download engine (DownloadManager2): each resource
 * becomes a task placed by DownloadPaths, with its CDN copies; zips are unpacked. Slices wait
 * until startSliceDownloadNow. The engine's events go to the one callback set here.
 */
public class ResourceDownloader {
    private static final ResourceDownloader INSTANCE = new ResourceDownloader();

    private long courseId;
    private long lessonId;
    private boolean skipVerify;
    private List<DownloadInfo> pendingSlices;
    private DownloadCallback2 callback;

    public static ResourceDownloader getInstance() {
        return INSTANCE;
    }

    /** The lesson whose folders the resources go to. */
    public void setLesson(long courseId, long lessonId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    public void startDownload(long endTime, long startTime, List<DownloadInfo> items, boolean skipVerify) {
        this.skipVerify = skipVerify;
        pendingSlices = null;
        start(items);
    }

    public void startSliceDownload(long endTime, long startTime, List<DownloadInfo> items, List<DownloadInfo> slices,
                                   boolean skipVerify) {
        this.skipVerify = skipVerify;
        pendingSlices = new ArrayList<>(slices);
        start(items);
    }

    /** Starts the slices kept by startSliceDownload. */
    public void startSliceDownloadNow() {
        List<DownloadInfo> slices = pendingSlices;
        pendingSlices = null;
        if (slices != null && !slices.isEmpty()) {
            start(slices);
        }
    }

    /** The one callback that hears the engine's events; null stops them. */
    public void setCallback(DownloadCallback2 callback) {
        DownloadService.getInstance().unregisterCallback(this.callback);
        this.callback = callback;
        if (callback != null) {
            DownloadManager2.registerCallback(callback);
        }
    }

    public void stopDownload() {
        pendingSlices = null;
        DownloadManager2.stopDownloadService();
    }

    private void start(List<DownloadInfo> items) {
        LiveDownloadInfo data = buildTasks(items, courseId, lessonId, skipVerify);
        LiveLogDownload.logger.info("resource tasks:" + data.getDownLoadList().size() + " lessonId:" + lessonId);
        DownloadManager2.startDownload(data, false);
    }

    /**
     * One task per resource, placed by DownloadPaths for the lesson, with its CDN copies after its
     * own url; zips are unpacked. Without verification the md5 is not checked.
     */
    public static LiveDownloadInfo buildTasks(List<DownloadInfo> items, long courseId, long lessonId, boolean skipVerify) {
        List<TaskInfo> tasks = new ArrayList<>();
        boolean cdn = false;
        for (DownloadInfo info : items) {
            String downPath = DownloadPaths.getDownPath(info, courseId, lessonId);
            String unzipPath = DownloadPaths.getUnZipPath(info, courseId, lessonId);
            TaskInfo task = new TaskInfo(info.url, skipVerify ? "" : info.md5, downPath, unzipPath);
            task.setFileType(info.fileType);
            task.setFileName(info.name);
            List<String> urls = DownloadInfo.extractUrls(info.cdnUrls);
            if (urls != null && !urls.isEmpty()) {
                if (!TextUtils.isEmpty(info.url) && !urls.contains(info.url)) {
                    urls.add(0, info.url);
                }
                task.setUrlList(urls, true);
                cdn = true;
            }
            String path = info.url == null ? "" : info.url;
            int q = path.indexOf('?');
            task.setAutoUnzip((q >= 0 ? path.substring(0, q) : path).endsWith(".zip"));
            tasks.add(task);
        }
        return new LiveDownloadInfo(courseId, lessonId, tasks, cdn, 0L);
    }
}
