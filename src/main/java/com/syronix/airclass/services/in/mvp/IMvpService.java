package com.syronix.airclass.services.in.mvp;

import android.app.Activity;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 * 云课堂的预加载：登录后开始，退出登录时停止。
 */
public interface IMvpService extends AbsServiceProvider {
    void startPreLoad(Activity activity);

    /** @param reason 停止原因，2 为退出登录 */
    void stopPreLoad(int reason);
}
