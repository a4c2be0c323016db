package finishcallback;

import logging.Logger;

/**
 * Told when the user closes a playback page by hand (the quit button), as opposed to the page
 * closing by itself.
 */
public class Callbacks {
    private static volatile long lastManualFinish;

    public static void onFinish() {
        lastManualFinish = System.currentTimeMillis();
        Logger.log("PlaybackFinish", "closed by the user at " + lastManualFinish);
    }
}
