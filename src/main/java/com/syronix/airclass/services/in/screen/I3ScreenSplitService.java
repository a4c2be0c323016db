package com.syronix.airclass.services.in.screen;

import android.app.Activity;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 * 三分屏的分屏：课中测试等页面与视频分屏展示时，退出分屏回到课堂。
 */
public interface I3ScreenSplitService extends AbsServiceProvider {
    /** Leaves the split screen of the room shown in {@code activity}. */
    void exitScreenSplit(Activity activity);
}
