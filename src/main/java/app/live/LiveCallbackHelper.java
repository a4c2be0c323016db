/*
 * Final helper class whose static registerListener accepts a LiveEventListener argument.
 */
package app.live;

public final class LiveCallbackHelper {

    public static void registerListener(LiveEventListener liveEventListener) {
    }
}
