/*
 * Supplies the Flutter page name and its parameters. The name falls back to PAGE_NAME when the
 * parent gives none, and the parameters copy the parent's map and add the login state.
 */
package com.syronix.airclass.page

import com.syronix.spi.provider.ServiceProvider
import com.syronix.spi.service.user.UserService
import com.zbk.falcon_prepare_module.FalconFlutterBoostFragment

/**
 * 首页"学习"标签的 Flutter 学习任务页。
 */
class StudyTaskFragment : FalconFlutterBoostFragment() {

    override fun getUrl(): String? = super.getUrl() ?: PAGE_NAME

    override fun getUrlParams(): MutableMap<String, Any?> {
        val params: MutableMap<String, Any?> = HashMap(super.getUrlParams() ?: emptyMap())
        try {
            // If looking up the user service throws, the page still opens, just without isLogin
            // among its parameters.
            params["isLogin"] = ServiceProvider.get(UserService::class.java).isLogin
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return params
    }

    companion object {
        const val PAGE_NAME = "studyTask"
    }
}
