package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;

/**
 * The lesson's display switches of the student's room template (studentTplConf): each part the
 * room may show has a showSwitch, 1 on, 0 off.
 */
public class StyleConfigDTO implements Serializable {
    /** The pinned (top) comment over the chat. */
    public SwitchDTO chatTop = new SwitchDTO();
    /** The weak-network tips. */
    public SwitchDTO netConfig = new SwitchDTO();

    public static class SwitchDTO implements Serializable {
        public int showSwitch = 0;
    }

    public static boolean isSwitchOn(int showSwitch) {
        return showSwitch == 1;
    }
}
