package com.baidu.homework.activity.user.newpassport.util;

import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The login pages' new-user offer: the header picture and button text shown while the grade has
 * not been chosen, and whether the grade picker follows the login. Fetched once from the API host
 * and kept; until it has arrived (or when the host has none) the getters answer null, and the pages
 * keep their own pictures and skip the grade picker.
 */
public class LoginRequestHelper {

    private static final LoginRequestHelper INSTANCE = new LoginRequestHelper();

    public static LoginRequestHelper getInstance() {
        return INSTANCE;
    }

    /** Told when the offer has arrived, was closed, or could not be fetched. */
    public abstract static class LoginInfoCallback {
        /** The offer: header picture and button text. */
        public static class LoginInfo implements Serializable {
            public String imageUrl = "";
            public String buttonText = "";
            /** 1: the grade picker opens after the login. */
            public int showGrade = 0;
        }

        public void onSuccess(LoginInfo loginInfo) {
        }

        public void onClose() {
        }

        public void onError() {
        }
    }

    static class Input extends InputBase {
        static final String URL = "/mcourse/user/loginconfig";

        Input() {
            __aClass = LoginInfoCallback.LoginInfo.class;
            __url = URL;
            __method = METHOD_POST;
        }
    }

    private final List<LoginInfoCallback> callbacks = new ArrayList<>();
    private LoginInfoCallback.LoginInfo loginInfo;
    private boolean loading;

    public void addCallback(LoginInfoCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(LoginInfoCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * The offer when it asks for the grade picker, else null. Starts the fetch when nothing is
     * kept yet; {@code callback} (may be null) hears the fetch's outcome once.
     */
    public LoginInfoCallback.LoginInfo getGradeInfo(LoginInfoCallback callback) {
        LoginInfoCallback.LoginInfo info = fetchConfig(callback);
        return info != null && info.showGrade == 1 ? info : null;
    }

    /** Same as {@link #getGradeInfo}: the grade offer for the user who is logging in. */
    public LoginInfoCallback.LoginInfo getUserGrade(LoginInfoCallback callback) {
        return getGradeInfo(callback);
    }

    /** The kept offer, or null while it is being fetched or when there is none. */
    public LoginInfoCallback.LoginInfo fetchConfig(final LoginInfoCallback callback) {
        if (loginInfo != null) {
            return loginInfo;
        }
        if (callback != null) {
            addOnce(callback);
        }
        if (!loading) {
            loading = true;
            Net.post(BaseAppContext.getApplication(), new Input(), new Net.SuccessListener<LoginInfoCallback.LoginInfo>() {
                @Override
                public void onResponse(LoginInfoCallback.LoginInfo response) {
                    loading = false;
                    loginInfo = response;
                    for (LoginInfoCallback c : new ArrayList<>(callbacks)) {
                        c.onSuccess(response);
                    }
                    dropOnce();
                }
            }, new Net.ErrorListener() {
                @Override
                public void onErrorResponse(NetError error) {
                    loading = false;
                    for (LoginInfoCallback c : new ArrayList<>(callbacks)) {
                        c.onError();
                    }
                    dropOnce();
                }
            });
        }
        return null;
    }

    private final List<LoginInfoCallback> once = new ArrayList<>();

    private void addOnce(LoginInfoCallback callback) {
        once.add(callback);
        addCallback(callback);
    }

    private void dropOnce() {
        callbacks.removeAll(once);
        once.clear();
    }

    /** The offer was closed by the user: listeners hear it and the kept offer is dropped. */
    public void close() {
        loginInfo = null;
        for (LoginInfoCallback c : new ArrayList<>(callbacks)) {
            c.onClose();
        }
    }
}
