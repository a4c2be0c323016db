/*
 * Screen contract for a live test: attach a split-screen hands view and show or dismiss the
 * request dialog.
 */
package app.livetest.view2;

import android.view.View;

import app.live.lesson.LessonData;

public interface LiveTestView extends LessonData {

    void addSplitScreenHandsView(View splitScreenHandsView);

    void dismissDialog();

    void showRequstDialog();
}
