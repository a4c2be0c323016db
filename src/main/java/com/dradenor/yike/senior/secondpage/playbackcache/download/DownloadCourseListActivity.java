/*
 * Shows the top-level download management list, one row per course in mInfoUtil.mCourseTaskList,
 * on top of DownloadListActivity. toHere passes a resource id to preselect. createAdapter sets up
 * the pull list with a DownloadCourseListAdapter and scrolls to that entry after the first layout.
 * updateVideoList always reloads through mInfoUtil with -1, and onRefreshList and the check
 * callbacks redraw from mCourseTaskList. changeMonitorView toggles between normal (0) and manage
 * (1) modes, and onDestroy clears mInfoUtil.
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
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;
import com.dradenor.yike.senior.secondpage.playbackcache.download.adapter.DownloadCourseListAdapter;

/**
 * 下载管理主界面-----专辑列表
 */
public class DownloadCourseListActivity extends DownloadListActivity {
    /**
     * Used by the Robust hot-patch library; each guard below returns early only when a loaded
     * patch handles the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * selectTaskId names the course row to scroll to once the list has been laid out.
     */
    public static void toHere(Context context, String resourceId) {
        if (PatchProxy.proxy(new Object[]{context, resourceId}, null, changeQuickRedirect, true, 57119, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, DownloadCourseListActivity.class);
        intent.putExtra("selectTaskId", resourceId);
        // Android needs FLAG_ACTIVITY_NEW_TASK when the caller's context is not an Activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 57120, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            // The landscape flag is put on the intent before super.onCreate, so it is already
            // present when the superclass's onCreate runs.
            if (DensityUtils.needLandscape(getApplication())) {
                intent.putExtra("INPUT_NEED_LANDSCAPE", true);
            }
        }
        super.onCreate(savedInstanceState);
        setTitleText(R.string.live_teaching_senior_download_cache_course);
        // cacheType 0 marks the course-level list, unlike 1 and 2 in the per-course screen.
        cacheType = 0;
        this.cachingVideo = this.cachingVideo;
        StatisticsBase.onNlogStatEvent("YK_N206_0_3");
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57121, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        updateVideoList();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57129, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        isPause = true;
        // Stops download progress callbacks from reaching this screen while it is paused.
        GuardVideoInfoDispatcher.getInstance().setDownloadListener(null);
    }

    @Override
    public void updateVideoList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57122, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The course list always loads with -1 rather than a single course id.
        mInfoUtil.updateVideoList(this, -1);
    }

    @Override
    public void doItemCheck(boolean isCheck, VideoInfo videoInfo) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCheck ? (byte) 1 : (byte) 0), videoInfo}, this, changeQuickRedirect, false, 57123, new Class[]{Boolean.TYPE, VideoInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses the course-level check on mInfoUtil, then redraws and calls updateManagerStatus
        // with the new selection in place.
        mInfoUtil.doCourseCheck(isCheck, videoInfo);
        if (mDownloadListAdapter != null) {
            mDownloadListAdapter.notifyDataSetChanged();
        }
        updateManagerStatus();
    }

    @Override
    public void createAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57124, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        checkSelectPosition();
        mDisplayDownloadListView = (ListPullView)findViewById(R.id.senior_download_list);
        mDisplayDownloadListView.setCanContentSwipeHorizontal(true);
        View emptyView = View.inflate(this, R.layout.live_teaching_senior_my_cache_couse_empty, null);
        mDisplayDownloadListView.setEmptyView(emptyView);
        mDisplayDownloadListView.getListView().setVerticalScrollBarEnabled(false);
        // Adapter mode 0 is the course-level list.
        mDownloadListAdapter = new DownloadCourseListAdapter(this, this, mInfoUtil, 0);
        mDisplayDownloadListView.getListView().setAdapter(mDownloadListAdapter);
        mDisplayDownloadListView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUpdate(boolean isRefresh) {
                if (PatchProxy.proxy(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57131, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The button state comes from mCourseTaskList as it stood before the reload below;
                // the refresh afterwards uses the reloaded list.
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
        // Initial button state for the first draw, following the same rule as onUpdate.
        if (mInfoUtil.mCourseTaskList.isEmpty()) {
            setRightButtonText("\u7ba1\u7406", R.color.live_common_gray_3);
            setRightEnabled(false);
        } else {
            setRightEnabled(true);
        }
        mDisplayDownloadListView.prepareLoad(Integer.MAX_VALUE);
        mDisplayDownloadListView.refresh(mInfoUtil.mCourseTaskList.isEmpty(), false, false);
        // Scrolls to selectPosition once, then unregisters itself so later layouts leave the
        // scroll position alone.
        mDisplayDownloadListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57132, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                mDisplayDownloadListView.getListView().setSelection(selectPosition);
                mDisplayDownloadListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Stores the index of the first course whose resourceId equals selectTaskId; with no match
     * selectPosition is unchanged. For example, [x, y] with selectTaskId y gives 1.
     */
    private void checkSelectPosition() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57125, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < mInfoUtil.mCourseTaskList.size(); i++) {
            if (mInfoUtil.mCourseTaskList.get(i).resourceId.equals(selectTaskId)) {
                selectPosition = i;
                return;
            }
        }
    }

    @Override
    public synchronized void changeMonitorView(int id) {
        if (PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 57126, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((DownloadCourseListAdapter)mDownloadListAdapter).setCurrentState(id);
        // The adapter state was already switched above, even if this branch returns early.
        if (id == 1) {// 管理
            // With no courses, manage mode is not entered and the buttons stay unchanged.
            if (mInfoUtil.mCourseTaskList.isEmpty()) {
                return;
            }
            currentStatus = 1;
            // Pending deletions are cleared, and the delete button is shown disabled with a count
            // of 0.
            mInfoUtil.mDeleteTaskList.clear();
            setRightButtonText(R.string.live_teaching_senior_cancel);
            setDeleteBtnVisible(true);
            setDeleteEnabled(false, 0);
            StatisticsBase.onNlogStatEvent("YK_N206_2_2");
        } else if (id == 0) {
            // Returning to normal mode restores the right button text and hides the delete button.
            currentStatus = 0;
            setRightButtonText(R.string.download_monitor_right_control);
            setDeleteBtnVisible(false);
        }
        mDownloadListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57130, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // mInfoUtil is cleared after the framework teardown, and only when it is not null.
        if (mInfoUtil != null) {
            mInfoUtil.clear();
        }
    }

    @Override
    public synchronized void onRefreshList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57127, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Emptiness of mCourseTaskList drives the pull view refresh and setRightInVisible, which
        // receives !isEmpty.
        boolean isEmpty = mInfoUtil.mCourseTaskList.isEmpty();
        mDisplayDownloadListView.refresh(isEmpty, false, false);
        if (mDownloadListAdapter != null) {
            mDownloadListAdapter.notifyDataSetChanged();
        }
        setRightInVisible(!isEmpty);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57128, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a patch this only delegates to the default back handling.
        super.onBackPressed();
    }
}
