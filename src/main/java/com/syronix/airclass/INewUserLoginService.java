package com.syronix.airclass;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 * Marks that the current user came in as a new user (e.g. from the splash ad's landing page).
 */
public interface INewUserLoginService extends AbsServiceProvider {
    void updateNewUserLogin(boolean isNewUserLogin);
}
