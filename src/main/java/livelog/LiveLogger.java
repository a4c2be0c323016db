package livelog;

import logging.Logger;

/** The live room's log: lines written under the room's tags, kept with the app's log. */
public final class LiveLogger {
    private static final Logger LOG = new Logger("LiveLog", true);

    private LiveLogger() {
    }

    public static void i(String tag, String msg) {
        LOG.i(tag, msg);
    }
}
