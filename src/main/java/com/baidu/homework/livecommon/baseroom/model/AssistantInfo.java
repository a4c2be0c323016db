package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;

/** The student's assistant (tutor) in the lesson: the chat marks the assistant's messages. */
public class AssistantInfo implements Serializable {
    public long uid = 0;
    public String name = "";
    public String avatar = "";
}
