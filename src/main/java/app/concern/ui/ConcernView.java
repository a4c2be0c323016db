/*
 * Declares lesson data for a view that can hide itself.
 */
package app.concern.ui;

import app.live.lesson.LessonData;

public interface ConcernView extends LessonData {

    void hideSelf();
}
