/*
 * Flutter fragment that the activity adds with its extras as arguments. It adds the login state to
 * the URL parameters and requests insets once its view exists.
 */
package com.syronix.airclass.flutter.activity

import android.os.Bundle
import android.view.View
import com.zbk.falcon_prepare_module.FalconFlutterBoostFragment
import com.syronix.spi.provider.ServiceProvider
import com.syronix.spi.service.user.UserService

class YKFlutterBaseFragment : FalconFlutterBoostFragment() {
    val fallbackUrl = ""

    override fun getUrl(): String? {
        return if (fallbackUrl != fallbackUrl) fallbackUrl else super.getUrl()
    }

    override fun getUrlParams(): Map<String, Any?> {
        // An isLogin entry is added, and if the user service lookup fails the parameters are
        // returned without it.
        val params = super.getUrlParams() ?: HashMap()
        try {
            params["isLogin"] = ServiceProvider.get(UserService::class.java).isLogin
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Asks the system to dispatch window insets again to the new view.
        view.requestApplyInsets()
    }
}
