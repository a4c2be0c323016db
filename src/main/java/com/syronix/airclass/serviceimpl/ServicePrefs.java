package com.syronix.airclass.serviceimpl;

import android.content.Context;
import android.content.SharedPreferences;

import service.ServiceLocator;

/** The preference file a service keeps its values in ("service_&lt;name&gt;"). */
public final class ServicePrefs {
    private ServicePrefs() {
    }

    /** Null only before the application exists. */
    public static SharedPreferences of(Context context, String name) {
        Context c = context != null ? context.getApplicationContext() : ServiceLocator.getApplication();
        if (c == null) {
            c = ServiceLocator.getApplication();
        }
        return c == null ? null : c.getSharedPreferences("service_" + name, Context.MODE_PRIVATE);
    }
}
