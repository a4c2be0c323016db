package com.dradenor.yike.mvp.container.signal.v2.models;

/** The body of a stored signal: its number, JSON data, lesson and page. */
public class SignalData {
    public long sig_no;
    public String data = "";
    public long lessonId;
    public String pageId = "";
}
