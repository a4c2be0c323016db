/*
 * Implements the ImpNaRoute service registered at a router path, supplying host-app data and
 * actions. It reports app, user, location and A/B data, answers login checks, forwards URLs and
 * WeChat or window jumps to helper utilities, and drives login. login registers this object on the
 * event bus and installs activity-lifecycle callbacks before opening a login screen.
 * loginStatusChanged then relays the result to the stored ILoginState and sets loginSucceeded,
 * which the onActivityStopped callback consumes to hide the keyboard. Destroying an ImpNaActivity
 * removes both the lifecycle callback and the event-bus registration.
 */
package com.baidu.homework.router

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.homework.activity.index.IndexPreference
import com.baidu.homework.activity.live.helper.LivePreference
import com.baidu.homework.activity.user.newpassport.LoginNewBaseActivity
import com.baidu.homework.base.BaseApplication
import com.baidu.homework.base.BaseAppContext
import com.baidu.homework.base.DeviceCompat
import com.baidu.homework.common.login.LoginUtils
import com.baidu.homework.common.utils.IntentHelper
import com.baidu.homework.common.utils.PreferenceUtils
import com.baidu.homework.eventbus.ThreadMode
import com.baidu.homework.livecommon.util.DensityUtils
import com.baidu.homework.livecommon.util.TeamConfig
import com.baidu.homework.matrix.AppMatrixConfig
import com.baidu.homework.router.CommonInfoServiceImpl.Util
import com.baidu.homework.router.service.IFlutterService
import com.baidu.homework.router.utils.ImpJumpUtil
import com.homework.abtest.AbTestManager
import com.homework.abtest.model.ABItemBean
import com.syronix.airclass.serviceimpl.common.SocialShareCommonImpl
import com.syronix.spi.provider.ServiceProvider
import com.syronix.spi.service.user.UserService
import com.dradenor.imp.ImpNaActivity
import com.dradenor.imp.models.IMPCommonData
import com.dradenor.imp.router.AppInfo
import com.dradenor.imp.router.ILoginState
import com.dradenor.imp.router.ImpNaRoute
import org.json.JSONException
import org.json.JSONObject
import eventbus.Subscribe
import eventbus.EventBusHelper
import loginevent.LoginStatusEvent
import app.context.BelvoZoManager
import app.welvevik.GradeInfoHelper
import gradeinfo.GradePickerStore
import logging.Logger
import java.util.ArrayList
import java.util.HashMap

@Route(path = "/imp/native/path")
class ImpNaImpl : ImpNaRoute {

    /**保存拉后第3方登录状态的回调*/
    private var mILoginCallback: ILoginState? = null

    val L: Logger = Logger("ImpNaImpl",true)

    /**记录用户登录成功，在登录页面停止时收起键盘*/
    private var loginSucceeded = false

    /**
     * Takes the third component of every A/B bean, drops repeats while keeping first-seen order,
     * and joins the result with commas. For example, components "a", "b", "a" give "a,b". A null
     * or empty list, an empty join, or any exception yields "-1".
     */
    private fun getABItemVersionIds(): String {
        try {
            var abTestList: List<ABItemBean>? = AbTestManager.getAllABItemBeans()
            if (abTestList != null && abTestList.size > 0) {
               var abItemVersionIds: ArrayList<String> = arrayListOf()
                for (bean in abTestList) {
                    val abItemId = bean.component3()
                    if (!abItemVersionIds.contains(abItemId)) {
                        abItemVersionIds.add(abItemId)
                    }
                }
                val stringBuilder = StringBuilder()
                for ( str in abItemVersionIds) {
                    stringBuilder.append( str).append(",")
                }
                // Removes the trailing comma appended after the last id, so "a,b," becomes "a,b".
                if (stringBuilder.isNotEmpty()) {
                    stringBuilder.deleteCharAt(stringBuilder.length - 1)
                }
                if(stringBuilder.isNotEmpty()){
                    return stringBuilder.toString()
                }
                return "-1"
            }
        } catch (e :java.lang.Exception) {
            e.printStackTrace()
            return "-1"
        }
        return "-1"
    }

