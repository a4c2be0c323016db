package com.dradenor.yike.mvp.plugin.ppt.callback;

import lcs.message.LcsModel;

/** Told when the resources a signal needs are downloaded; gets the signal back. */
public interface ILoadSuccessCallback {
    void onLoadSuccess(LcsModel messageModel);
}
