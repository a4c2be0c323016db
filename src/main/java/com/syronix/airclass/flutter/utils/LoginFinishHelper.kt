/*
 * Ties a host Activity to the event bus. After registerEventBus, each login-status event is passed
 * to the FalconActionCenter of the current top activity. A HybridPageListener event closes the
 * host with RESULT_OK. Both handlers run on the main thread, so they can touch the Activity
 * directly. Delivery continues until unregisterEventBus is called.
 */
package com.syronix.airclass.flutter.utils

import android.app.Activity
import com.baidu.homework.eventbus.ThreadMode
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.baidu.homework.base.BaseApplication
import com.falcon_action_center.FalconActionCenter
import eventbus.Subscribe
import eventbus.EventBusHelper
import loginevent.LoginStatusEvent

/**
 * Flutter 页面登录相关事件处理：同步登录状态，收到完成事件后关闭宿主 Activity
 */
class LoginFinishHelper(private val hostActivity: Activity) {
    fun registerEventBus() {
        // When a patch is set in changeQuickRedirect and PatchProxy reports the call as handled,
        // the original body is skipped; each method in these files starts this way.
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 17436, arrayOfNulls(0), Void.TYPE).isSupported) {
            return
        }
        EventBusHelper.register(this)
    }

    fun unregisterEventBus() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 17439, arrayOfNulls(0), Void.TYPE).isSupported) {
            return
        }
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginStatusChanged(event: LoginStatusEvent) {
        if (PatchProxy.proxy(arrayOf<LoginStatusEvent>(event), this, changeQuickRedirect, false, 17437, arrayOf(LoginStatusEvent::class.java),
                Void.TYPE).isSupported) {
            return
        }
        // The action center is looked up for whatever activity is on top, not for hostActivity; a
        // null instance silently drops the status.
        val instance = FalconActionCenter.getInstance(BaseApplication.getTopActivity())
        instance?.onLoginStatus(event.isLogin)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HybridPageListener) {
        if (PatchProxy.proxy(arrayOf<HybridPageListener>(event), this, changeQuickRedirect, false, 17438, arrayOf(HybridPageListener::class.java),
                Void.TYPE).isSupported) {
            return
        }
        // The result is set before finish so the caller receives RESULT_OK.
        hostActivity.setResult(Activity.RESULT_OK)
        hostActivity.finish()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
