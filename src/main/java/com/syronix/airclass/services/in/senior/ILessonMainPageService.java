package com.syronix.airclass.services.in.senior;

import android.content.Context;
import android.os.Bundle;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 * Opens a course's lesson main page (its lessons, playback and materials), served by the course
 * module through the router.
 */
public interface ILessonMainPageService extends AbsServiceProvider {
    /**
     * @param courseId   the course
     * @param newTask    start the page in a new task
     * @param from       where the user came from, for statistics
     * @param extras     further arguments of the page, or null
     */
    void openLessonMainPage(Context context, int courseId, boolean newTask, String from, Bundle extras);
}
