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
    /** The option questions' answer result popup: its style (answerResultStyle 1 or 2, else the plain one). */
    public InteractOptionCardDTO interactOptionCard = new InteractOptionCardDTO();
    /** The yes/no card: showType 1 the encouraging tips of its result popup. */
    public InteractTorraFenDTO interactTorraFen = new InteractTorraFenDTO();

    public static class InteractOptionCardDTO implements Serializable {
        public int answerResultStyle = 0;
    }

    public static class InteractTorraFenDTO implements Serializable {
        public int showType = 1;
    }

    public static class SwitchDTO implements Serializable {
        public int showSwitch = 0;
    }

    /** How the AI video opens its interactive segments: the open type and whether a segment pauses (seq_pause 1). */
    public static class LcrHDOpenDTO implements Serializable {
        public int type = 0;
        public int seq_pause = 0;
    }

    public static boolean isSwitchOn(int showSwitch) {
        return showSwitch == 1;
    }
}
