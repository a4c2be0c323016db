/*
 * Receives screenshot bitmaps with their presentation time, and hides the loading view and default
 * teacher icon.
 */
package app.livetest.view2;

import android.graphics.Bitmap;

import app.live.lesson.LessonData;

public interface ScreenshotView extends LessonData {
    void hideLoadingViewAndTeacherDefaultIcon();

    void screenShot(Bitmap bitmap, long presentationTime);

}
