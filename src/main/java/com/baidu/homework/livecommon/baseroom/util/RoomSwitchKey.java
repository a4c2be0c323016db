package com.baidu.homework.livecommon.baseroom.util;

/** Names of the lesson's room switches (TeachingInitroom.switchConfig) that the room reads. */
public final class RoomSwitchKey {
    private RoomSwitchKey() {
    }

    /** 1: the chat shows the students' personal titles beside their names. */
    public static final String SHOW_PERSONAL_TITLE = "showPersonalTitle";

    /** {"statusRandom":s,"jumpRandom":s}: the end-of-lesson homework popup's extra delays. */
    public static final String HOMEWORK_SWITCH = "homeworkSwitch";
}
