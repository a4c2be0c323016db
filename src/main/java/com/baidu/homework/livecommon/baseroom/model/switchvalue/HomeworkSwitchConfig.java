package com.baidu.homework.livecommon.baseroom.model.switchvalue;

/**
 * The homework popup's room switch: seconds added to the status check (at 75% of the lesson) and
 * to the jump, spread so that a class's students do not all ask at once.
 */
public class HomeworkSwitchConfig {
    public int statusRandom;
    public int jumpRandom;
}
