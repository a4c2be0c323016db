/*
 * Provider contract for watching keyboard changes, given a context and a handler.
 */
package com.syronix.page.provider;

import android.content.Context;
import android.os.Handler;

public interface KeyBoardProvider extends WebProvider {

    /**
     * 监听键盘的变化
     */
    void setupKeyBoard(Context activity, Handler handler);
}