    /**
     * Ignores abKey and always returns "0", so every experiment key reads the same value.
     */
    override fun getABTestData(abKey: String): String {
            return "0"
    }


    /**
     * Builds a fresh AppInfo on each call from the user, device id, build version, user agent and
     * stored location and preference values. grade falls back to 0 when there is no user or no
     * enrollment year. The same user agent string goes into both IMPCommonData and AppInfo, and
     * the A/B field comes from getABItemVersionIds.
     */
    override fun getAppInfo(): AppInfo {
        val userData = ServiceProvider.get(UserService::class.java).user
        val grade = userData?.enrollmentYear ?: 0
        val cuid = BaseAppContext.getCuid()
        val appVersionCode = BaseApplication.getVersionCode()
        val appVersionName = BaseApplication.getVersionName()
        val uid = LoginUtils.getInstance().uid.toLong()
        val appName = "zhilinzhixue"
        val userAgent = Util.getDefaultUserAgentString(BaseApplication.getApplication())
        val cityId = Util.getCityCode()
        val location = IMPCommonData(
            AppMatrixConfig.APP_ID_FOR_IMP,
            2,
            cityId,
            Util.getLocalLat(),
            Util.getLocalLon(),
            GradeInfoHelper.getGradeId(),
            PreferenceUtils.getString(IndexPreference.KEY_LOCATION_ADDR),
            PreferenceUtils.getString(IndexPreference.KEY_LOCATION_POI),
            LoginUtils.getInstance().uid.toString(),
            GradePickerStore.getSelectedValue(),
            0,
            grade,
            LoginUtils.getInstance().userEduSystem,
            PreferenceUtils.getInt(LivePreference.KEY_USER_SCHOOL_CITY_ID).toString(),
            getABItemVersionIds(),
            0,
            0,
            0,
            userAgent, "zlzxAPP"
        )
        val appInfo = AppInfo(
            appName,
            cuid,
            appVersionCode,
            appVersionName,
            uid,
            userAgent,
            location
        )
        return appInfo
    }

    override fun getAppWxId(): String {
        return TeamConfig.getWxAppId()
    }

    override fun getZybIntent(activity: Activity, url: String): Intent {
        return IntentHelper.getZYBIntent(activity, url)
    }

    override fun isLogin(): Boolean {
        return LoginUtils.getInstance().isLogin
    }

    override fun processZybIntent(activity: Activity, url: String) {
        IntentHelper.processZYBIntent(activity, url)
    }

    /**
     * Does nothing; login sets up its own listeners instead.
     */
    override fun init(context: Context?) {
    }


    /**
     * Unlike the other jump methods, this one does not catch a JSONException from the helper, so
     * it reaches the caller.
     */
    @Throws(JSONException::class)
    override fun openWxHK(activity: Activity, params: JSONObject) {
        ImpJumpUtil.jumpOpenWxHK(activity, params)
    }


    /**
     * Called from login, so each login call adds one more listener to the application. Each
     * listener stays until an ImpNaActivity is destroyed.
     */
    private fun initLifecycle() {
        L.e("ImpNa", "start init")
        BaseAppContext.getApplication()
            .registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    L.e("ImpNa", "onActivityCreated")
                }

                override fun onActivityStarted(activity: Activity) {
                    L.e("ImpNa", "onActivityStarted")
                }

                override fun onActivityResumed(activity: Activity) {
                    L.e("ImpNa", "onActivityResumed")
                }

                override fun onActivityPaused(activity: Activity) {
                    L.e("ImpNa", "onActivityPaused")
                }

