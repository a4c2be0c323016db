/*
 * Contract for a showable, hideable component that exposes lesson data and takes status and time
 * updates per info type.
 */
package start.answer.api;

import app.live.lesson.LiveLessonContext;

public interface StartAnswerContract {
    void show();

    void hide();

    LiveLessonContext getData();

    void onStatusChanged(int infoType, int status);

    void onTimeUpdate(int infoType, long time);
}
