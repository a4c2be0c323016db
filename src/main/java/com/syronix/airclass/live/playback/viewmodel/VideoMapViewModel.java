package com.syronix.airclass.live.playback.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.baidu.homework.common.net.model.v1.PlaybackInfo;
import com.baidu.homework.common.net.model.v1.Videomap;

/**
 * The stage a playback page shows: its video map (exercises, knowledge points) and its play info.
 * Shared by the page's fragments.
 */
public class VideoMapViewModel extends ViewModel {
    public final MutableLiveData<Videomap> videoMap = new MutableLiveData<>();
    public final MutableLiveData<PlaybackInfo> playbackInfo = new MutableLiveData<>();

    public static VideoMapViewModel getInstance(FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(VideoMapViewModel.class);
    }
}
