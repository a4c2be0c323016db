package com.dradenor.yike.mvp.plugin.ppt.service;

import com.dradenor.yike.mvp.plugin.ppt.callback.ILoadSuccessCallback;

import lcs.message.LcsModel;

/** The room's split-resource loader: downloads the resource package a signal names by its tid. */
public interface IMixSplitResLoadComponentService {
    void startDownByTid(long tid, LcsModel messageModel, int signalType, ILoadSuccessCallback callback);
}
