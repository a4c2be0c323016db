package com.baidu.homework.livecommon.baseroom.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a room must download before it opens: per file id, its resource packs and its courseware
 * zips. Loaded per lesson before its room opens and kept in RoomDownCache.
 */
public class RoomDownInfoList implements Serializable {
    public List<RoomDownInfo> downInfoList = new ArrayList<>();

    /** The entries that have a file id; empty when there is no list. */
    public List<RoomDownInfo> getValidInfoList() {
        List<RoomDownInfo> valid = new ArrayList<>();
        if (downInfoList == null) {
            return valid;
        }
        for (RoomDownInfo info : downInfoList) {
            if (info != null && info.fileId != null && !info.fileId.isEmpty()) {
                valid.add(info);
            }
        }
        return valid;
    }

    public static class RoomDownInfo implements Serializable {
        public String fileId = "";
        public List<SourceListItem> sourceList = new ArrayList<>();
        public List<LectureZipsItem> lectureZips = new ArrayList<>();
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/lesson/downinfo";
        public long courseId;
        public long lessonId;

        private Input(long courseId, long lessonId) {
            __aClass = RoomDownInfoList.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
            this.lessonId = lessonId;
        }

        public static Input buildInput(long courseId, long lessonId) {
            return new Input(courseId, lessonId);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("courseId", courseId);
            map.put("lessonId", lessonId);
            return map;
        }
    }
}
