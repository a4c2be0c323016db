package app.lcs.connector;

import com.baidu.homework.imsdk.common.net.model.rust.AIConfig;
import com.baidu.homework.imsdk.common.net.model.rust.HdConfig;
import com.baidu.homework.imsdk.common.net.model.rust.LbpConfig;
import com.baidu.homework.imsdk.common.net.model.rust.RoomType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a signal connection is opened for: the lesson and room, the student, the kind of room and
 * its channel settings. The dispatcher is started with it and the connectors connect with it.
 */
public class SignalConfig {
    public long courseId;
    public long lessonId;
    public long roomId;
    public long liveRoomId;
    public long nodeId;
    /** The student, whose own signals are told apart when parsed. */
    public long uid;
    public int liveType;
    public int clientType;
    public int sceneType;
    public int signalType;
    public int version;
    public String signalId = "";
    /** The room description the connection sends when it joins (JSON); see {@link #getRoomInfoJson()}. */
    private String roomInfoJson;
    /** Whether the ordered message channel is opened too. */
    public boolean orderedChannel;
    public RoomType roomType = RoomType.NORMAL_ROOM;
    public LbpConfig lbpConfig = new LbpConfig();
    public AIConfig aiConfig = new AIConfig();
    public HdConfig hdConfig = new HdConfig();

    /** The room description given, else the room, lesson and course this config names. */
    public String getRoomInfoJson() {
        if (roomInfoJson != null) {
            return roomInfoJson;
        }
        try {
            return new JSONObject().put("liveRoomId", liveRoomId).put("lessonid", lessonId)
                    .put("courseid", courseId).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public void setRoomInfoJson(String roomInfoJson) {
        this.roomInfoJson = roomInfoJson;
    }

    @Override
    public String toString() {
        return "SignalConfig{courseId=" + courseId + ", lessonId=" + lessonId + ", liveRoomId=" + liveRoomId
                + ", roomType=" + roomType + "}";
    }
}
