/*
 * Acts as a process-wide facade that the rest of the app calls to reach user, grade, location,
 * configuration and network services; nearly every method looks up a service interface through
 * ServiceProvider and forwards the call. Shared state lives in static fields: the Application, an
 * initialized flag and a debug flag, all written once by init and later read by getApplication,
 * isParentApp, isHomeworkApp and buildUrl, so init has to run before those. Most methods first
 * call PatchProxy.proxy and, when it reports isSupported, return its result instead of running
 * their own body. The request helpers wrap Net.post and adapt its success and error listeners to
 * either RequestCallback or Callback2.
 */
package app.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.PostRequestModelInput;
import com.baidu.sapi2.social.config.Sex;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.app.ApplicationService;
import com.syronix.spi.service.config.ConfigService;
import com.syronix.spi.service.imp.ImpService;
import com.syronix.spi.service.belvozo.BelvoZoSevice;
import com.syronix.spi.service.location.LocationService;
import com.syronix.spi.service.user.GradeService;
import com.baidu.homework.activity.user.UserCenterService;
import com.syronix.spi.service.user.UserService;

import java.io.Serializable;
import java.util.Map;

import logging.DebugLogger;
import service.ServiceLocator;

/**
 * Singleton whose only instance state is the login listener; everything else it reads is either
 * static or fetched from services on each call.
 */
public class BelvoZoManager {
    /**
     * Passed as the redirect argument to every PatchProxy.proxy call here; this class never
     * assigns it, so whether a call is diverted depends on code elsewhere setting it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Application application = null;
    private static boolean initialized = false;
    private static boolean debugMode = false;
    /**
     * Both version strings are read from ApplicationService when the class loads, so
     * ServiceProvider must already resolve ApplicationService the first time this class is
     * touched; zbkVersionCode is always added by buildUrl, while ykVersionCode is added only in
     * debug mode.
     */
    public static final String ykVersionCode = ServiceProvider.get(ApplicationService.class).getYkVC();
    public static final String zbkVersionCode = ServiceProvider.get(ApplicationService.class).getZbkVC();
    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static BelvoZoManager instance = new BelvoZoManager();
    /**
     * Holds a single listener: setLoginListener replaces any earlier one, and notifyLoginStatus
     * does nothing while it is null.
     */
    private LoginStatusListener loginListener;

    public interface LoginStatusListener {
        void onLoginStatusChange(boolean isLogin);
    }

    /**
     * Callback for postRequest. onSuccess receives the parsed Serializable when a response class
     * is given, or the raw String when the class is null.
     */
    public interface RequestCallback {
        void onFail(NetError netError);

        void onSuccess(Object response);
    }

