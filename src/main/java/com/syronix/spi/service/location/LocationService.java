package com.syronix.spi.service.location;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** The last known place of the user, as kept by the app. */
public interface LocationService extends AbsServiceProvider {
    String getCachedProvince();

    String getCachedCity();

    String getCachedArea();

    void setCachedLocation(String province, String city, String area);
}
