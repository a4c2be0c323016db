package com.baidu.homework.livecommon.baseroom;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.livecommon.base.LiveBaseActivity;

import component.ComponentHost;
import logging.Logger;
import service.ServiceLocator;

/**
 * Base of the live rooms. A room is opened by its route with courseId and lessonId (as extras, or
 * in the route's query); it keeps them, and its component services install into the room's host
 * (the ServiceLocator's default host, whose context is the room while it is open).
 */
public abstract class RoomBaseActivity extends LiveBaseActivity {

    /** The rooms' log. */
    public static final Logger L = new Logger("LiveRoom", true);

    public static final String INPUT_COURSE_ID = "courseId";
    public static final String INPUT_LESSON_ID = "lessonId";
    public static final String INPUT_FROM = "from";

    protected long courseId;
    protected long lessonId;
    protected String from = "";
    protected ComponentHost componentHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        readRoomParams(getIntent());
        componentHost = ServiceLocator.getDefaultHost();
        componentHost.setContext(this);
        super.onCreate(savedInstanceState);
        L.e("RoomBaseActivity", "enter room courseId=" + courseId + " lessonId=" + lessonId + " from=" + from);
    }

    /** Reads the lesson from the intent's extras, else from the route it was opened with. */
    protected void readRoomParams(Intent intent) {
        if (intent == null) {
            return;
        }
        courseId = longExtra(intent, INPUT_COURSE_ID);
        lessonId = longExtra(intent, INPUT_LESSON_ID);
        String f = intent.getStringExtra(INPUT_FROM);
        Uri uri = routeUri(intent);
        if (uri != null) {
            if (courseId == 0) {
                courseId = parseLong(uri.getQueryParameter(INPUT_COURSE_ID));
            }
            if (lessonId == 0) {
                lessonId = parseLong(uri.getQueryParameter(INPUT_LESSON_ID));
            }
            if (TextUtils.isEmpty(f)) {
                f = uri.getQueryParameter(INPUT_FROM);
            }
        }
        from = f == null ? "" : f;
    }

    /** The route the room was opened with: ARouter's raw link, else the intent's data. */
    protected static Uri routeUri(Intent intent) {
        String raw = intent.getStringExtra(ARouter.RAW_URI);
        if (!TextUtils.isEmpty(raw)) {
            return Uri.parse(raw);
        }
        return intent.getData();
    }

    private static long longExtra(Intent intent, String key) {
        if (intent.getExtras() == null || !intent.getExtras().containsKey(key)) {
            return 0;
        }
        Object value = intent.getExtras().get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return parseLong(value == null ? null : value.toString());
    }

    private static long parseLong(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getCourseId() {
        return courseId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public String getFrom() {
        return from;
    }

    /** The host the room's component services install into. */
    public ComponentHost getComponentHost() {
        return componentHost;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The services went with the room's lifecycle; the host goes back to the application.
        if (componentHost != null && componentHost.getContext() == this) {
            componentHost.setContext(getApplicationContext());
        }
    }
}
