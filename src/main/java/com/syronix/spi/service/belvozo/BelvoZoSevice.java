/*
 * Declares the live module's start-up contract: statistics setup, a key-value store set up with
 * the application, and the app name.
 */
package com.syronix.spi.service.belvozo;

import android.app.Application;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Start-up steps of the live module. */
public interface BelvoZoSevice extends AbsServiceProvider {
    void initLiveStatistic();

    void initMmkvStore(Application application);

    String getAppName();
}
