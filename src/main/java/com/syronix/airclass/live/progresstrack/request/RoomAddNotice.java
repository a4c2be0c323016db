package com.syronix.airclass.live.progresstrack.request;

import android.content.Context;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads watched spans of a playback. The answer's qid is set when the server took the batch.
 */
public class RoomAddNotice implements Serializable {
    public String qid = "";

    public static class RoomAddNoticeRequest extends InputBase {
        public static final String URL = "/mcourse/playback/progresssubmit";
        public long courseId;
        public long lessonId;
        public long liveRoomId;
        /** JSON array of {start, end} spans in seconds. */
        public String points;
        /** Tells apart the batches of one watching. */
        public String batchKey;
        /** Sequence number of this upload within the batch. */
        public String submitCount;

        private RoomAddNoticeRequest(long courseId, long lessonId, long liveRoomId, String points, String batchKey,
                String submitCount) {
            __aClass = RoomAddNotice.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.liveRoomId = liveRoomId;
            this.points = points;
            this.batchKey = batchKey;
            this.submitCount = submitCount;
        }

        public static RoomAddNoticeRequest buildInput(Context context, long courseId, long lessonId, long liveRoomId,
                String points, String batchKey, String submitCount) {
            return new RoomAddNoticeRequest(courseId, lessonId, liveRoomId, points, batchKey, submitCount);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("liveRoomId", liveRoomId);
            params.put("points", points);
            params.put("batchKey", batchKey);
            params.put("submitCount", submitCount);
            return params;
        }
    }
}
