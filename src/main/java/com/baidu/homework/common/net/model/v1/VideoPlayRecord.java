package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the play-time records of playbacks: a JSON array of {"id", "st", "et", "liveRoomId"}.
 */
public class VideoPlayRecord implements Serializable {

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/playback/videoplayrecord";
        /** JSON array of records. */
        public String playTimeInfo;
        /** Where the playback was opened from. */
        public String source;

        private Input(String playTimeInfo, String source) {
            __aClass = VideoPlayRecord.class;
            __url = URL;
            __method = METHOD_POST;
            this.playTimeInfo = playTimeInfo;
            this.source = source;
        }

        public static Input buildInput(String playTimeInfo, String source) {
            return new Input(playTimeInfo, source);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("playTimeInfo", playTimeInfo);
            params.put("source", source);
            return params;
        }
    }
}
