package com.baidu.homework.imsdk.common.net.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The long connection's configuration: the servers and the kind of user (imUserType 1: the
 * student connects to the classroom's signal service), and the room and device it connects for.
 */
public class LcsConfigModel implements Serializable {
    /** 1 when this user uses the classroom signal service. */
    public int imUserType;
    public String appId = "";
    public List<String> hosts = new ArrayList<>();
    public long uId;
    public long liveRoomId;
    public long lessonId;
    public long courseId;
    /** The last signal the room has; the server sends those after it. */
    public long max_signal_id;
    public boolean hasFastChannel;
    public String deviceId = "";
    public boolean isXiaoXinShip;
    public boolean hasXiaoXin;
    public String appVersion = "";
    /** The room's signal channel and the connection's signature and timings, as the room data gives them. */
    public String lcsChannelId = "";
    public String connSign = "";
    public int pingInterval;
    public int checkInterval;
    public int ackSyncInterval;
    public long signAvailableTime;
    public int scsInterval;
    public String product = "";
    public String lcsversion = "";
    public int checkNoteInterval;
    public int ackNoteSyncInterval;
    public int scsNoteInterval;
    public int waitNotetime;
    public int notePingInterval;
    public int notePongTimeout;
    /** The data centres the connection may use. */
    public Idc idc = new Idc();

    public static class Idc implements Serializable {
        public boolean enabled;
        public int idcIdx;
        public int oldIdcIdx;
        public int failTimes;
        public int getconfinterval;
        public List<IdcListItem> idcList = new ArrayList<>();

        /** One data centre: its socket hosts and HTTP addresses. */
        public static class IdcListItem implements Serializable {
            public String wsHost = "";
            public int wsPort;
            public String wssHost = "";
            public int wssPort;
            public String idcTag = "";
            public String scsUrl = "";
            public String noteUrl = "";
            public String getsignalsUrl = "";
            public String getlastsignalUrl = "";
            public String fetchsignalsUrl = "";
            public String messageUrl = "";
            public String atsAddr = "";
            public int atsMinInterval;
            public int atsTimerInterval;
        }
    }
}
