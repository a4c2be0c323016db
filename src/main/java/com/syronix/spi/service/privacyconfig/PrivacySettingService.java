package com.syronix.spi.service.privacyconfig;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Privacy choices of the user. */
public interface PrivacySettingService extends AbsServiceProvider {
    /** True when the user chose not to give a grade ("暂不设置"). */
    boolean isSetNotGrade();

    void setNotGrade(boolean notGrade);
}
