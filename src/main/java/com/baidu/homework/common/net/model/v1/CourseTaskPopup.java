package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/**
 * A popup a course task brings up: the medal just won.
 */
public class CourseTaskPopup implements Serializable {
    public MedalItem medal = new MedalItem();

    public static class MedalItem implements Serializable {
        public String medalName = "";
        /** the medal's picture */
        public String medalUrl = "";
        public String medalDesc = "";
    }
}
