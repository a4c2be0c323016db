/*
 * Holds the exercise currently in play and acts on it through the LivePlaybackPresenter.
 * seekPastItem jumps past the item's endTime, but only when its exerciseType is 4. pausePlayback
 * hides the player controls. setItem must be called before seekPastItem can do anything. release
 * drops the activity, presenter and item, after which pausePlayback and seekPastItem do nothing.
 */
package com.syronix.airclass.live.playback.question;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.model.v1.Videomap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.airclass.live.playback.base.PlaybackBaseActivity;

import live.playback.LivePlaybackPresenter;

public class QuestionCard {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PlaybackBaseActivity activity;
    private LivePlaybackPresenter playback;

    private Videomap.ExerciseNewListItem currentItem;

    /**
     * 当前互动的类型是否为 4
     */
    private boolean isInteractiveType(){
        // An unset item, or one cleared by release, counts as not type 4.
        if(currentItem == null){
            return false;
        }
        int typeCode = currentItem.exerciseType;
        return typeCode == 4;
    }

    public QuestionCard(@NonNull LivePlaybackPresenter playback) {
        this.playback = playback;
        // The activity is taken from the presenter once, here, and kept until release.
        this.activity = playback.getPlaybackActivity();
    }

    public ViewGroup getCardLayout(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18377, new Class[0], ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        } else {
            // Looked up again on each call from the presenter's root view rather than cached.
            return (ViewGroup) playback.getRootView().findViewById(R.id.ll_playback_card_layout);
        }
    }

    public void pausePlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18376, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(playback != null){
            playback.hideControls();
        }
    }

    /**
     * 释放卡片
     */
    public void release(){
        activity = null;
        playback = null;
        currentItem = null;
    }

    /**
     * 设置基础互动数据
     */
    public void setItem(Videomap.ExerciseNewListItem item){
        this.currentItem = item;
    }

    /**
     * 跳过item
     */
    public void seekPastItem() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18375, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns early unless an item is set and its exerciseType is 4.
        if(currentItem == null || !isInteractiveType()){
            return;
        }
        if(playback != null){
            //seek到结束时间之后一秒
            playback.seekTo((int)(currentItem.endTime+1));
        }
    }
}
