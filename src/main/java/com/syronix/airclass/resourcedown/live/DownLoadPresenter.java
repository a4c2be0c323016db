package com.syronix.airclass.resourcedown.live;

import android.app.Activity;
import android.widget.FrameLayout;

import com.syronix.airclass.resourcedown.DownLoadBasePresenter;
import com.syronix.airclass.resourcedown.DownLoadFragment;
import com.syronix.airclass.resourcedown.core.download.DownloadInfo;

import downloadcontrol.ResourceDownloader;
import liveinfo.LiveInfo;

/**
 * The courseware download of a live lesson: the lesson's download list from the page's intent is
 * downloaded into the lesson's folders, then the room opens. An empty list, or a failed download
 * or unzip, shows the error view, whose retry starts the download again.
 */
public class DownLoadPresenter<T extends LiveInfo> extends DownLoadBasePresenter<T> {
    /** Whether the list was read already: a later load comes from a failure. */
    private boolean listRead;

    public DownLoadPresenter(T info, FrameLayout target) {
        super(info, target);
    }

    @Override
    public void initData() {
        LiveInfo info = getHost();
        ResourceDownloader.getInstance().setLesson(info.courseId, info.lessonId);
        loadingView.startDownload();
    }

    @Override
    public void loadEntryData(boolean offlineMode) {
        LiveInfo info = getHost();
        if (info == null) {
            return;
        }
        if (offlineMode) {
            DownLoadFragment.log.d("download_presenter ", "课件就绪,进入课堂");
            Activity page = info.activity;
            if (info.roomIntent != null) {
                page.startActivity(info.roomIntent);
            }
            page.finish();
            return;
        }
        if (!listRead) {
            listRead = true;
            if (info.downList != null) {
                downloadItems.addAll(DownloadInfo.fromRoomDownInfo(info.downList));
                downloadItems.addAll(DownloadInfo.fromLectureZips(info.downList));
            }
            if (!downloadItems.isEmpty()) {
                startDownLoad();
                return;
            }
        }
        loadingView.showDownErrorView();
    }
}
