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
}
