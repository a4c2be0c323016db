package com.baidu.homework.router.service;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 * The classroom module's work that the course pages start: sending the play time that playback
 * recorded while offline.
 */
public interface TeachingUIService extends AbsServiceProvider {
    /** Sends the play time records kept on the device. */
    void uploadPlayTimeInfo();
}
