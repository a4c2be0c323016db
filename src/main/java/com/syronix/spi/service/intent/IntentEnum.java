package com.syronix.spi.service.intent;

/**
 * Screens other modules open without knowing their classes, each by its class name (null: the
 * screen is not part of this app).
 */
public enum IntentEnum {
    INDEX_ACTIVITY("com.baidu.homework.activity.index.IndexActivity"),
    /** A web page; the url is the "gotourl" extra. */
    WEBURL("com.baidu.homework.activity.live.web.LiveCacheHybridActivity"),
    COURSE_DETAIL(null);

    public final String className;

    IntentEnum(String className) {
        this.className = className;
    }
}
