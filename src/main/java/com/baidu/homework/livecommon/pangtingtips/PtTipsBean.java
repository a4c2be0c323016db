package com.baidu.homework.livecommon.pangtingtips;

/**
 * A side-listening tip (signal 83220): the text the teacher sends to students who listen in, and
 * how many seconds it stays.
 */
public class PtTipsBean {
    public String content = "";
    /** Seconds the tip stays; 0 or less means the default. */
    public int duration;
}
