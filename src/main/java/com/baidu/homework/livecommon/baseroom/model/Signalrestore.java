package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;

/**
 * The room's feature switches as the teacher last set them, restored when a student enters or
 * comes back: here the chat's shut-up states, one per scope (whole live room, the student's small
 * class, the student alone), each on (status 1) or off (0) in a scene.
 */
public class Signalrestore implements Serializable {
    public FeatureStatus featureStatus = new FeatureStatus();

    public static class FeatureStatus implements Serializable {
        public Chat chat = new Chat();
        /** The "only the teachers' messages" switch: offered (switchVal 1) and on (status 1). */
        public ChatOnlySeeTeacher chatOnlySeeTeacher;
        /** 1 when the student may talk in the mixed-class chat, 0 when the teacher closed it. */
        public int canTalk = 1;

        public static class ChatOnlySeeTeacher implements Serializable {
            public int switchVal = 0;
            public int status = 0;
        }

        public static class Chat implements Serializable {
            public LiveRoom liveRoom;
            public SingleClass singleClass;
            public Individual individual;

            public static class LiveRoom implements Serializable {
                public int status = 0;
                public long scene = 0;
            }

            public static class SingleClass implements Serializable {
                public int status = 0;
                public long scene = 0;
            }

            public static class Individual implements Serializable {
                public int status = 0;
                public long scene = 0;
            }

            @Override
            public String toString() {
                return "Chat{liveRoom=" + (liveRoom == null ? "-" : liveRoom.status + "/" + liveRoom.scene)
                        + ", singleClass=" + (singleClass == null ? "-" : singleClass.status + "/" + singleClass.scene)
                        + ", individual=" + (individual == null ? "-" : individual.status + "/" + individual.scene) + "}";
            }
        }
    }
}