                override fun onActivityStopped(activity: Activity) {
                    L.e("ImpNa", "onActivityStopped")
                    // 登录成功后，登录页面停止时关闭软键盘
                    if (loginSucceeded) {
                        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        val currentFocus = activity.getCurrentFocus()
                        // The flag is cleared only when the keyboard is actually hidden. A stop of
                        // any other activity, or of one without focus, leaves it set for a later
                        // LoginNewBaseActivity stop.
                        if (activity is LoginNewBaseActivity && manager != null && currentFocus != null && manager.isActive) {
                            val windowToken = currentFocus.getWindowToken()
                            if (windowToken != null) {
                                manager.hideSoftInputFromWindow(windowToken, 0)
                                loginSucceeded = false
                                L.e("ImpNa", "onActivityStopped 关闭软键盘")
                            }
                        }
                    }
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                    L.e("ImpNa", "onActivitySaveInstanceState")
                }

                override fun onActivityDestroyed(activity: Activity) {
                    L.e("ImpNa", "onActivityDestroyed")
                    // Cleanup is tied to the ImpNaActivity's destruction. It removes this
                    // lifecycle listener and this object's event-bus subscription, so later login
                    // events no longer reach mILoginCallback.
                    if (activity is ImpNaActivity) {
                        BelvoZoManager.getApplication()
                            .unregisterActivityLifecycleCallbacks(this)
                        EventBusHelper.unregister(this@ImpNaImpl)
                    }
                }
            })
    }


    /**
     * Registration happens before the login check, so an already logged-in user also gets the
     * listeners; for that user no login screen opens and the callback is not called from here.
     * Otherwise pads use the native login page. Other devices use the half-screen one-click
     * Flutter page when it is enabled and fall back to the native page when it is not.
     */
    override fun login(activity: Activity?, iLoginCallback: ILoginState) {
        try {
            EventBusHelper.register(this)
            initLifecycle()
            L.e("ImpNa", "构造函数")
        } catch (e: Exception) {
            // A failure while registering or installing listeners is only printed; the callback is
            // still stored and the login flow continues.
            e.printStackTrace()
        }
        mILoginCallback = iLoginCallback
        if (!BelvoZoManager.getInstance().isLogin) {
            //登录逻辑，根据是不是平板做不同的处理
            if (DensityUtils.isPad(activity)) {
                /**平板端使用原生的登录页面*/
                val loginUtils = LoginUtils.getInstance()

                loginUtils.login(activity)
            } else {
                /**其他端使用一键登录，不可用时使用原生的登录页面*/
                if (DeviceCompat.isOneClickLoginEnabled()) {
                    val params: MutableMap<String, Any> = HashMap()
                    params["dialog_for_activity"] = true
                    params["trackParams"] = mapOf("from" to "mofang")
                    ServiceProvider.get(IFlutterService::class.java)
                        .openFlutterPage(activity, "halfOneClickLogin", params)
                } else {
                    LoginUtils.getInstance().login(activity)
                }
            }
        }
    }

    /**
     * Delivered on the main thread, where Android also runs lifecycle callbacks, so loginSucceeded
     * is written and read on one thread. Reports 1 for a logged-in event and 2 otherwise, and sets
     * loginSucceeded only on success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginStatusChanged(event: LoginStatusEvent) {
        try {
            if (event.isLogin) {
                //登录成功回调
                mILoginCallback?.onLoginState(1)
                loginSucceeded = true
            } else {
                //登录失败
                mILoginCallback?.onLoginState(2)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Delegates to a new share helper instance with a null third argument. Any exception is
     * printed and swallowed, so the caller gets no failure signal.
     */
    override fun openWxMiniProgram(activity: Activity, params: JSONObject) {
        try {
            SocialShareCommonImpl().openWxMiniProgram(activity, params,null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun openWindow(activity: Activity, params: JSONObject) {
        try {
            ImpJumpUtil.jumpOpenWindowWithDialog(activity, params)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * As in openWindow and openWxMiniProgram, helper exceptions are printed and swallowed rather
     * than passed to the caller.
     */
    override fun openWxKF(activity: Activity, params: JSONObject) {
        try {
            ImpJumpUtil.jumpWxKF(activity, params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
