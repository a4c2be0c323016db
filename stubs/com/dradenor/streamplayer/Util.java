// Stand-in for the StreamPlayer SDK's Util (com.dradenor.streamplayer): the native player can't run on a JVM; only the log listener the app sets.
package com.dradenor.streamplayer;

public class Util {

    /** Receives the player's log lines. */
    public interface WriteLogListener {
        void writeLog(int level, String tag, String msg);
    }
}
