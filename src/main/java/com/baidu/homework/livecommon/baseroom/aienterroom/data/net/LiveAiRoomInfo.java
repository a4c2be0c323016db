package com.baidu.homework.livecommon.baseroom.aienterroom.data.net;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Room data of an AI lesson as its enter-room API gives it. Only the room's switches are read so
 * far: each has a name and a status (1 on).
 */
public class LiveAiRoomInfo implements Serializable {
    public List<RoomSwitchConfig> switchConfig = new ArrayList<>();

    public static class RoomSwitchConfig implements Serializable {
        public String name = "";
        public int status = 0;
    }
}
