package com.syronix.airclass.serviceimpl.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.preference.LivePreferenceKeys;
import com.google.gson.Gson;
import com.syronix.spi.service.user.UserService;

import org.json.JSONException;
import org.json.JSONObject;

import app.belvenia.MinorStepDialog;
import app.context.BelvoZoManager;
import eventbus.EventBusHelper;
import loginevent.LoginStatusEvent;
import storage.CacheStore;

/**
 * The signed-in user, kept in the "user_service" preferences: the user record (as JSON) and its
 * session token (ZYBUSS). A user counts as signed in while both are stored. Login opens the quick
 * login screen by its route.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/user/userserviceimpl")
public class UserServiceImpl implements UserService {
    static final String PREFS = "user_service";
    static final String KEY_USER = "user";
    static final String KEY_ZYBUSS = "zybuss";
    /** The quick login screen (QuickApproveNewActivity). */
    static final String LOGIN_PATH = "/usercenter/passport/quicklogin";

    private final Gson gson = new Gson();
    private Context context;
    private LiveUserInfo cachedUser;

    @Override
    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        if (context == null) {
            context = BelvoZoManager.getApplication();
        }
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isLogin() {
        return getUser() != null && !TextUtils.isEmpty(getUserZybduss());
    }

    @Override
    public synchronized LiveUserInfo getUser() {
        if (cachedUser == null) {
            SharedPreferences p = prefs();
            String json = p == null ? null : p.getString(KEY_USER, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    cachedUser = gson.fromJson(json, LiveUserInfo.class);
                } catch (RuntimeException e) {
                    cachedUser = null;
                }
            }
        }
        return cachedUser;
    }

    /** Stores the user; null removes the stored one. */
    @Override
    public synchronized void setUser(LiveUserInfo user) {
        cachedUser = user;
        SharedPreferences p = prefs();
        if (p == null) {
            return;
        }
        if (user == null) {
            p.edit().remove(KEY_USER).apply();
        } else {
            p.edit().putString(KEY_USER, gson.toJson(user)).apply();
        }
    }

    /** The signed-in user's id, 0 when nobody is signed in. */
    @Override
    public long getUid() {
        LiveUserInfo user = getUser();
        return user == null || !isLogin() ? 0L : user.uid;
    }

    @Override
    public String getUserZybduss() {
        SharedPreferences p = prefs();
        String duss = p == null ? null : p.getString(KEY_ZYBUSS, "");
        return duss == null ? "" : duss;
    }

    /** Keeps the session token the passport answers at login; empty clears it. */
    public void setUserZybduss(String zybduss) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(KEY_ZYBUSS, zybduss == null ? "" : zybduss).apply();
        }
    }

    @Override
    public void login(Context context) {
        Postcard postcard = ARouter.getInstance().build(LOGIN_PATH);
        if (context instanceof Activity) {
            postcard.navigation(context);
        } else {
            postcard.navigation();
        }
    }

    @Override
    public void login(Activity activity, int requestCode) {
        ARouter.getInstance().build(LOGIN_PATH).navigation(activity, requestCode);
    }

    @Override
    public void login(Activity activity, int requestCode, int flags) {
        ARouter.getInstance().build(LOGIN_PATH).withFlags(flags).navigation(activity, requestCode);
    }

    /** The result comes back to the fragment's onActivityResult. */
    @Override
    public void login(Fragment fragment, int requestCode) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        Postcard postcard = ARouter.getInstance().build(LOGIN_PATH);
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(fragment.getActivity(), postcard.getDestination());
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Forgets the user and the session; with notify, listeners hear of the change. */
    @Override
    public void logout(boolean notify) {
        setUserZybduss("");
        setUser(null);
        if (notify) {
            onLoginStatusChange(false);
        }
    }

    @Override
    public void onLoginStatusChange(boolean isLogin) {
        BelvoZoManager.getInstance().notifyLoginStatus(isLogin);
        EventBusHelper.post(new LoginStatusEvent(isLogin));
    }

    /** True once the user has gone through the minors' notice. */
    @Override
    public boolean hasAgreeTeenagerTips() {
        Context c = context != null ? context : BelvoZoManager.getApplication();
        return c != null && MinorStepDialog.shouldShowDialog(c);
    }

    @Override
    public boolean isEyeProtectOpened() {
        return CacheStore.getBoolean(LivePreferenceKeys.IS_EYE_PROTECTION_MODE);
    }

    /** Complete means signed in with a bound phone and a chosen grade. */
    @Override
    public void updatePassLoginStatus(OnUserInfoCompleteListener listener) {
        LiveUserInfo user = getUser();
        boolean complete = isLogin() && user != null && !TextUtils.isEmpty(user.phone) && user.gradeId > 0;
        if (listener != null) {
            listener.onCompleted(complete);
        }
    }

    /**
     * A page that found the session gone asks for a new login: a signed-in user is answered at
     * once; otherwise the login screen opens and the page is told the user must sign in.
     */
    @Override
    public void reLoginDialog(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) {
        boolean login = isLogin();
        if (!login && activity != null) {
            login(activity, 0);
        }
        if (returnCallback != null) {
            JSONObject answer = new JSONObject();
            try {
                answer.put("isLogin", login ? 1 : 0);
                answer.put("uid", getUid());
            } catch (JSONException ignored) {
                // put with a fixed string key does not fail
            }
            returnCallback.call(answer);
        }
    }
}
