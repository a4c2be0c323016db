package com.syronix.plugin.model;

/**
 * One command for the H5 plugin layer: open (opType 1), close (2) or hand data to (3) the page
 * at {@link #url} for plugin {@link #pid}, with the signal it came from.
 */
public class AlriLixData {
    public int signo;
    public long msgId;
    public int opType;
    public int pid = -1;
    public String url;
    public String data;
}
