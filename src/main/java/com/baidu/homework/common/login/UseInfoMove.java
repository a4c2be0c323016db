package com.baidu.homework.common.login;

import android.text.TextUtils;

import com.baidu.homework.common.UserInfoPreference;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

import prefs.DebugPrefs;

/**
 * Reads the signed-in user's values that moved stores: the passport session is the user
 * service's (where sign-in keeps it, and logout clears it); a session only set under
 * {@link UserInfoPreference#KEY_PASSPORT_ZYBUSS} (the older store) answers when the service has
 * none.
 */
public final class UseInfoMove {

    private UseInfoMove() {
    }

    /** The passport session, "" when there is none. */
    public static String getzybuss() {
        UserService users = ServiceProvider.get(UserService.class);
        String current = users == null ? null : users.getUserZybduss();
        if (!TextUtils.isEmpty(current)) {
            return current;
        }
        String stored = DebugPrefs.getString(UserInfoPreference.KEY_PASSPORT_ZYBUSS);
        return stored == null ? "" : stored;
    }
}
