package com.dradenor.yike.mvp.video.message;

/** An AI event of the class (its name and time) carried on the long connection. */
public class HDAiEventMessage {
    public String event = "";
    public long time;
}
