/*
 * Single-method callback with no arguments and no result, named for a showing event.
 */
package app.lecture.callback;

public interface ShowingListener {
    void onShowing();
}
