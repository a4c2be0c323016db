/*
 * Home-page block for lessons in progress. setData titles the block from the data and adds one
 * item per non-null lesson, with no image and no description. The tap override sets the public
 * isClicked flag before the base class handles the URL, so the page holding the block can check it
 * later.
 */
package com.baidu.homework.activity.live.main.teachercard.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.homework.activity.live.main.view.index.HomeBlockLayout;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;

/**
 * 首页"正在上的课"（回放）块。点过之后 isClicked 为 true，页面回来时据此刷新首页数据。
 */
public class LivePlaybackView extends HomeBlockLayout {
    /**
     * Set to true on any item tap. Nothing in this class sets it back to false, so it stays true
     * across later setData calls.
     */
    public boolean isClicked;

    public LivePlaybackView(Context context) {
        super(context);
    }

    public LivePlaybackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Indexoperatedata.Bankeing bankeing) {
        reset(bankeing == null ? "" : bankeing.title);
        if (bankeing != null && bankeing.list != null) {
            for (Indexoperatedata.Bankeing.BankeItem item : bankeing.list) {
                if (item != null) {
                    // Lessons have no cover image, so an empty image URL is passed for every item.
                    addItem("", item.lessonName, "", item.jumpUrl);
                }
            }
        }
        finish();
    }

    @Override
    protected void onItemClick(String url) {
        // The flag is set before the base class handles the tap, so it is already true whatever
        // that handling does.
        isClicked = true;
        super.onItemClick(url);
    }
}
