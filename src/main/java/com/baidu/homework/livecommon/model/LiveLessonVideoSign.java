package com.baidu.homework.livecommon.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Marks a student sets in a lesson video, as they are sent to the server: each with its kind,
 * title, second of the video and screenshot.
 */
public class LiveLessonVideoSign implements Serializable {
    public List<LiveLessonVideoSignItem> items = new ArrayList<>();

    public static class LiveLessonVideoSignItem implements Serializable {
        /** 1 important, 2 not understood, 3 own words. */
        public int titletype;
        public String title = "";
        /** Second of the video. */
        public long signtime;
        /** Where it was set: live class or replay. */
        public int signtype;
        public Pictures pictures = new Pictures();

        public static class Pictures implements Serializable {
            public String pid = "";
            public int width;
            public int height;
        }
    }
}
