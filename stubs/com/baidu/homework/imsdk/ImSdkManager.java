// Stand-in for the IM SDK's channel manager (com.baidu.homework.imsdk.ImSdkManager): the IM SDK keeps native socket channels to the IM servers, which can't be had here; it only keeps which channel ("fudao" classroom or "zixi" self-study) is chosen. The room's signals come through the lcsclient stand-in.
package com.baidu.homework.imsdk;

public class ImSdkManager {
    private static final ImSdkManager INSTANCE = new ImSdkManager();

    /** The channel rules from the server; null until set. */
    public ChannelConfig channelConfig;
    /** The channel in use; empty before the first switch. */
    public String channelType = "";
    private boolean channelReady;
    private String lastCause = "";

    public static ImSdkManager getInstance() {
        return INSTANCE;
    }

    /** Moves to the channel named (the switch completes at once here). */
    public synchronized void switchChannel(String type, String cause) {
        channelType = type == null ? "" : type;
        lastCause = cause == null ? "" : cause;
        channelReady = !channelType.isEmpty();
    }

    public synchronized boolean isChannelReady() {
        return channelReady;
    }

    public synchronized String getLastCause() {
        return lastCause;
    }

    /** The server's channel rules. */
    public static class ChannelConfig {
        /** Only the classroom channel may be used. */
        public boolean fudaoOnly;
    }
}