    /**
     * Private so that the eager static instance is the only one.
     */
    private BelvoZoManager() {
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static BelvoZoManager getInstance() {
        return instance;
    }

    /**
     * Reached only from init, and only when the release and process checks there pass.
     */
    private void initRouter(Application application2) {
        if (PatchProxy.proxy(new Object[]{application2}, this, changeQuickRedirect, false, 11882, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        ServiceProvider.ensureARouterInitialized(application2);
    }

    private void initLiveStatistic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11884, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ServiceProvider.get(BelvoZoSevice.class).initLiveStatistic();
    }

    private void initMmkvStore(Application application2) {
        if (PatchProxy.proxy(new Object[]{application2}, this, changeQuickRedirect, false, 11883, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        ServiceProvider.get(BelvoZoSevice.class).initMmkvStore(application2);
    }

    /**
     * Runs its setup once per process. If it is already initialized or application2 is null, it
     * changes no state and only logs. Otherwise it stores the application and debug flag first,
     * because later steps and the static getters read them. For example, curProcessName
     * "app:push", mainPackage "app", ignoreProSwitch false and isReleased true sets up only the
     * store. curProcessName is dereferenced, so it must be non-null on a first call with a real
     * application.
     */
    public void init(Application application2, String curProcessName, String mainPackage, boolean isReleased, boolean ignoreProSwitch, boolean isDebug) {
        if (PatchProxy.proxy(new Object[]{application2, curProcessName, mainPackage, new Byte(isReleased ? (byte) 1 : 0), new Byte(ignoreProSwitch ? (byte) 1 : 0), new Byte(isDebug ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 11881, new Class[]{Application.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!initialized && application2 != null) {
            application = application2;
            debugMode = isDebug;
            application2.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onActivityResumed(Activity activity) {
                }

                public void onActivityPaused(Activity activity) {
                }

                public void onActivityStopped(Activity activity) {
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                public void onActivityDestroyed(Activity activity) {
                }

                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                public void onActivityStarted(Activity activity) {
                }
            });
            // The store is set up in every process and regardless of isReleased, unlike the
            // statistics and router below.
            initMmkvStore(application);
            // Statistics and routing are only set up in the main process (or when the process check is skipped)
            if ((curProcessName.equals(mainPackage) || ignoreProSwitch) && isReleased) {
                initLiveStatistic();
                initRouter(application);
            }
            // Set only after every setup call has returned, so if one of them throws, initialized
            // stays false and a later init call runs the setup again. The application field,
            // however, has already been stored by then.
            initialized = true;
            return;
        }
        // Reached for a repeat call or a null application; the log shows both the flag and the
        // application, so either cause can be told apart.
        String tag = "BelvoZo";
        StringBuilder sb = new StringBuilder(" init fail: isInit=");
        sb.append(initialized);
        sb.append("  ,Application=");
        sb.append(application2);
        Log.e(tag, sb.toString());
    }

    /**
     * Starts the login flow through UserService with no request code, so the caller gets no
     * activity result for it.
     */
    public void login(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 11887, new Class[]{Context.class}, Void.TYPE).isSupported) {
            ServiceProvider.get(UserService.class).login(context);
        }
    }

    /**
     * Reads login state from UserService on each call instead of caching it; the static getGradeId
     * depends on this method.
     */
    public boolean isLogin() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11885, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return ServiceProvider.get(UserService.class).isLogin();
    }

    /**
     * Login variant that passes a request code, so the result can come back to this activity.
     */
    public void loginWithRequestCode(Activity activity, int requestCode) {
        if (!PatchProxy.proxy(new Object[]{activity, new Integer(requestCode)}, this, changeQuickRedirect, false, 11888, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            ServiceProvider.get(UserService.class).login(activity, requestCode);
        }
    }

    /**
     * Same as loginWithRequestCode, but the result is routed to the fragment.
     */
    public void loginFromFragment(Fragment fragment, int requestCode) {
        if (!PatchProxy.proxy(new Object[]{fragment, new Integer(requestCode)}, this, changeQuickRedirect, false, 11890, new Class[]{Fragment.class, Integer.TYPE}, Void.TYPE).isSupported) {
            ServiceProvider.get(UserService.class).login(fragment, requestCode);
        }
    }

    /**
     * Adds flags on top of the request code; both are passed to UserService without being checked.
     */
    public void loginWithRequestCodes(Activity activity, int requestCode, int flags) {
        if (!PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), new Integer(flags)}, this, changeQuickRedirect, false, 11889, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            ServiceProvider.get(UserService.class).login(activity, requestCode, flags);
        }
    }

    public void onActivityReady(Activity activity) {
    }

    /**
     * Invokes the listener synchronously on the calling thread. When no listener is set, the
     * status change is dropped.
     */
    public void notifyLoginStatus(boolean isLogin) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isLogin ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 11878, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported && this.loginListener != null) {
            this.loginListener.onLoginStatusChange(isLogin);
        }
    }

    /**
     * A read-modify-write on the user stored in UserService. When no user is stored, the new name
     * is discarded and nothing is created.
     */
    public void setUname(String uname) {
        if (!PatchProxy.proxy(new Object[]{uname}, this, changeQuickRedirect, false, 11919, new Class[]{String.class}, Void.TYPE).isSupported) {
            LiveUserInfo u = ServiceProvider.get(UserService.class).getUser();
            if (u != null) {
                u.uname = uname;
                ServiceProvider.get(UserService.class).setUser(u);
            }
        }
    }

    public void setLoginListener(LoginStatusListener loginStatusListener) {
        this.loginListener = loginStatusListener;
    }

    /**
     * The body never returns null. When UserService has no user, a fresh empty LiveUserInfo comes
     * back, and this method does not pass it to setUser, unlike setUname and setGradeId.
     */
    public LiveUserInfo getUser() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11875, new Class[0], LiveUserInfo.class);
        if (proxy.isSupported) {
            return (LiveUserInfo) proxy.result;
        }
        LiveUserInfo u = ServiceProvider.get(UserService.class).getUser();
        return u == null ? new LiveUserInfo() : u;
    }

    /**
     * Returns "" instead of null when no name is set. Each getUser call here does a separate
     * UserService lookup.
     */
    public String getUname() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11876, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (getUser() == null || getUser().uname == null) {
            return "";
        }
        return getUser().uname;
    }

    /**
     * Forwards straight to UserService.getUid with no login check, unlike getGradeId.
     */
    public long getUid2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11886, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        return ServiceProvider.get(UserService.class).getUid();
    }

    /**
     * getUser does not return null, so the FEMALE branch is not reached through this body. A
     * missing user yields the sex field of an empty LiveUserInfo.
     */
    public Sex getSex() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11877, new Class[0], Sex.class);
        return proxy.isSupported ? (Sex) proxy.result : getUser() == null ? Sex.FEMALE : getUser().sex;
    }

    /**
     * Hands the grade change and its callback to UserCenterService. Nothing is written locally,
     * unlike setGradeId.
     */
    public void updateGrade(Context context, int gradeId, UserCenterService.UserGradeUpdateCallBack userGradeUpdateCallBack) {
        if (!PatchProxy.proxy(new Object[]{context, new Integer(gradeId), userGradeUpdateCallBack}, this, changeQuickRedirect, false, 11879, new Class[]{Context.class, Integer.TYPE, UserCenterService.UserGradeUpdateCallBack.class}, Void.TYPE).isSupported) {
            ServiceProvider.get(UserCenterService.class).gradeUpdate(context, gradeId, userGradeUpdateCallBack);
        }
    }

    /**
     * Reads the name from GradeService, not from the stored user, so it may not match getGradeId,
     * which reads the user object.
     */
    public String getGradeName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11920, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return ServiceProvider.get(GradeService.class).getGradeName();
    }

    /**
     * Updates GradeService and the stored user together, but only when a user exists. With no
     * user, neither one is written.
     */
    public void setGradeId(int gradeId) {
        if (!PatchProxy.proxy(new Object[]{new Integer(gradeId)}, this, changeQuickRedirect, false, 11918, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            LiveUserInfo u = ServiceProvider.get(UserService.class).getUser();
            if (u != null) {
                u.gradeId = gradeId;
                ServiceProvider.get(GradeService.class).setGradeId(gradeId);
                ServiceProvider.get(UserService.class).setUser(u);
            }
        }
    }

    /**
     * Static and login-gated. It returns 0 when logged out or when UserService has no user; for
     * example, a logged-in user with gradeId 5 gives 5, while the same stored user after logout
     * gives 0.
     */
    public static int getGradeId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11913, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int gradeId = 0;
        if (!getInstance().isLogin()) {
            return 0;
        }
        LiveUserInfo u = ServiceProvider.get(UserService.class).getUser();
        if (u != null) {
            gradeId = u.gradeId;
        }
        return gradeId;
    }

    /**
     * Static pass-through to UserService.getUserZybduss.
     */
    public static String getZybduss() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11914, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : ServiceProvider.get(UserService.class).getUserZybduss();
    }

    /**
     * The location getters return values already cached by LocationService, so they trigger no
     * lookup. buildUrl appends whatever they return, including null.
     */
    public static String getProvince() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11915, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : ServiceProvider.get(LocationService.class).getCachedProvince();
    }

    public static String getCity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11916, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : ServiceProvider.get(LocationService.class).getCachedCity();
    }

    public static String getArea() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11917, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : ServiceProvider.get(LocationService.class).getCachedArea();
    }

    /**
     * Delegates URL decoration to ImpService. buildUrl calls it before adding its own parameters.
     */
    public static String addImpParam(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 11921, new Class[]{String.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : ServiceProvider.get(ImpService.class).addParam(url);
    }

    // Appends the common client parameters (token, version, channel, location, ...) to the given URL.
    public static String buildUrl(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 11922, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // A null or empty URL is returned as is, so null passes through without an exception.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // ImpService runs first, so the choice between ? and & below is based on its output. For
        // example, "/p" becomes "/p?token=…" and "/p?a=1" becomes "/p?a=1&token=…".
        String addImpParam = addImpParam(url);
        StringBuilder sb = new StringBuilder(addImpParam);
        if (!addImpParam.contains("?")) {
            sb.append("?");
        } else {
            sb.append("&");
        }
        // Values are appended without URL encoding. A null from any getter appears as the literal
        // text "null".
        sb.append("token=");
        sb.append(Net.TOKEN);
        sb.append("&vc=");
        sb.append(getVersionCode());
        sb.append("&channel=");
        sb.append(getChannel());
        // A new Math.random value on every call, so two calls with the same input never build
        // identical URLs.
        sb.append("&_dc=");
        sb.append(Math.random());
        sb.append("&city=");
        sb.append(getCity());
        sb.append("&area=");
        sb.append(getArea());
        sb.append("&province=");
        sb.append(getProvince());
        sb.append("&vcname=");
        sb.append(getVersionName());
        sb.append("&cuid=");
        sb.append(getCuid());
        sb.append("&os=android");
        sb.append("&zbkvc=");
        sb.append(zbkVersionCode);
        sb.append("&pvc=");
        sb.append("1");
        // The debug check is tested first, so a debug build of the parent package gets the
        // BaseAppContext app id, not "parent". The id is sent under both appId and appid.
        if (isDebugMode()) {
            sb.append("&ykvc=");
            sb.append(ykVersionCode);
            sb.append("&appId=");
            sb.append(BaseAppContext.getAppId());
            sb.append("&appid=");
            sb.append(BaseAppContext.getAppId());
        } else if (isParentApp()) {
            sb.append("&pvc=");
            sb.append("1");
            sb.append("&appId=");
            sb.append("parent");
            sb.append("&appid=");
            sb.append("parent");
        }
        return sb.toString();
    }

    /**
     * The cast to T is unchecked; parsing itself is left to ApplicationService.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json, cls}, null, changeQuickRedirect, true, 11905, new Class[]{String.class, Class.class}, Object.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        return ServiceProvider.get(ApplicationService.class).fromJson(json, cls);
    }

    /**
     * Static pass-through; any rewriting of the URL is up to ConfigService.
     */
    public static String getWebViewUrl(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 11912, new Class[]{String.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : ServiceProvider.get(ConfigService.class).getWebViewUrl(url);
    }

    public static String getAppName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11896, new Class[0], String.class);
        // Uses ServiceLocator rather than ServiceProvider, the only lookup in this class that
        // does.
        return proxy.isSupported ? (String) proxy.result : ServiceLocator.getInstance().getService(BelvoZoSevice.class).getAppName();
    }

    /**
     * Static pass-through to ConfigService.
     */
    public static String getHost() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11910, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : ServiceProvider.get(ConfigService.class).getHost();
    }

    /**
     * Forwards the URL so ApplicationService can choose cookies for it.
     */
    public static String getCookies(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 11909, new Class[]{String.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : ServiceProvider.get(ApplicationService.class).getCookies(url);
    }

    /**
     * Static pass-through; unlike buildUrl, the parameters are produced by ApplicationService.
     */
    public static String getCommonParams(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 11908, new Class[]{String.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : ServiceProvider.get(ApplicationService.class).getCommonParams(url);
    }

    /**
     * The QA/debug flag comes from ApplicationService and is separate from the debugMode field set
     * by init.
     */
    public static boolean isQaOrDebug() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11900, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : ServiceProvider.get(ApplicationService.class).isQaOrDebug();
    }

    /**
     * Read from ApplicationService; init takes its own isReleased argument instead of calling
     * this.
     */
    public static boolean isReleased() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11899, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : ServiceProvider.get(ApplicationService.class).isReleased();
    }

    /**
     * buildUrl sends this value as vc.
     */
    public static int getVersionCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11898, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : ServiceProvider.get(ApplicationService.class).getVersionCode();
    }

    /**
     * buildUrl sends this value as vcname.
     */
    public static String getVersionName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11897, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : ServiceProvider.get(ApplicationService.class).getVersionName();
    }

    /**
     * buildUrl sends this value as channel.
     */
    public static String getChannel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11902, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : ServiceProvider.get(ApplicationService.class).getChannel();
    }

    /**
     * buildUrl sends this value as cuid.
     */
    public static String getCuid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11901, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : ServiceProvider.get(ApplicationService.class).getCuid();
    }

    /**
     * Tracking of the top activity is left to ApplicationService; the lifecycle callbacks
     * registered in init record nothing.
     */
    public static Activity getTopActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11903, new Class[0], Activity.class);
        return proxy.isSupported ? (Activity) proxy.result : ServiceProvider.get(ApplicationService.class).getTopActivity();
    }

    /**
     * Null until init succeeds.
     */
    public static Application getApplication() {
        return application;
    }

    /**
     * Dereferences the application field, so calling it before a successful init throws. The match
     * is an exact string comparison on the package name.
     */
    public static boolean isParentApp() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11895, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : application.getPackageName().equals("com.dradenor.parent");
    }

    /**
     * Has the same precondition as isParentApp: init must already have stored the application.
     */
    public static boolean isHomeworkApp() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11893, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : application.getPackageName().equals("com.baidu.homework");
    }

    // Only sends the request while the activity is still alive.
    public static Request postRequest(final Activity activity, final RequestCallback requestCallback, final String url, final Map<String, Object> map, final Class<? extends Serializable> cls, final int method) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, requestCallback, url, map, cls, new Integer(method)}, null, changeQuickRedirect, true, 11923, new Class[]{Activity.class, RequestCallback.class, String.class, Map.class, Class.class, Integer.TYPE}, Request.class);
        if (proxy.isSupported) {
            return (Request) proxy.result;
        }
        // A null activity also skips the request, so neither callback method is called and null is
        // returned. Callers with no activity use postRequestWithoutActivity instead.
        if (activity != null && !activity.isFinishing()) {
            return doPostRequest(activity, requestCallback, url, map, cls, method);
        }
        return null;
    }

    /**
     * Picks the success listener by cls. With a class, the response is cast to Serializable;
     * without one, it is cast to String, so Net must deliver a String in that case or the cast
     * throws. The method value goes unchanged into PostRequestModelInput.
     */
    private static Request doPostRequest(Activity activity, final RequestCallback requestCallback, String url, Map<String, Object> map, Class<? extends Serializable> cls, int method) {
        Net.SuccessListener successListener;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, requestCallback, url, map, cls, new Integer(method)}, null, changeQuickRedirect, true, 11925, new Class[]{Activity.class, RequestCallback.class, String.class, Map.class, Class.class, Integer.TYPE}, Request.class);
        if (proxy.isSupported) {
            return (Request) proxy.result;
        }
        if (cls != null) {
            successListener = new Net.SuccessListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Object response) {
                    if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11930, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        // The cast turns the Object response into the typed handler's argument.
                        // RequestCallback.onSuccess is skipped when the callback is null.
                        handleResponse((Serializable) response);
                    }
                }

                public void handleResponse(Serializable serializable) {
                    if (!PatchProxy.proxy(new Object[]{serializable}, this, changeQuickRedirect, false, 11929, new Class[]{Serializable.class}, Void.TYPE).isSupported && requestCallback != null) {
                        requestCallback.onSuccess(serializable);
                    }
                }
            };
        } else {
            successListener = new Net.SuccessListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Object response) {
                    if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11932, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        // The cast makes Java choose the String overload of onResponse, so this is
                        // a call to the method below and not a recursive call.
                        onResponse((String) response);
                    }
                }

                public void onResponse(String response) {
                    if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11931, new Class[]{String.class}, Void.TYPE).isSupported && requestCallback != null) {
                        requestCallback.onSuccess(response);
                    }
                }
            };
        }
        // Net.post receives the activity as its context. The Application fallback applies only
        // when activity is null, which postRequest already rules out before calling this.
        return Net.post(activity == null ? getApplication() : activity, new PostRequestModelInput(url, map, method, cls), successListener, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError netError) {
                if (!PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 11933, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    // Every failure is logged with the error message before the callback runs,
                    // even when requestCallback is null.
                    DebugLogger.log("finalExecuteRequest error=[" + netError.getMessage() + "]");
                    if (requestCallback != null) {
                        requestCallback.onFail(netError);
                    }
                }
            }
        });
    }

    /**
     * Passes a null activity, so the request always uses the Application context and skips
     * postRequest's finishing check.
     */
    public static Request postRequestWithoutActivity(Callback2 callback2, String url, Map<String, Object> map, Class<? extends Serializable> cls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callback2, url, map, cls}, null, changeQuickRedirect, true, 11927, new Class[]{Callback2.class, String.class, Map.class, Class.class}, Request.class);
        return proxy.isSupported ? (Request) proxy.result : postRequestWithCallback(null, callback2, url, map, cls);
    }

    /**
     * Callback2 receives the response on success and null on failure, so callers tell failure
     * apart by a null argument. Both success paths log the response before calling it.
     */
    private static Request postRequestWithCallback(Activity activity, final Callback2 callback2, String url, Map<String, Object> map, Class<? extends Serializable> cls) {
        Net.SuccessListener successListener;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, callback2, url, map, cls}, null, changeQuickRedirect, true, 11928, new Class[]{Activity.class, Callback2.class, String.class, Map.class, Class.class}, Request.class);
        if (proxy.isSupported) {
            return (Request) proxy.result;
        }
        if (cls != null) {
            successListener = new Net.SuccessListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Object response) {
                    if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11935, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        handleResponse((Serializable) response);
                    }
                }

                public void handleResponse(Serializable serializable) {
                    if (!PatchProxy.proxy(new Object[]{serializable}, this, changeQuickRedirect, false, 11934, new Class[]{Serializable.class}, Void.TYPE).isSupported) {
                        DebugLogger.log("postRequest success response=[" + serializable + "]");
                        Callback2 cb = callback2;
                        if (cb != null) {
                            cb.callback(serializable);
                        }
                    }
                }
            };
        } else {
            successListener = new Net.SuccessListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Object response) {
                    if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11937, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        // As in doPostRequest, the cast selects the String overload below and
                        // avoids recursion.
                        onResponse((String) response);
                    }
                }

                public void onResponse(String response) {
                    if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11936, new Class[]{String.class}, Void.TYPE).isSupported) {
                        DebugLogger.log("postRequest success response=[" + response + "]");
                        Callback2 cb = callback2;
                        if (cb != null) {
                            cb.callback(response);
                        }
                    }
                }
            };
        }
        // The method argument is always 1 here, while doPostRequest takes it from its caller. A
        // null activity falls back to getApplication, which is null until init has run.
        return Net.post(activity == null ? getApplication() : activity, new PostRequestModelInput(url, map, 1, cls), successListener, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError netError) {
                if (!PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 11938, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    DebugLogger.log("postRequest error=[" + netError.getMessage() + "]");
                    Callback2 cb = callback2;
                    if (cb != null) {
                        // Failure is reported by passing null to the same callback used for
                        // success.
                        cb.callback(null);
                    }
                }
            }
        });
    }
}
