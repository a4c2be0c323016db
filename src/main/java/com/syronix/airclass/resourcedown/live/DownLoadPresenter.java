package com.syronix.airclass.resourcedown.live;

import android.app.Activity;
import android.widget.FrameLayout;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.livecommon.baseroom.flow.cache.RoomDownCache;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.syronix.airclass.resourcedown.DownLoadBasePresenter;
import com.syronix.airclass.resourcedown.DownLoadFragment;
import com.syronix.airclass.resourcedown.core.download.DownloadInfo;

import downloadcontrol.ResourceDownloader;
import liveinfo.LiveInfo;

/**
 * The courseware download of a live lesson: the lesson's download list (from the page's intent,
 * else RoomDownCache, else loaded from the backend and kept there) is downloaded into the
 * lesson's folders, then the room opens. An empty list, a list that can't be loaded, or a failed
 * download or unzip, shows the error view, whose retry starts again.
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
            if (info.downList == null) {
                info.downList = RoomDownCache.getInstance().getValue(info.lessonId, info.courseId);
            }
            if (info.downList == null) {
                loadDownList(info);
                return;
            }
            listRead = true;
            downloadItems.addAll(DownloadInfo.fromRoomDownInfo(info.downList));
            downloadItems.addAll(DownloadInfo.fromLectureZips(info.downList));
            if (!downloadItems.isEmpty()) {
                startDownLoad();
                return;
            }
        }
        loadingView.showDownErrorView();
    }

    private void loadDownList(final LiveInfo info) {
        Net.post(info.activity, RoomDownInfoList.Input.buildInput(info.courseId, info.lessonId),
                new Net.SuccessListener<RoomDownInfoList>() {
                    @Override
                    public void onResponse(RoomDownInfoList response) {
                        if (!active) {
                            return;
                        }
                        RoomDownCache.getInstance().put(info.lessonId, info.courseId, response);
                        info.downList = response == null ? new RoomDownInfoList() : response;
                        loadEntryData(false);
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        DownLoadFragment.log.e("download_presenter ", "下载列表请求失败 " + error);
                        if (active) {
                            loadingView.showDownErrorView();
                        }
                    }
                });
    }
}
