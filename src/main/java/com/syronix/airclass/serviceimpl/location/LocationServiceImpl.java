package com.syronix.airclass.serviceimpl.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syronix.airclass.serviceimpl.ServicePrefs;
import com.syronix.spi.service.location.LocationService;

/** The last place is kept in this service's preferences; empty until one is set. */
@Route(path = "/app/com/syronix/airclass/serviceimpl/location/locationserviceimpl")
public class LocationServiceImpl implements LocationService {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    private String read(String key) {
        SharedPreferences p = ServicePrefs.of(context, "location");
        return p == null ? "" : p.getString(key, "");
    }

    @Override
    public String getCachedProvince() {
        return read("province");
    }

    @Override
    public String getCachedCity() {
        return read("city");
    }

    @Override
    public String getCachedArea() {
        return read("area");
    }

    @Override
    public void setCachedLocation(String province, String city, String area) {
        SharedPreferences p = ServicePrefs.of(context, "location");
        if (p != null) {
            p.edit().putString("province", province == null ? "" : province)
                    .putString("city", city == null ? "" : city)
                    .putString("area", area == null ? "" : area).apply();
        }
    }
}
