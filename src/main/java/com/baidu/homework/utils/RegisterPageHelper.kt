/*
 * Opens the register web page. openRegisterPage skips a null, finishing or destroyed activity.
 * Otherwise it asks the PageJumpService from ServiceProvider for a web intent for a fixed zyb URL
 * with hideNav=1, then starts that intent from the activity.
 */
package com.baidu.homework.utils

import android.app.Activity

import com.syronix.spi.provider.ServiceProvider
import com.syronix.spi.service.common.PageJumpService

/**
 * 注册页面启动助手
 * 负责构建注册页面的intent并启动
 */
class RegisterPageHelper {

    companion object {
        // 注册页面地址
        private const val REGISTER_PAGE_URL = "zyb://fe-intelligent-book/page/register?hideNav=1"

        /**
         * 打开注册页面
         * @param activity 当前Activity
         */
        @JvmStatic
        fun openRegisterPage(activity: Activity?) {
            // 检查有效性
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return
            }

            // The intent is built only after the validity check, so an unusable activity is never
            // handed to the service.
            val registerIntent = ServiceProvider.get(PageJumpService::class.java)
                .createWebIntent(activity, REGISTER_PAGE_URL)

            activity.startActivity(registerIntent)
        }
    }

}
