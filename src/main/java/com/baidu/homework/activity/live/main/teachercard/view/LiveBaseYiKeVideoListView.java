/*
 * Home-page video block. setData titles the block from the data and adds one item per non-null
 * video, with cover and title. The item's target is the video's jump URL, or the video URL itself
 * when the jump URL is empty.
 */
package com.baidu.homework.activity.live.main.teachercard.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.homework.activity.live.main.view.index.HomeBlockLayout;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;

/**
 * 首页视频块：每个视频一个条目，点开它的跳转地址（没有时直接放视频地址）。
 */
public class LiveBaseYiKeVideoListView extends HomeBlockLayout {
    public LiveBaseYiKeVideoListView(Context context) {
        super(context);
    }

    public LiveBaseYiKeVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Indexoperatedata.VideoBlock block) {
        // A null block still goes through reset and finish, with an empty title and no items.
        reset(block == null ? "" : block.title);
        if (block != null && block.list != null) {
            for (Indexoperatedata.VideoBlock.VideoItem item : block.list) {
                if (item != null) {
                    // Null or empty jumpUrl both fall back to videoUrl. No description is passed
                    // for these items.
                    addItem(item.coverUrl, item.title, "", TextUtils.isEmpty(item.jumpUrl) ? item.videoUrl : item.jumpUrl);
                }
            }
        }
        finish();
    }
}
