package com.baidu.homework.livecommon.baseroom.aienterroom.data.net;

import com.baidu.homework.livecommon.baseroom.model.SourceListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Room data of an AI lesson as its enter-room API gives it. The room's switches (each a name and a status, 1
 * on) and the student's credits.
 */
public class LiveAiRoomInfo implements Serializable {
    public List<RoomSwitchConfig> switchConfig = new ArrayList<>();
    /** The student in this room: the credits (courseScore) held when entering. */
    public StuInfo stuInfo = new StuInfo();
    /** The lesson's video catalogue (chapters, each with its sections in subDir). */
    public List<VideoDirectoryItem> videoDirectoryNew = new ArrayList<>();
    /** The student template: the room's style settings. */
    public StudentTplConf studentTplConf = new StudentTplConf();
    /** How the student has answered the lesson's interactions so far. */
    public InteractInitConf interactInitConf = new InteractInitConf();
    /** The lesson's video, one address per clarity. */
    public VideoInfo videoInfo = new VideoInfo();
    /** The long connection's config of each live room of the lesson (LcsConfigUtil picks the room's). */
    public List<LcsConfigItem> lcsConfig = new ArrayList<>();
    /** The lesson the data is of. */
    public RoomInfo roomInfo = new RoomInfo();
    /** How the segmented video plays (its segments in order and their interaction points); null for an unsegmented one. */
    public PlayVideoRules playVideoRules;

    /** The lesson's files to download before the room opens. */
    public SourceList sourceList = new SourceList();

    public static class SourceList implements Serializable {
        public List<SourceListItem> softwarePackageList = new ArrayList<>();
        /** Split resource packages; downloadVolume percent of them go before class, from lastSendTid on. */
        public List<SourceListItem> resourcePackageList = new ArrayList<>();
        public long lastSendTid = 0;
        public int downloadVolume = 100;
    }

    public static class RoomInfo implements Serializable {
        public long courseId = 0;
        public long lessonId = 0;
    }

    public static class PlayVideoRules implements Serializable {
        public List<Object> segmentsSeq = new ArrayList<>();
        public List<Object> tiInfo = new ArrayList<>();
    }

    public static class StuInfo implements Serializable {
        public int courseScore = 0;
    }

    public static class RoomSwitchConfig implements Serializable {
        public String name = "";
        public int status = 0;
    }

    /**
     * One row of the AI video's catalogue: a chapter (type 1, its sections in subDir) or a
     * section; whether it is unlocked, lit (all stars won), the one playing now, and its dot type
     * (4: a story joining its neighbours). backgroundType is worked out on the client
     * (AIDataManager) from these and the neighbours.
     */
    public static class VideoDirectoryItem implements Serializable {
        public static final int LOCK_TYPE = 0;
        public static final int UNLOCK_TYPE = 1;
        public static final int LIGHT_NO = 0;
        public static final int LIGHT_YES = 1;

        public long id = 0;
        public int type = 0;
        public String name = "";
        public String coverUrl = "";
        public long startTime = 0;
        public long endTime = 0;
        public long interactId = 0;
        public int dotType = 0;
        public int isUnlock = LOCK_TYPE;
        public int isLight = LIGHT_NO;
        public boolean isExecute = false;
        public int backgroundType = 0;
        public List<VideoDirectoryItem> subDir = new ArrayList<>();
    }

    /** The lesson's video: one address (its play URLs) per clarity ("standard", "high", "ultra"). */
    public static class VideoInfo implements Serializable {
        public List<VideoAddressItem> videoAddress = new ArrayList<>();

        public static class VideoAddressItem implements Serializable {
            public String clarity = "";
            public List<String> urls = new ArrayList<>();
        }
    }

    /** The answer state of each interaction, merged into its signals when the signal file is read. */
    public static class InteractInitConf implements Serializable {
        public List<InteractAnswerStatusItem> interactAnswerStatus = new ArrayList<>();
    }

    public static class InteractAnswerStatusItem implements Serializable {
        public long interactId = 0;
        public int isUnLocked = VideoDirectoryItem.LOCK_TYPE;
        public int answerStatus = 0;
        public int score = 0;

        /** The fields a signal takes from this item. */
        public org.json.JSONObject toJSONObject() {
            org.json.JSONObject json = new org.json.JSONObject();
            try {
                json.put("isUnLocked", isUnLocked);
                json.put("answerStatus", answerStatus);
                json.put("score", score);
            } catch (org.json.JSONException ignored) {
            }
            return json;
        }
    }

    public static class StudentTplConf implements Serializable {
        public com.baidu.homework.livecommon.baseroom.aienterroom.constructor.HybridPageListener styleConfigDTO =
                new com.baidu.homework.livecommon.baseroom.aienterroom.constructor.HybridPageListener();
    }

    public static class LcsConfigItem implements Serializable {
        public long liveRoomId = 0;
        public String lcsChannelId = "";
        /** The connection's signature, kind of user (1: the classroom signal service), timings and data centres. */
        public com.baidu.homework.imsdk.common.net.model.LcsConfigModel longConnSign;
    }
}
