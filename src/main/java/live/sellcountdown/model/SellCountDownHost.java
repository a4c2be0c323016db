/*
 * Host for a sell countdown: it receives payment and countdown-end events, creates the timer, and
 * supplies its parent view and control-bar state.
 */
package live.sellcountdown.model;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.sellcountdown.SellCountDown;

public interface SellCountDownHost {
    void onLessonPayed();

    void onCountEnd();

    SellCountDown initTimer();

    ViewGroup getParentView();

    boolean isControlbarShowing();
}
