/*
 * Holds one process-wide flag for whether banner videos play with sound.
 */
package com.baidu.homework.activity.live.main.banner;

/**
 * 视频 banner 的声音开关：各页共用，换页后仍按上次的选择。
 */
public final class BannerVideoState {
    /** 视频是否出声；默认静音 */
    public static boolean voiceOn = false;

    private BannerVideoState() {
    }
}
