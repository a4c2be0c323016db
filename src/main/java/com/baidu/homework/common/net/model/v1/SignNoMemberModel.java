package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** The data of the teacher's signal that a student went on the mic (15011). */
public class SignNoMemberModel implements Serializable {
    public long userId;
    public String uname = "";
    public String avatar = "";
    public int micPrivilege;
    public String pandentImgUrl = "";
    public MicMemberModel.PandentData pandentData;
}
