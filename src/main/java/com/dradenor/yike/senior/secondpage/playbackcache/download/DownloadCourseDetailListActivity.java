/*
 * Shows the download list for a single course, or, when cachingVideo is true, the videos still
 * downloading. It builds on DownloadListActivity. toHere starts it with the course id and the
 * caching flag as extras. onCreate sets the title, cacheType and a stat event, and createAdapter
 * wires up the pull list, the adapter and, for a finished course only, a header row that opens the
 * cache list. Data lives in mInfoUtil: updateVideoList asks it to reload, and onRefreshList and
 * the check callbacks redraw from mCachingList or mCachedList. changeMonitorView switches between
 * normal mode (0) and manage mode (1).
 */
package com.dradenor.yike.senior.secondpage.playbackcache.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;
import com.dradenor.yike.senior.secondpage.playbackcache.cache.DownloadCacheListActivity;
import com.dradenor.yike.senior.secondpage.playbackcache.download.adapter.DownloadListAdapter;

import java.util.List;

/**
 * 下载管理--专辑详情
 */
public class DownloadCourseDetailListActivity extends DownloadListActivity {
    private String courseName;
    /**
     * Header row inflated in createAdapter and added to the list only for a finished course.
     * changeMonitorView sets its enabled state in both modes, so createAdapter must have run first
     * or the call would hit null.
     */
    private View headerView;
    /**
     * Used by the Robust hot-patch library; each PatchProxy.proxy guard below returns early only
     * when a loaded patch handles the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void toHere(Context context, long courseId, boolean isCaching) {
        if (PatchProxy.proxy(new Object[]{context, new Long(courseId), new Byte(isCaching ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 57106, new Class[]{Context.class, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The course id and caching flag travel as the extras courseId and cachingVideo.
        Intent intent = new Intent(context, DownloadCourseDetailListActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("cachingVideo", isCaching);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
        // not an Activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 57107, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        this.cachingVideo = this.cachingVideo;
        // In the in-progress list the title is a fixed label; for a finished course it is the
        // course name looked up by mCourseId.
        setTitleText(this.cachingVideo ? "下载中" : mInfoUtil.getCourseName(mCourseId));
        // cacheType is 2 for the in-progress list and 1 for a finished course. The adapter mode in
        // createAdapter uses the opposite numbers (1 caching, 2 finished).
        cacheType = this.cachingVideo ? 2 : 1;
        // Only the finished-course event carries the course id as a parameter.
        if (cachingVideo) {
            StatisticsBase.onNlogStatEvent("YK_N318_0_3");
        } else {
            StatisticsBase.onNlogStatEvent("YK_N319_0_3",
                "courseID", "" + mCourseId);
        }
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57109, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The first load goes through the same path as later reloads.
        updateVideoList();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57108, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        isPause = true;
        // Removes this screen as the shared dispatcher's download listener so progress callbacks
        // stop arriving while it is paused.
        GuardVideoInfoDispatcher.getInstance().setDownloadListener(null);
    }

    @Override
    public void updateVideoList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57110, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (cachingVideo) {
            // The in-progress list passes -1 instead of a course id; a finished course loads by
            // its own mCourseId.
            mInfoUtil.updateVideoList(this, -1);
        } else {
            mInfoUtil.updateVideoList(this, mCourseId);
        }
    }

    @Override
    public void doItemCheck(boolean isCheck, VideoInfo videoInfo) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCheck ? (byte) 1 : (byte) 0), videoInfo}, this, changeQuickRedirect, false, 57111, new Class[]{Boolean.TYPE, VideoInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stores the check in mInfoUtil first, so the redraw and updateManagerStatus both see the
        // new selection.
        mInfoUtil.doCheck(isCheck, videoInfo);
        if (mDownloadListAdapter != null) {
            mDownloadListAdapter.notifyDataSetChanged();
        }
        updateManagerStatus();
    }

    @Override
    public void createAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57112, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs first so selectPosition is already set when the layout listener below scrolls to
        // it.
        checkSelectPosition();
        mDisplayDownloadListView = (ListPullView)findViewById(R.id.senior_download_list);
        mDisplayDownloadListView.setCanContentSwipeHorizontal(true);
        View emptyView = View.inflate(this, R.layout.live_teaching_senior_my_cache_couse_empty, null);
        headerView = View.inflate(this, R.layout.live_teaching_senior_my_cache_couse_header, null);
        // The empty view appears whenever refresh is told the list is empty.
        mDisplayDownloadListView.setEmptyView(emptyView);
        // Adapter mode 1 is the in-progress list and 2 a finished course.
        mDownloadListAdapter = new DownloadListAdapter(this, this, mInfoUtil, cachingVideo ? 1 : 2);
        mDisplayDownloadListView.getListView().setAdapter(mDownloadListAdapter);
        // The header that links to the cache list exists only for a finished course.
        if (!cachingVideo) {
            mDisplayDownloadListView.getListView().addHeaderView(headerView);
            headerView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 57116, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    StatisticsBase.onNlogStatEvent("YK_N319_1_2",
                            "courseID", "" + mCourseId);
                    // Any exception from building or starting the intent is printed and swallowed,
                    // so a tap cannot crash the screen.
                    try {
                        startActivity(DownloadCacheListActivity.createIntent(view.getContext(), mCourseId, true));
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        mDisplayDownloadListView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUpdate(boolean isRefresh) {
                if (PatchProxy.proxy(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57117, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The right button state is decided from mCourseTaskList before updateVideoList
                // reloads. The list is then redrawn, and refresh is told whether mCourseTaskList
                // is empty.
                if (mInfoUtil.mCourseTaskList.isEmpty()) {
                    setRightButtonText("\u7ba1\u7406", R.color.live_common_gray_3);
                    setRightEnabled(false);
                } else {
                    setRightEnabled(true);
                }
                updateVideoList();
                mDownloadListAdapter.notifyDataSetChanged();
                mDisplayDownloadListView.refresh(mInfoUtil.mCourseTaskList.isEmpty(), false, false);
            }
        });
        // Same button rule as in onUpdate, applied once for the first draw.
        if (mInfoUtil.mCourseTaskList.isEmpty()) {
            setRightButtonText("\u7ba1\u7406", R.color.live_common_gray_3);
            setRightEnabled(false);
        } else {
            setRightEnabled(true);
        }
        mDisplayDownloadListView.prepareLoad(Integer.MAX_VALUE);
        mDisplayDownloadListView.refresh(mInfoUtil.mCourseTaskList.isEmpty(), false, false);
        // Runs after the first layout only: it jumps to selectPosition and then removes itself, so
        // later layouts do not snap the list back there.
        mDisplayDownloadListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57118, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                mDisplayDownloadListView.getListView().setSelection(selectPosition);
                mDisplayDownloadListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Scans the active list for the first entry whose resourceId equals selectTaskId and stores
     * its index. With no match, selectPosition keeps its previous value. For example, ids [a, b,
     * c] with selectTaskId b give 1.
     */
    private void checkSelectPosition() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57113, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<VideoInfo> videoInfoList = cachingVideo ? mInfoUtil.mCachingList : mInfoUtil.mCachedList;
        for (int i = 0; i < videoInfoList.size(); i++) {
            if (videoInfoList.get(i).resourceId.equals(selectTaskId)) {
                selectPosition = i;
                return;
            }
        }
    }

    @Override
    public synchronized void changeMonitorView(int id) {
        if (PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 57114, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((DownloadListAdapter)mDownloadListAdapter).setCurrentState(id);
        // The adapter has already received the new state above, even when the empty check below
        // returns early.
        if (id == 1) {// 管理
            // Manage mode is refused for an empty active list; currentStatus and the buttons stay
            // as they were.
            if (cachingVideo ? mInfoUtil.mCachingList.isEmpty() : mInfoUtil.mCachedList.isEmpty()) {
                return;
            }
            currentStatus = 1;
            // Each manage session starts with no pending deletions, so the delete button is shown
            // but disabled with a count of 0.
            mInfoUtil.mDeleteTaskList.clear();
            setRightButtonText(R.string.live_teaching_senior_cancel);
            setDeleteBtnVisible(true);
            setDeleteEnabled(false, 0);
            // The header is disabled while selecting so the cache list cannot be opened in manage
            // mode.
            headerView.setEnabled(false);
            if (cachingVideo) {
                StatisticsBase.onNlogStatEvent("YK_N318_1_2");
            } else {
                StatisticsBase.onNlogStatEvent("YK_N319_3_2", "courseID", "" + mCourseId);
            }
        } else if (id == 0) {
            // Ids other than 0 and 1 only update the adapter state and redraw.
            currentStatus = 0;
            setRightButtonText(R.string.download_monitor_right_control);
            setDeleteBtnVisible(false);
            headerView.setEnabled(true);
        }
        mDownloadListAdapter.notifyDataSetChanged();
    }

    @Override
    public synchronized void onRefreshList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57115, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Emptiness of the active list (in progress or finished) drives both the pull view and
        // setRightInVisible, which receives !isEmpty.
        boolean isEmpty = (cachingVideo ? mInfoUtil.mCachingList : mInfoUtil.mCachedList).isEmpty();
        mDisplayDownloadListView.refresh(isEmpty, false, false);
        if (mDownloadListAdapter != null) {
            mDownloadListAdapter.notifyDataSetChanged();
        }
        setRightInVisible(!isEmpty);
    }
}
