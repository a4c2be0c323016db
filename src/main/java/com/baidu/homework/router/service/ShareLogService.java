package com.baidu.homework.router.service;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 * Sharing the app's logs with another app (the repair tools' "share log" row), where the build
 * offers it.
 */
public interface ShareLogService extends AbsServiceProvider {
    /** Whether the share-log row is shown. */
    boolean isShowShareLogBtn();

    /** Packs the logs and hands them to the system's share sheet. */
    void shareLogToOthers();
}
