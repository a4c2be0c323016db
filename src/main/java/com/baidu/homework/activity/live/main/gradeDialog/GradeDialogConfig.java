package com.baidu.homework.activity.live.main.gradeDialog;

import com.baidu.homework.belvozo.config.AppSwitchConfig;

import h5config.H5ConfigKey;

/**
 * Which grade chooser the app shows: the web one (the categories' gradePopUpUri) when the server
 * switch gradeHybridDialog is on, else the native one.
 */
public class GradeDialogConfig {

    public static boolean isHybridDialogEnabled() {
        return AppSwitchConfig.get(H5ConfigKey.gradeHybridDialog).match == 1L;
    }
}
