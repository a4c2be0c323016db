/*
 * Countdown listener that is told when counting ends and is asked to create its SellCountDown
 * timer.
 */
package live.countdown.data;

import com.baidu.homework.livecommon.sellcountdown.SellCountDown;

public interface CountDownListener {
    void onCountEnd();

    SellCountDown initTimer();
}
