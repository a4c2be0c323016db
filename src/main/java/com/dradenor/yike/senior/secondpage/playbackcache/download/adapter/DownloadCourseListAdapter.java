/*
 * Lists one row per course that has cached videos, reading straight from the shared
 * DownloadInfoUtil lists. Its rows change only after those lists are reloaded and the list is
 * redrawn. Each row shows a check box while managing. bindRow sends taps to the screen's
 * doItemCheck in that state and to onItemTap otherwise, which subclasses override. RowHolder is
 * reused by DownloadListAdapter.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.download.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.homework.base.HolderAdapter;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.syronix.airclass.sale.R;
import com.dradenor.yike.senior.secondpage.playbackcache.download.DownloadCourseDetailListActivity;
import com.dradenor.yike.senior.secondpage.playbackcache.download.DownloadInfoUtil;
import com.dradenor.yike.senior.secondpage.playbackcache.download.DownloadListActivity;

/**
 * The courses with cached videos, one row each: its name and how many lessons are cached. A tap
 * opens the course's cached videos, or while managing checks the whole course.
 */
public class DownloadCourseListAdapter extends HolderAdapter<DownloadCourseListAdapter.RowHolder> {
    protected final DownloadListActivity activity;
    protected final DownloadInfoUtil infoUtil;
    /** 0 browsing, 1 managing (the screen's changeMonitorView ids). */
    private int currentState;

    public DownloadCourseListAdapter(Context context, DownloadListActivity activity, DownloadInfoUtil infoUtil, int mode) {
        super(context, R.layout.live_teaching_senior_download_list_item);
        this.activity = activity;
        this.infoUtil = infoUtil;
    }

    /**
     * This only changes the value rows read on their next bind; the caller must redraw the list to
     * show or hide the check boxes.
     */
    public void setCurrentState(int state) {
        currentState = state;
    }

    @Override
    public int getCount() {
        // Reads the list at call time, so the count follows the latest updateVideoList.
        return infoUtil.mCourseTaskList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoUtil.mCourseTaskList.get(position);
    }

    @Override
    public RowHolder onCreateViewHolder(View convertView, int key) {
        return new RowHolder(convertView);
    }

    @Override
    public void bindView(int position, RowHolder holder, Object item) {
        VideoInfo info = (VideoInfo) item;
        // Falls back to the course id when the name is empty. The count covers all cached videos
        // of the course, not only the filtered cached list; for example, three cached videos give
        // "已缓存3讲".
        bindRow(holder, info, info.courseName.isEmpty() ? "" + info.courseId : info.courseName,
                "已缓存" + infoUtil.getCourseVideos(info.courseId).size() + "讲");
    }

    /** Shows a row; a tap checks it while managing, else goes to onItemTap. */
    protected void bindRow(RowHolder holder, final VideoInfo info, String title, String describe) {
        holder.title.setText(title);
        holder.describe.setText(describe);
        // managing and checked are captured when the row is bound, so a tap uses the state from
        // the last bind. For example, a row bound unchecked sends true, and the row must be
        // rebound before a second tap can send false.
        final boolean managing = currentState == 1;
        final boolean checked = infoUtil.isChecked(info);
        holder.check.setVisibility(managing ? View.VISIBLE : View.GONE);
        holder.check.setChecked(checked);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (managing) {
                    activity.doItemCheck(!checked, info);
                } else {
                    onItemTap(info);
                }
            }
        });
    }

    /** Opens the course's cached videos. */
    protected void onItemTap(VideoInfo info) {
        DownloadCourseDetailListActivity.toHere(activity, info.courseId, false);
    }

    /** One row of live_teaching_senior_download_list_item; the video list uses it too. */
    public static class RowHolder implements HolderAdapter.ViewHolder {
        final View root;
        final CheckBox check;
        final TextView title;
        final TextView describe;

        RowHolder(View view) {
            root = view;
            check = view.findViewById(R.id.download_item_check);
            title = view.findViewById(R.id.download_item_title);
            describe = view.findViewById(R.id.download_item_describe);
        }
    }
}
