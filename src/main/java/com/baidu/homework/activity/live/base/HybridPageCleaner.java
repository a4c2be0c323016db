package com.baidu.homework.activity.live.base;

/**
 * A page whose tool bar an in-class web page can show or hide.
 */
public interface HybridPageCleaner {
    void toggleToolBar();
}
