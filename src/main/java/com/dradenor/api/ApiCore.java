package com.dradenor.api;

import android.content.Context;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.dradenor.api.entity.CheckPhoneStatus;
import com.dradenor.api.entity.CommonStatus;
import com.dradenor.api.entity.UserAppealStatus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The passport client: sign-in by password or SMS code, SMS codes, password setting, and the
 * account's phone (check, change, appeal). Each call
 * posts to the passport paths of the API host through {@link Net}; the passport checks what it is
 * given and answers the session or an error, which goes to the error listener.
 */
public class ApiCore {
    /** SMS code for signing in. */
    public static final int CODE_TYPE_LOGIN = 0;
    /** SMS code for setting a new password. */
    public static final int CODE_TYPE_PASSWORD = 1;
    /** SMS code for changing the bound phone. */
    public static final int CODE_TYPE_PHONE = 2;

    private static final ApiCore INSTANCE = new ApiCore();

    public static ApiCore getInstance() {
        return INSTANCE;
    }

    /** The passport's answer to a sign-in: the account and its session. */
    public static class Session implements Serializable {
        public long uid = 0;
        public String zybuss = "";
        public int isNewUser = 0;
        public String token = "";
    }

    static class PassportInput extends InputBase {
        private final Map<String, Object> params = new HashMap<>();

        PassportInput(String url) {
            this(url, Session.class);
        }

        PassportInput(String url, Class<?> answer) {
            __aClass = answer;
            __url = url;
            __method = METHOD_POST;
        }

        PassportInput put(String key, Object value) {
            params.put(key, value == null ? "" : value);
            return this;
        }

        @Override
        public Map<String, Object> getParams() {
            return params;
        }
    }

    /** Signs in with a phone and the password's double MD5; the result is the session. */
    public void sessionLogin(Context context, String phone, String md5Password, Callback2<CommonStatus> callback,
                             Net.ErrorListener errorListener) {
        post(context, new PassportInput("/session/login").put("phone", phone).put("password", md5Password),
                callback, errorListener);
    }

    /** Signs in with a phone and the SMS code sent to it; the result is the session. */
    public void phoneLogin(Context context, String phone, String code, Callback2<CommonStatus> callback,
                           Net.ErrorListener errorListener) {
        post(context, new PassportInput("/session/vcode/login").put("phone", phone).put("vcode", code),
                callback, errorListener);
    }

    /** Sends an SMS code of the given type ({@code CODE_TYPE_*}) to the phone. */
    public void sendPhoneToken(Context context, String phone, int type, Callback2<CommonStatus> callback,
                               Net.ErrorListener errorListener) {
        post(context, new PassportInput("/session/vcode/send").put("phone", phone).put("type", type),
                callback, errorListener);
    }

    /** Sends the SMS code that allows setting a password ({@code type} as in {@link #sendPhoneToken}). */
    public void passwordToken(Context context, String phone, int type, Callback2<CommonStatus> callback,
                              Net.ErrorListener errorListener) {
        sendPhoneToken(context, phone, type, callback, errorListener);
    }

    /**
     * Sets a password: with the SMS code ({@code token}) of the phone, or with the old password's
     * double MD5 when signed in. {@code isLogin} 1 means the account is signed in on this device.
     */
    public void passwordSet(Context context, String phone, String md5Password, String token, String oldMd5Password,
                            int scene, int isLogin, Callback2<CommonStatus> callback,
                            Net.ErrorListener errorListener) {
        post(context, new PassportInput("/session/password/set").put("phone", phone).put("password", md5Password)
                        .put("token", token).put("oldPassword", oldMd5Password).put("scene", scene)
                        .put("isLogin", isLogin),
                callback, errorListener);
    }

    /** Whether the phone already belongs to an account. */
    public void checkPhoneStatus(Context context, String phone, Callback2<CheckPhoneStatus> callback,
                                 Net.ErrorListener errorListener) {
        postFor(context, new PassportInput("/session/phone/check", CheckPhoneStatus.class).put("phone", phone),
                callback, errorListener);
    }

    /**
     * Binds the signed-in account to a new phone with the SMS code sent to it ({@code appealId}:
     * the appeal that allowed it, empty without one).
     */
    public void userPhoneSet(Context context, String phone, String code, String appealId,
                             Callback2<CommonStatus> callback, Net.ErrorListener errorListener) {
        post(context, new PassportInput("/session/phone/set").put("phone", phone).put("vcode", code)
                .put("appealId", appealId), callback, errorListener);
    }

    /**
     * Checks the SMS code of the given type ({@code CODE_TYPE_*}) sent to the phone, without
     * signing in or changing anything (the identity check before a phone change).
     */
    public void checkPhoneToken(Context context, String phone, String code, int type, Callback2<CommonStatus> callback,
                                Net.ErrorListener errorListener) {
        post(context, new PassportInput("/session/vcode/check").put("phone", phone).put("vcode", code)
                .put("type", type), callback, errorListener);
    }

    /** The signed-in user's phone-change appeal. */
    public void userAppealStatus(Context context, Callback2<UserAppealStatus> callback,
                                 Net.ErrorListener errorListener) {
        postFor(context, new PassportInput("/session/appeal/status", UserAppealStatus.class), callback, errorListener);
    }

    /** Withdraws the signed-in user's phone-change appeal. */
    public void userAppealAbort(Context context, Callback2<CommonStatus> callback, Net.ErrorListener errorListener) {
        post(context, new PassportInput("/session/appeal/abort"), callback, errorListener);
    }

    private <T> void postFor(Context context, PassportInput input, final Callback2<T> callback,
                             final Net.ErrorListener errorListener) {
        Net.post(context, input, new Net.SuccessListener<T>() {
            @Override
            public void onResponse(T response) {
                if (callback != null) {
                    callback.callback(response);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
    }

    private void post(Context context, PassportInput input, final Callback2<CommonStatus> callback,
                      final Net.ErrorListener errorListener) {
        Net.post(context, input, new Net.SuccessListener<Session>() {
            @Override
            public void onResponse(Session response) {
                CommonStatus status = new CommonStatus();
                if (response != null) {
                    status.result = response.zybuss != null && !response.zybuss.isEmpty()
                            ? response.zybuss : (response.token == null ? "" : response.token);
                    status.uid = response.uid;
                    status.isNewUser = response.isNewUser;
                }
                if (callback != null) {
                    callback.callback(status);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
    }
}
