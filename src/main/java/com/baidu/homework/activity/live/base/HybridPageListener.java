package com.baidu.homework.activity.live.base;

import com.baidu.homework.common.ui.widget.HybridWebView;

/**
 * A page that shows the answer animation an in-class web page asks for.
 */
public interface HybridPageListener {
    /** Plays the answer animation; the web page hears back through callback. */
    void startAnswerAnim(HybridWebView.ReturnCallback callback, int rootHeight);
}
