package com.dradenor.yike.mvp.video;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.screen.plugin.video.LiveVideoPlugin;

/**
 * The mixed-class room's teacher video: the live room's stream player (teacher's stream, the
 * second picture and the student's mic) in the room's video area; the room's services reach the
 * video and the student's voice through it.
 */
public class MvpVideoPlayerPresenter extends LiveVideoPlugin {

    public MvpVideoPlayerPresenter(LiveBaseActivity activity, ViewGroup videoParent) {
        super(activity, videoParent);
    }
}
