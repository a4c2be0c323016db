/*
 * Event names the class page sends to its statistics calls.
 */
package com.dradenor.yike.home.gtc2;

/**
 * 上课页打点事件名。
 */
public final class MainGTC2Dot {
    /**
     * Holder of constants only, so it is never instantiated.
     */
    private MainGTC2Dot() {
    }

    /** 上课页创建 */
    public static final String GTC_REGISTER = "YK_N440_0_1";
    /** 上课页展示 */
    public static final String GTC_SHOW = "YK_N440_1_1";
    /** 点击课节 */
    public static final String GTC_LESSON_CLICK = "YK_N440_2_2";
    /** 切换课程分类 */
    public static final String GTC_TAB_CHANGE = "YK_N440_3_2";
}
