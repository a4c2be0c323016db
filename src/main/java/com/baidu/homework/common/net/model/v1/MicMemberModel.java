package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/**
 * A student on the mic, as the members panel shows him: his uid, name and avatar, whether the
 * teacher muted him (studentstatus 1), how loud he speaks (voiceSize), his mic privilege (1: the
 * crown) and the pendant worn over his avatar.
 */
public class MicMemberModel implements Serializable {
    public long uid;
    public String uname = "";
    public String avatar = "";
    public int studentstatus;
    public int voiceSize;
    public int micPrivilege;
    public String pandentImgUrl = "";
    public PandentData pandentData;

    /** The pendant over a student's avatar: shown when hasPandent is 1. */
    public static class PandentData implements Serializable {
        public int hasPandent;
        public String pandentImgUrl = "";
    }
}
