// Stand-in for the StreamPlayer SDK's LivePlayer (com.dradenor.streamplayer): the native player can't run on a JVM; only the start options the app sets.
package com.dradenor.streamplayer;

public class LivePlayer {

    /** Start options of a player. */
    public static class Options {
        /** 1 for hardware decoding. */
        public int hw;
        /** Size of the second (avatar) picture. */
        public int right_width;
        public int right_height;
        /** 1 opens the stream paused on its first frame. */
        public int pause;
        /** Start position in seconds. */
        public int start_time;
        /** Folder for the player's log. */
        public String log_path;
    }
}
