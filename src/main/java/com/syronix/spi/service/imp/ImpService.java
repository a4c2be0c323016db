package com.syronix.spi.service.imp;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** The ad pages shown around login (the "cube" ads). */
public interface ImpService extends AbsServiceProvider {

    interface Callback {
        /** An ad page opened. */
        void open(String msg);

        /** No ad to show, or the ad page closed. */
        void close(String msg);

        void onError(String msg);
    }

    void requestCubeAd(Callback callback);

    void requestLoginAd(Callback callback);

    /** {@code url} with the ad parameters of this app added. */
    String addParam(String url);
}
