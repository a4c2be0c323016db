package com.syronix.spi.service.common;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** App-wide chores: checking for a newer version. */
public interface CommonService extends AbsServiceProvider {
    /** Asks whether a newer version exists; {@code silent}: tell nothing when none. */
    void UpdateChecker(Activity activity, boolean silent, boolean force);

    /** On the home screen: offers an update when one is due for {@code page}/{@code scene}. */
    void judgeAndDoUpdateHome(Fragment fragment, String page, String scene);

    /** True when {@code page} may not go on before the app is updated; the update is then offered. */
    boolean judgeAndDoUpdate(String page, String scene);
}
