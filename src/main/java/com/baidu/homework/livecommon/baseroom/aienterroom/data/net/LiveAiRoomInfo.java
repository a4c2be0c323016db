package com.baidu.homework.livecommon.baseroom.aienterroom.data.net;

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

    public static class StuInfo implements Serializable {
        public int courseScore = 0;
    }

    public static class RoomSwitchConfig implements Serializable {
        public String name = "";
        public int status = 0;
    }
}
