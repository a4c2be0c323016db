package com.dradenor.yike.mvp.plugin.plugin.answerresult.base;

/** Hears an answer result popup show, fail to show, and close. */
public interface IAnswerShowCallback {
    void onShowSuccess();

    void onShowError();

    void onClosed();
}
