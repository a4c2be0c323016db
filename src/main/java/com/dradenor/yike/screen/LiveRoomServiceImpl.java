package com.dradenor.yike.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.livecommon.baseroom.RoomBaseActivity;
import com.baidu.homework.router.WebRouteActivity;
import com.syronix.airclass.services.in.screen.I3ScreenLiveRoomService;

/**
 * Enters a lesson's class: its live room, or its playback once the lesson is over (by the
 * playback's route).
 */
@Route(path = "/live/service/screen/liveroom")
public class LiveRoomServiceImpl implements I3ScreenLiveRoomService {

    static final String PLAYBACK_ROUTE = "approuter://www.syronix.com/live/native/playback?courseId=%d&lessonId=%d&from=%s";

    @Override
    public void init(Context context) {
    }

    @Override
    public void enterLiveRoom(Context context, long courseId, long lessonId, boolean isPlayback, String from) {
        if (context == null || courseId <= 0 || lessonId <= 0) {
            RoomBaseActivity.L.e("LiveRoomServiceImpl", "no lesson to enter: " + courseId + "/" + lessonId);
            return;
        }
        String f = from == null ? "" : from;
        if (isPlayback) {
            WebRouteActivity.route(context, String.format(java.util.Locale.US, PLAYBACK_ROUTE, courseId, lessonId, f));
            return;
        }
        Intent intent = LiveRoomActivity.createIntent(context, courseId, lessonId, f);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
