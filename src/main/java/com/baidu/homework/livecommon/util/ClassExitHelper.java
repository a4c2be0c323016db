package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import logging.Logger;

/**
 * Leaving a class (live or replay). The first time a user leaves a lesson, the page shows the
 * course notice and asks for confirmation; once that exit has been reported, later exits of the
 * same lesson go straight out.
 */
public class ClassExitHelper {
    private static final String PREFS = "class_exit";

    public interface ExitListener {
        /** finish: whether the page has to ask for confirmation before leaving. */
        void finishClassResult(boolean finish);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(long lessonId, int scene) {
        return lessonId + "_" + scene;
    }

    /** scene: 1 live class, 2 replay. */
    public static void exitClass(Activity activity, long lessonId, long courseId, long liveId, int scene,
                                 ExitListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        boolean reported = prefs(activity).getBoolean(key(lessonId, scene), false);
        Logger.log("ClassExit", "lesson " + lessonId + " course " + courseId + " live " + liveId + " reported " + reported);
        listener.finishClassResult(!reported);
    }

    /** The user confirmed leaving: later exits of this lesson need no confirmation. */
    public static void reportExit(long lessonId, int scene) {
        Context context = service.ServiceLocator.getApplication();
        if (context != null) {
            prefs(context).edit().putBoolean(key(lessonId, scene), true).apply();
        }
    }
}
