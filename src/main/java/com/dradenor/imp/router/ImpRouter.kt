package com.dradenor.imp.router

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.homework.base.BaseAppContext

/**
 * The IMP pages' way to the host app: the ImpNaRoute provided at "/imp/native/path". Without a
 * host provider the user counts as signed out and links are not opened.
 */
object ImpRouter {
    const val PATH = "/imp/native/path"

    private fun route(): ImpNaRoute? {
        return try {
            ARouter.getInstance().build(PATH).navigation() as? ImpNaRoute
        } catch (e: Throwable) {
            null
        }
    }

    @JvmStatic
    fun isLogin(): Boolean = route()?.isLogin() ?: false

    /** The host's info; without a host, the app's own ids with no IMP common data. */
    @JvmStatic
    fun getAppInfo(): AppInfo {
        return route()?.getAppInfo() ?: AppInfo(
            BaseAppContext.getAppName() ?: "",
            BaseAppContext.getCuid() ?: "",
            BaseAppContext.getVersionCode(),
            BaseAppContext.getVersionName() ?: "",
            0L,
            "",
            null
        )
    }

    /** Opens an app link or web address in the host; false when there is no host to open it. */
    @JvmStatic
    fun processZybIntent(activity: Activity, url: String): Boolean {
        val r = route() ?: return false
        r.processZybIntent(activity, url)
        return true
    }

    @JvmStatic
    fun login(activity: Activity?, callback: ILoginState): Boolean {
        val r = route() ?: return false
        r.login(activity, callback)
        return true
    }
}
