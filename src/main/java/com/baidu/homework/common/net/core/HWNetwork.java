package com.baidu.homework.common.net.core;

/**
 * Settings of the network layer shared by its clients.
 */
public class HWNetwork {
    private static volatile boolean enableTips = false;

    /** Whether requests ask the server for its debugging tips (the "__tips__" cookie). */
    public static boolean isEnableTips() {
        return enableTips;
    }

    public static void setEnableTips(boolean enable) {
        enableTips = enable;
    }
}
