package com.dradenor.yike.senior;

import android.content.Context;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.util.SoundEffectManager;

/**
 * What the senior course pages set up when the course list opens.
 */
public final class CourseInitHelper {
    private CourseInitHelper() {
    }

    /** Loads the sound effects the reward dialogs of the course pages play. */
    public static void invokeWhenCourseInit() {
        Context app = BaseApplication.getApplication();
        SoundEffectManager.getInstance().init(app);
    }
}
