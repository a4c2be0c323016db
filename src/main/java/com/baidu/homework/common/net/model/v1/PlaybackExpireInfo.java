package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * How long a course's replays stay open, and whether they can be renewed: status 1 can renew,
 * any other status shows toast instead.
 */
public class PlaybackExpireInfo implements Serializable {
    public int status = 0;
    /** Text of the dialog (may hold simple HTML). */
    public String describeTittle = "";
    /** Words of the dialog's button. */
    public String btnTittle = "";
    /** Shown when the replay can't be renewed. */
    public String toast = "";

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/playback/expireinfo";
        public long courseId;

        private Input(long courseId) {
            __aClass = PlaybackExpireInfo.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
        }

        public static Input buildInput(long courseId) {
            return new Input(courseId);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            return params;
        }
    }
}
