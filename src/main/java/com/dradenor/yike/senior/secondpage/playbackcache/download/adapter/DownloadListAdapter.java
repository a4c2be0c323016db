/*
 * Shows either the caching or the cached video list from DownloadInfoUtil, chosen by the mode
 * fixed at construction. It reuses the parent's row binding and managing taps; only the count,
 * items, row text and tap action differ from the course list.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.download.adapter;

import android.content.Context;

import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.dradenor.yike.senior.secondpage.playbackcache.download.DownloadInfoUtil;
import com.dradenor.yike.senior.secondpage.playbackcache.download.DownloadListActivity;

import java.util.List;

import live.playback.launch.PlaybackLauncher;
import live.playback.launch.PlaybackVideoInfo;

/**
 * The videos of one list: mode 1 those still caching, mode 2 a course's cached ones. A tapped
 * cached video plays through the playback launcher; while managing a tap checks it.
 */
public class DownloadListAdapter extends DownloadCourseListAdapter {
    public static final int MODE_CACHING = 1;
    public static final int MODE_CACHED = 2;

    private final int mode;

    public DownloadListAdapter(Context context, DownloadListActivity activity, DownloadInfoUtil infoUtil, int mode) {
        super(context, activity, infoUtil, mode);
        this.mode = mode;
    }

    private List<VideoInfo> list() {
        // Any mode other than MODE_CACHING reads the cached list.
        return mode == MODE_CACHING ? infoUtil.mCachingList : infoUtil.mCachedList;
    }

    @Override
    public int getCount() {
        return list().size();
    }

    @Override
    public Object getItem(int position) {
        return list().get(position);
    }

    private static String stateText(int state) {
        // Any state not listed here falls to "已缓存".
        switch (state) {
            case 0:
                return "等待中";
            case 1:
                return "下载中";
            case 3:
                return "下载失败";
            case 4:
                return "已暂停";
            case VideoInfo.STATE_EXPIRED:
                return "已过期";
            default:
                return "已缓存";
        }
    }

    @Override
    public void bindView(int position, RowHolder holder, Object item) {
        VideoInfo info = (VideoInfo) item;
        // The row title is the file name, and the text under it is the state label.
        bindRow(holder, info, info.fileName, stateText(info.state));
    }

    /** A cached video plays; one still caching has nothing to play yet. */
    @Override
    protected void onItemTap(VideoInfo info) {
        if (mode == MODE_CACHED) {
            // The launch passes the video and course ids with a null third argument and the
            // "download" source tag.
            PlaybackLauncher.prepareAndPlay(activity, new PlaybackVideoInfo(info.videoId, info.courseId), null, "download");
        }
    }
}
