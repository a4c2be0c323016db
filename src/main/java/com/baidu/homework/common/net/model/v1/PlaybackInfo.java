package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One stage of a lesson's replay (before class, direct, in class): its room, its video and how the
 * video is to be played.
 */
public class PlaybackInfo implements Serializable {
    public String videoId = "";
    public String liveRoomId = "";
    public String liveRoomName = "";
    /** 1 before class, 2 direct, 3 in class. */
    public int liveStage;
    public String fileName = "";
    public String videoUrl = "";
    public boolean isEncryption;
    public String resolutionType = "";
    public int hardDecodeSwitch;
    /** Split screen: teacher picture beside the board. */
    public boolean is3Screen;
    public int avatarWidth;
    public int avatarHeight;
    public M3u8Info m3u8Info = new M3u8Info();

    public static class M3u8Info implements Serializable {
        public String videoPlayKey = "";
    }

    /** The stages of a lesson's replay. */
    public static class StageList implements Serializable {
        public List<PlaybackInfo> list = new ArrayList<>();
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/playback/playbackinfo";
        public long lessonId;
        public long courseId;

        private Input(long lessonId, long courseId) {
            __aClass = StageList.class;
            __url = URL;
            __method = METHOD_POST;
            this.lessonId = lessonId;
            this.courseId = courseId;
        }

        public static Input buildInput(long lessonId, long courseId) {
            return new Input(lessonId, courseId);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            return params;
        }
    }
}
