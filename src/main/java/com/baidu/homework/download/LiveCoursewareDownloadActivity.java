package com.baidu.homework.download;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.baidu.homework.download.base.presenter.LiveDownloadBasePresenter;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.flow.cache.RoomDownCache;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.dradenor.yike.mvp.plugin.plugin.dialog.LiveRoomDialog;
import com.syronix.airclass.resourcedown.core.download.DownloadInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.download.model.LiveDownloadInfo;
import app.download.model2.TaskInfo;
import downloadcontrol.ResourceDownloader;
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
        List<DownloadInfo> infos = new ArrayList<>();
        RoomDownInfoList downList = readDownList();
        if (downList != null) {
            infos.addAll(DownloadInfo.fromRoomDownInfo(downList));
            infos.addAll(DownloadInfo.fromLectureZips(downList));
        }
        LiveDownloadInfo data = ResourceDownloader.buildTasks(infos, getCourseId(), getLessonId(), false);
        LiveLogDownload.logger.info("courseware tasks:" + data.getDownLoadList().size() + " lessonId:" + getLessonId());
        return data;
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
