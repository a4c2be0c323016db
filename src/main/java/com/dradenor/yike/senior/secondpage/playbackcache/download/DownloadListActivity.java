package com.dradenor.yike.senior.secondpage.playbackcache.download;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.playback.DownloadListener;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.syronix.airclass.sale.R;

/**
 * The download screens' base: a list of cached videos under a title bar whose right button
 * ("管理") switches to managing, where checked videos are deleted from the bottom bar. Subclasses
 * load their list, make its adapter and follow the managing state.
 */
public abstract class DownloadListActivity extends LiveBaseActivity implements DownloadListener {
    public DownloadInfoUtil mInfoUtil = new DownloadInfoUtil();
    public BaseAdapter mDownloadListAdapter;
    public ListPullView mDisplayDownloadListView;
    /** The course shown ("courseId"), and whether the caching videos are shown ("cachingVideo"). */
    public long mCourseId;
    public boolean cachingVideo;
    /** The item to scroll to ("selectTaskId") and its position once found. */
    public String selectTaskId;
    public int selectPosition;
    /** 0 the course list, 1 a course's cached videos, 2 the caching videos. */
    public int cacheType;
    /** 0 browsing, 1 managing. */
    public int currentStatus;
    public boolean isPause;
    private TextView deleteButton;

    public abstract void init();

    public abstract void updateVideoList();

    public abstract void doItemCheck(boolean isCheck, VideoInfo videoInfo);

    public abstract void createAdapter();

    public abstract void changeMonitorView(int id);

    public abstract void onRefreshList();

    @Override
    public void receiveInputBundleParameter(Intent intent) {
        mCourseId = intent.getLongExtra("courseId", 0);
        cachingVideo = intent.getBooleanExtra("cachingVideo", false);
        selectTaskId = intent.getStringExtra("selectTaskId");
        if (intent.getBooleanExtra("INPUT_NEED_LANDSCAPE", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_teaching_senior_download_list_activity);
        setRightButtonText(R.string.download_monitor_right_control);
        deleteButton = findViewById(R.id.senior_download_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each delete reaches onDelete, which reloads the list.
                mInfoUtil.deleteChecked(DownloadListActivity.this);
                changeMonitorView(0);
            }
        });
        setDeleteBtnVisible(false);
        init();
        createAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        GuardVideoInfoDispatcher.getInstance().setDownloadListener(this);
        updateVideoList();
    }

    @Override
    public void onRightButtonClicked(View v) {
        changeMonitorView(currentStatus == 1 ? 0 : 1);
    }

    /** Enables delete by how many videos are checked. */
    public void updateManagerStatus() {
        int count = mInfoUtil.mDeleteTaskList.size();
        setDeleteEnabled(count > 0, count);
    }

    public void setDeleteBtnVisible(boolean visible) {
        deleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDeleteEnabled(boolean enabled, int count) {
        deleteButton.setEnabled(enabled);
        deleteButton.setText(count > 0 ? getString(R.string.live_teaching_senior_download_delete) + "(" + count + ")"
                : getString(R.string.live_teaching_senior_download_delete));
    }

    @Override
    public void onPrepare(String guardId) {
    }

    @Override
    public void onStart(String guardId) {
    }

    @Override
    public void onProgress(String guardId) {
    }

    @Override
    public void onStop(String guardId) {
    }

    @Override
    public void onFinish(String guardId) {
        if (!isPause) {
            updateVideoList();
        }
    }

    @Override
    public void onDelete(String guardId) {
        if (!isPause) {
            updateVideoList();
        }
    }
}
