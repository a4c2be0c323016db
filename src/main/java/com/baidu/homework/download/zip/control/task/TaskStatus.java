package com.baidu.homework.download.zip.control.task;

/**
 * State of one offline-lesson file task.
 */
public enum TaskStatus {
    NORMAL,
    WAITING,
    DOWNING,
    UNZIPPING,
    COMPLETE,
    PAUSE,
    EXPIRED,
    DOWN_FAIL,
    UNZIP_FAIL
}
