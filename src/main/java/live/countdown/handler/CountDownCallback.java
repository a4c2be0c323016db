/*
 * Single-method callback that is invoked when a countdown's time is up.
 */
package live.countdown.handler;

public interface CountDownCallback {
    void onTimeUp();
}
