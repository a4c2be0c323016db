package com.dradenor.imp.router

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider
import org.json.JSONObject

/**
 * What an IMP native page needs from the host app, provided at the route "/imp/native/path":
 * user and app info, login, link handling and the WeChat jumps.
 */
interface ImpNaRoute : IProvider {
    fun getABTestData(abKey: String): String
    fun getAppInfo(): AppInfo
    fun getAppWxId(): String
    fun getZybIntent(activity: Activity, url: String): Intent
    fun isLogin(): Boolean
    fun processZybIntent(activity: Activity, url: String)
    fun openWxHK(activity: Activity, params: JSONObject)
    fun login(activity: Activity?, iLoginCallback: ILoginState)
    fun openWxMiniProgram(activity: Activity, params: JSONObject)
    fun openWindow(activity: Activity, params: JSONObject)
    fun openWxKF(activity: Activity, params: JSONObject)
}
