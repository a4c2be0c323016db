package com.syronix.airclass.services.in.screen;

import android.content.Context;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 * 进直播教室（三分屏）。
 */
public interface I3ScreenLiveRoomService extends AbsServiceProvider {
    /**
     * @param isPlayback 是否进回放
     * @param from       来源，统计用
     */
    void enterLiveRoom(Context context, long courseId, long lessonId, boolean isPlayback, String from);
}
