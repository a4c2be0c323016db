/*
 * Holds a mutable list of tag strings that starts empty, not null.
 */
package app.playback.model;

import java.util.ArrayList;

public class PlaybackTagList {
    public ArrayList<String> items = new ArrayList<>();
}
