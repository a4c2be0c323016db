package com.baidu.homework.common.statistics;

/**
 * Told when a statistics log file starts and finishes uploading.
 */
public interface IUploadCallback {
    void onUploadStart(String url, String md5);

    void onUploadFinished(String url, String md5, boolean success);
}
