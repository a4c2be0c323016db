package com.syronix.airclass.serviceimpl.privacyconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syronix.airclass.serviceimpl.ServicePrefs;
import com.syronix.spi.service.privacyconfig.PrivacySettingService;

/** The choices are kept in this service's preferences. */
@Route(path = "/app/com/syronix/airclass/serviceimpl/privacyconfig/privacysettingserviceimpl")
public class PrivacySettingServiceImpl implements PrivacySettingService {
    static final String KEY_NOT_GRADE = "not_grade";
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSetNotGrade() {
        SharedPreferences p = ServicePrefs.of(context, "privacy");
        return p != null && p.getBoolean(KEY_NOT_GRADE, false);
    }

    @Override
    public void setNotGrade(boolean notGrade) {
        SharedPreferences p = ServicePrefs.of(context, "privacy");
        if (p != null) {
            p.edit().putBoolean(KEY_NOT_GRADE, notGrade).apply();
        }
    }
}
