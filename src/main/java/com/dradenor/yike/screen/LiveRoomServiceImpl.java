/*
 * Opens a lesson for a student. It first checks the context and both ids. A playback then goes
 * through WebRouteActivity with a formatted route. A live lesson gets the live room's intent
 * nested as the "roomIntent" extra of the download page's intent, and that page is started from
 * the given context.
 */
package com.dradenor.yike.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.livecommon.baseroom.RoomBaseActivity;
import com.baidu.homework.router.WebRouteActivity;
import com.syronix.airclass.resourcedown.DownLoadActivity;
import com.syronix.airclass.services.in.screen.I3ScreenLiveRoomService;

import live.playback2.LiveIntentHelper;

/**
 * Enters a lesson's class: the courseware download page, which opens the live room once the
 * lesson's files are there; or its playback once the lesson is over (by the playback's route).
 */
@Route(path = "/live/service/screen/liveroom")
public class LiveRoomServiceImpl implements I3ScreenLiveRoomService {

    /**
     * String.format fills this with courseId and lessonId as %d and the from text. Course 12,
     * lesson 34 and from "home" give the query courseId=12&lessonId=34&from=home.
     */
    static final String PLAYBACK_ROUTE = "approuter://www.syronix.com/live/native/playback?courseId=%d&lessonId=%d&from=%s";

    @Override
    public void init(Context context) {
    }

    @Override
    public void enterLiveRoom(Context context, long courseId, long lessonId, boolean isPlayback, String from) {
        // No context, or an id of zero or below, only logs and returns, so nothing opens.
        if (context == null || courseId <= 0 || lessonId <= 0) {
            RoomBaseActivity.L.e("LiveRoomServiceImpl", "no lesson to enter: " + courseId + "/" + lessonId);
            return;
        }
        // A null from becomes empty, so the route never carries "from=null".
        String f = from == null ? "" : from;
        if (isPlayback) {
            // Locale.US keeps the %d digits ASCII whatever the device locale is.
            WebRouteActivity.route(context, String.format(java.util.Locale.US, PLAYBACK_ROUTE, courseId, lessonId, f));
            return;
        }
        Intent room = LiveRoomActivity.createIntent(context, courseId, lessonId, f);
        Intent intent = new LiveIntentHelper.IntentBuilder(context, DownLoadActivity.class, f)
                .setCourseId(courseId).setLessonId(lessonId).getIntent().putExtra("roomIntent", room);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, or Android refuses to
        // start the page.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
