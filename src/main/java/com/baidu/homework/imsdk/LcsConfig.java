package com.baidu.homework.imsdk;

import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;

import java.io.Serializable;

/** The long connection's config for one room: the room it was asked for and the server's model. */
public class LcsConfig implements Serializable {
    public String roomCuid = "";
    public LcsConfigModel model = new LcsConfigModel();

    public static LcsConfig fromModel(LcsConfigModel model) {
        LcsConfig config = new LcsConfig();
        if (model != null) {
            config.model = model;
            config.roomCuid = String.valueOf(model.liveRoomId);
        }
        return config;
    }

    @Override
    public String toString() {
        return "LcsConfig{roomCuid='" + roomCuid + "', imUserType=" + model.imUserType + "}";
    }
}
