package com.dradenor.yike.mvp.commoninteract.view;

import com.baidu.homework.common.net.NetError;
import com.dradenor.yike.mvp.commoninteract.CommonInteractSubmit;

/** Hears how a common interaction's submission ends. */
public abstract class SubmitCallback {
    public abstract void onFailed(NetError netError);

    public abstract void onSuccess(CommonInteractSubmit submit);
}
