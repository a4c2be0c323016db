package com.syronix.airclass.resourcedown.playback;

import android.widget.FrameLayout;

import com.syronix.airclass.resourcedown.live.DownLoadPresenter;

import playbackinfo.PlaybackInfo;

/** The resource download before a replay: the same steps as a live lesson's, then the replay opens. */
public class DownLoadPlayBackPresenter extends DownLoadPresenter<PlaybackInfo> {

    public DownLoadPlayBackPresenter(PlaybackInfo info, FrameLayout target) {
        super(info, target);
    }
}
