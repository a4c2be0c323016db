/*
 * Adds two calls a popup supplies, beforeShow and getPositionView, to LessonData.
 */
package live.popup;

import android.view.ViewGroup;

import app.live.lesson.LessonData;

public interface PopupView extends LessonData {

    void beforeShow();

    ViewGroup getPositionView();
}
