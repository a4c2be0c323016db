package com.baidu.homework.download;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.homework.download.base.presenter.LiveDownloadBasePresenter;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.flow.cache.RoomDownCache;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.dradenor.yike.mvp.plugin.plugin.dialog.LiveRoomDialog;
import com.syronix.airclass.resourcedown.core.download.DownloadInfo;
import com.syronix.airclass.resourcedown.core.download.DownloadPaths;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.download.model.LiveDownloadInfo;
import app.download.model2.TaskInfo;
import app.download.view.DownloadViewController;
import app.live.view.StepListener;
import app.live.view.StepUiCallback;
import downloaderror.DownloadStatus;
import livelog.LiveLogDownload;

/**
 * The page a room opens before it enters: checks the camera and microphone, the free space, then
 * downloads the lesson's courseware (the room's download list, RoomDownInfoList, from the intent
 * or from RoomDownCache) into the resource folders, and opens the room when every file is there.
 */
public class LiveCoursewareDownloadActivity extends LiveDownloadBaseActivity {
    public static final String EXTRA_PRELOAD = "preload";
    public static final String EXTRA_ROOM_INTENT = "roomIntent";

    private CoursewarePresenter presenter;
    private LiveDownloadInfo downloadData;

    /**
     * The download page for a lesson; roomIntent (may be null) is started once the courseware is
     * downloaded.
     */
    public static Intent createIntent(Context context, long courseId, long lessonId, RoomDownInfoList downList,
                                      Intent roomIntent) {
        Intent intent = new Intent(context, LiveCoursewareDownloadActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("lessonId", lessonId);
        if (downList != null) {
            intent.putExtra(EXTRA_PRELOAD, downList);
        }
        if (roomIntent != null) {
            intent.putExtra(EXTRA_ROOM_INTENT, roomIntent);
        }
        return intent;
    }

    @Override
    public void onIntentDataReceived() {
        downloadData = buildDownloadData();
        presenter = new CoursewarePresenter(this, getCourseId(), getLessonId());
    }

    private RoomDownInfoList readDownList() {
        Serializable extra = getIntent().getSerializableExtra(EXTRA_PRELOAD);
        if (extra instanceof RoomDownInfoList) {
            return (RoomDownInfoList) extra;
        }
        return RoomDownCache.getInstance().getValue(getCourseId(), getLessonId());
    }

    /**
     * One task per file of the list: the lesson's resource packs and its courseware zips, each
     * with its CDN copies, placed by DownloadPaths; zips are unpacked.
     */
    private LiveDownloadInfo buildDownloadData() {
        List<TaskInfo> tasks = new ArrayList<>();
        RoomDownInfoList downList = readDownList();
        boolean cdn = false;
        if (downList != null) {
            List<DownloadInfo> infos = new ArrayList<>(DownloadInfo.fromRoomDownInfo(downList));
            infos.addAll(DownloadInfo.fromLectureZips(downList));
            for (DownloadInfo info : infos) {
                String downPath = DownloadPaths.getDownPath(info, getCourseId(), getLessonId());
                String unzipPath = DownloadPaths.getUnZipPath(info, getCourseId(), getLessonId());
                TaskInfo task = new TaskInfo(info.url, info.md5, downPath, unzipPath);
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
        }
        LiveLogDownload.logger.info("courseware tasks:" + tasks.size() + " lessonId:" + getLessonId());
        return new LiveDownloadInfo(getCourseId(), getLessonId(), tasks, cdn, 0L);
    }

    @Override
    public LiveRoomDialog getExitDialog() {
        return new LiveRoomDialog();
    }

    @Override
    public LiveDownloadBasePresenter getDownloadPresenter() {
        return presenter;
    }

    @Override
    public StepUiCallback getDownloadUiManger() {
        return new DownloadViewController(this, getCourseId(), getLessonId());
    }

    @Override
    public String[] getNeedCheckPermission() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }

    @Override
    public StepListener getDownloadStepRecordImpl() {
        return null;
    }

    @Override
    public LiveDownloadInfo getDownloadData() {
        return downloadData;
    }

    /** Opens the room once every file is downloaded. */
    void onCoursewareReady() {
        Intent roomIntent = getIntent().getParcelableExtra(EXTRA_ROOM_INTENT);
        if (roomIntent != null) {
            startActivity(roomIntent);
        }
        finish();
    }

    static class CoursewarePresenter extends LiveDownloadBasePresenter {
        private final LiveCoursewareDownloadActivity page;

        CoursewarePresenter(LiveCoursewareDownloadActivity activity, long courseId, long lessonId) {
            super((LiveBaseActivity) activity, courseId, lessonId);
            this.page = activity;
        }

        @Override
        public void notifyDownloadStatus(DownloadStatus downloadStatus, TaskInfo taskInfo) {
            if (downloadStatus == DownloadStatus.OnComplete) {
                page.onCoursewareReady();
            }
        }
    }
}
