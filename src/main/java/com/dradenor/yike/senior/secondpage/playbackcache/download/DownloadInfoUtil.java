package com.dradenor.yike.senior.secondpage.playbackcache.download;

import android.content.Context;

import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The video lists of the download screens, read from the user's stored replays: the cached ones
 * (done or since expired), one entry per course of them, the ones still caching, and what is
 * checked for deleting.
 */
public class DownloadInfoUtil {
    /** The first cached video of each course, in storing order. */
    public final List<VideoInfo> mCourseTaskList = new ArrayList<>();
    /** Cached videos: all of them, or those of the course asked for. */
    public final List<VideoInfo> mCachedList = new ArrayList<>();
    /** Videos still waiting, downloading, broken or paused. */
    public final List<VideoInfo> mCachingList = new ArrayList<>();
    public final List<VideoInfo> mDeleteTaskList = new ArrayList<>();
    private final List<VideoInfo> allCached = new ArrayList<>();

    public static boolean isCached(VideoInfo info) {
        return info.state == VideoInfo.STATE_DONE || info.state == VideoInfo.STATE_EXPIRED;
    }

    /** Reloads the lists; courseId -1 keeps the cached videos of every course. */
    public void updateVideoList(DownloadListActivity activity, long courseId) {
        mCourseTaskList.clear();
        mCachedList.clear();
        mCachingList.clear();
        allCached.clear();
        for (VideoInfo info : GuardVideoInfoDispatcher.getInstance().getVideoInfoList()) {
            if (!isCached(info)) {
                mCachingList.add(info);
                continue;
            }
            allCached.add(info);
            if (courseId == -1 || info.courseId == courseId) {
                mCachedList.add(info);
            }
            if (findCourse(info.courseId) == null) {
                mCourseTaskList.add(info);
            }
        }
        // The screen's list is there once it made its adapter; before that it reads the lists itself.
        if (activity.mDownloadListAdapter != null) {
            activity.onRefreshList();
        }
    }

    private VideoInfo findCourse(long courseId) {
        for (VideoInfo info : mCourseTaskList) {
            if (info.courseId == courseId) {
                return info;
            }
        }
        return null;
    }

    public String getCourseName(long courseId) {
        VideoInfo info = findCourse(courseId);
        return info == null ? "" : info.courseName;
    }

    /** The cached videos of course courseId. */
    public List<VideoInfo> getCourseVideos(long courseId) {
        List<VideoInfo> out = new ArrayList<>();
        for (VideoInfo info : allCached) {
            if (info.courseId == courseId) {
                out.add(info);
            }
        }
        return out;
    }

    /** Checked videos are told apart by resourceId, so a reload keeps them checked. */
    public void doCheck(boolean isCheck, VideoInfo videoInfo) {
        VideoInfo checked = findChecked(videoInfo);
        if (checked != null) {
            mDeleteTaskList.remove(checked);
        }
        if (isCheck) {
            mDeleteTaskList.add(videoInfo);
        }
    }

    /** Checks or unchecks every cached video of the course of videoInfo. */
    public void doCourseCheck(boolean isCheck, VideoInfo videoInfo) {
        for (VideoInfo info : getCourseVideos(videoInfo.courseId)) {
            doCheck(isCheck, info);
        }
    }

    private VideoInfo findChecked(VideoInfo videoInfo) {
        for (VideoInfo info : mDeleteTaskList) {
            if (info.resourceId.equals(videoInfo.resourceId)) {
                return info;
            }
        }
        return null;
    }

    public boolean isChecked(VideoInfo videoInfo) {
        return findChecked(videoInfo) != null;
    }

    /** Deletes the checked videos with their files. */
    public void deleteChecked(Context context) {
        List<String> ids = new ArrayList<>();
        for (VideoInfo info : mDeleteTaskList) {
            ids.add(info.resourceId);
        }
        mDeleteTaskList.clear();
        GuardVideoInfoDispatcher.getInstance().removeTasks(context, ids);
    }

    public void clear() {
        mCourseTaskList.clear();
        mCachedList.clear();
        mCachingList.clear();
        mDeleteTaskList.clear();
        allCached.clear();
    }
}
