/*
 * Supplies the FrameLayout that lesson components use as their parent view.
 */
package app.livetest.view2;

import android.widget.FrameLayout;

import app.live.lesson.LessonData;

public interface ParentViewProvider extends LessonData {
    FrameLayout getParentView();
}
