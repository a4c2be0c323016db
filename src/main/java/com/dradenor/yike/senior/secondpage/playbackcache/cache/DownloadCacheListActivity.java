/*
 * Lists a course's lessons from a server request and can report the local cache state of each
 * lesson's replay. The course id comes from the intent. onCreate fills the adapter when the
 * request answers, and getVideoStatus translates a stored video's numeric state into the adapter's
 * status constants.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.cache;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Getcoursecachevideolist;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.syronix.airclass.sale.R;

import java.util.ArrayList;

import cache.CacheChecker;

/**
 * The lessons of one course whose replays can be cached ("缓存更多"), as the backend lists them,
 * each with the state of its download on this device.
 */
public class DownloadCacheListActivity extends LiveBaseActivity {
    /**
     * Defaults to 0 when the intent has no "courseId".
     */
    private long courseId;
    private DownloadCacheListAdapter adapter;

    /** fromDownload: opened from the download screens. */
    public static Intent createIntent(Context context, long courseId, boolean fromDownload) {
        Intent intent = new Intent(context, DownloadCacheListActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("fromDownload", fromDownload);
        return intent;
    }

    @Override
    public void receiveInputBundleParameter(Intent intent) {
        courseId = intent.getLongExtra("courseId", 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_teaching_senior_download_cache_list_activity);
        setTitleText(R.string.live_teaching_senior_download_cache_more);
        adapter = new DownloadCacheListAdapter(this);
        ListView listView = findViewById(R.id.senior_download_cache_list);
        listView.setAdapter(adapter);
        // The list gets data only in one of the two listeners below.
        Net.post(this, Getcoursecachevideolist.Input.buildInput(courseId), new Net.SuccessListener<Getcoursecachevideolist>() {
            @Override
            public void onResponse(Getcoursecachevideolist response) {
                // A null response leaves both the list and the title unchanged.
                if (response == null) {
                    return;
                }
                if (!response.courseName.isEmpty()) {
                    // The server's course name replaces the default title only when it is
                    // non-empty.
                    setTitleText(response.courseName);
                }
                adapter.setData(response.lessonList);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError e) {
                // On a network error the adapter gets an empty list instead of keeping whatever it
                // held.
                adapter.setData(new ArrayList<Getcoursecachevideolist.LessonItem>());
            }
        });
    }

    /** The download state of lessonId's replay, as a DownloadCacheListAdapter STATUS_* value. */
    public int getVideoStatus(long lessonId) {
        // The lookup is by the lesson id as a string; no stored video means the replay was never
        // cached.
        VideoInfo info = CacheChecker.findCachedVideo("" + lessonId);
        if (info == null) {
            return DownloadCacheListAdapter.STATUS_UN_DOWNLOAD;
        }
        // For example, state 4 gives STATUS_PAUSE and state 0 gives STATUE_PENDIND.
        switch (info.state) {
            case 0:
                return DownloadCacheListAdapter.STATUE_PENDIND;
            case 1:
                return DownloadCacheListAdapter.STATUS_DOWNLOADING;
            case VideoInfo.STATE_DONE:
                return DownloadCacheListAdapter.STATUS_COMPLETE;
            case 4:
                return DownloadCacheListAdapter.STATUS_PAUSE;
            case VideoInfo.STATE_EXPIRED:
                return DownloadCacheListAdapter.STATUE_EXPIRE;
            default:
                // A broken download (3) is to be downloaded again.
                return DownloadCacheListAdapter.STATUS_UN_DOWNLOAD;
        }
    }
}
