package com.baidu.homework.utils;

/**
 * 一次文件下载的回调，都在主线程。
 */
public abstract class OfflineEvent {
    /** 下载失败（网络、地址或写文件出错），已写的部分会删掉 */
    public abstract void onError();

    /** 进度 0-100；服务端不给长度时不回调 */
    public abstract void onProgress(int progress);

    /** 下载完成，文件已完整写好 */
    public abstract void onSuccess();
}
