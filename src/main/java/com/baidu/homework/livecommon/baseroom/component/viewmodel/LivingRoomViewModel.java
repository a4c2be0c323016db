package com.baidu.homework.livecommon.baseroom.component.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * State of the live room that its plugins follow, one per room activity: whether the video shows
 * full screen. The room sets the mode when the user switches; plugins observe it to hide or
 * resize their views.
 */
public class LivingRoomViewModel extends ViewModel {

    /** How the room's video shows: in its normal place, or over the whole screen. */
    public enum ScreenMode {
        normal,
        full
    }

    private final MutableLiveData<ScreenMode> screenMode = new MutableLiveData<>(ScreenMode.normal);
    private final MutableLiveData<Long> forceFinish = new MutableLiveData<>();

    /** The room's view model (made on first use, kept while the activity lives). */
    public static LivingRoomViewModel getVm(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(LivingRoomViewModel.class);
    }

    public static LivingRoomViewModel of(FragmentActivity activity) {
        return getVm(activity);
    }

    public static LivingRoomViewModel get(FragmentActivity activity) {
        return getVm(activity);
    }

    public static LivingRoomViewModel getInstance(FragmentActivity activity) {
        return getVm(activity);
    }

    /** The screen mode; the room posts each switch here. */
    public MutableLiveData<ScreenMode> getScreenChangeEvent() {
        return screenMode;
    }

    public MutableLiveData<ScreenMode> getFullScreenLiveData() {
        return screenMode;
    }

    public MutableLiveData<ScreenMode> getFullScreenState() {
        return screenMode;
    }

    public MutableLiveData<ScreenMode> getOrientationChangeLiveData() {
        return screenMode;
    }

    /** The room posts here (the time) when every popup of its plugins must close. */
    public MutableLiveData<Long> getForceFinishLiveData() {
        return forceFinish;
    }
}
