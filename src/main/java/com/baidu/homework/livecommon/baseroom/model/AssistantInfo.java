package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;

/** The student's assistant (tutor) in the lesson: the chat marks the assistant's messages. */
public class AssistantInfo implements Serializable {
    public long uid = 0;
    public String name = "";
    public String avatar = "";
    /** The short name the room shows for the tutor. */
    public String assistantShortName = "";
    /** 1 while the tutor is online. */
    public int assistantOnlineStatus = 0;
}
