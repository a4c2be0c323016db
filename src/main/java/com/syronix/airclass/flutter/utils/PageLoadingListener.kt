/*
 * Shows a loading layout over a Flutter page's view until a FlutterBoost event arrives whose map
 * names this listener's pageName. It then switches to the main view and releases itself. init
 * builds the switcher with layout_flutter_loading as its loading state. The main-thread Handler is
 * only created on first use. release clears that Handler's queue and detaches through
 * listenerRemover when one is set.
 */
package com.syronix.airclass.flutter.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import com.baidu.homework.common.ui.list.core.SwitchListViewUtil
import com.baidu.homework.lib_flutter_android.R
import com.idlefish.flutterboost.EventListener
import com.idlefish.flutterboost.ListenerRemover
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * Flutter 页面加载中视图：收到对应 pageName 的事件后切换到主视图
 */
class PageLoadingListener(private val pageName: String, activity: Activity, view: View) : EventListener {
    /**
     * Lazy, so no Handler is created unless getMainHandler is called.
     */
    private val mainHandler: Lazy<Handler>
    private var listenerRemover: ListenerRemover? = null
    private val loadingView: SwitchListViewUtil
    private fun getMainHandler(): Handler {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 17453, arrayOfNulls(0), Handler::class.java)
        if (result.isSupported) {
            return result.result as Handler
        }
        return mainHandler.value
    }

    private fun release() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 17457, arrayOfNulls(0), Void.TYPE).isSupported) {
            return
        }
        // Passing null removes every pending callback and message; going through getMainHandler
        // creates the Handler here if it was never used before.
        getMainHandler().removeCallbacksAndMessages(null)
        listenerRemover?.remove()
    }

    override fun onEvent(eventName: String?, map: Map<String, Any>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(eventName, map), this, changeQuickRedirect, false, 17454, arrayOf(String::class.java, Map::class.java),
                Void.TYPE).isSupported) {
            return
        }
        // A null map or a missing key gives null, which never equals the non-null pageName, so
        // events for other pages or without data leave the loading view showing.
        if ((pageName == map?.get("pageName"))) {
            loadingView.showView(SwitchListViewUtil.ViewType.MAIN_VIEW)
            // Release runs only after the switch, and only on the first matching event, before any
            // further handling.
            release()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Runs after the property declarations above, so these vals are assigned exactly once here.
     */
    init {
        loadingView = SwitchListViewUtil(activity, view)
        loadingView.setLayoutIdForType(SwitchListViewUtil.ViewType.LOADING_VIEW, R.layout.layout_flutter_loading)

        // Inside this lambda, this is the listener itself, which is passed to PatchProxy.
        mainHandler = lazy {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, PageLoadingListener.changeQuickRedirect, false, 17459, arrayOfNulls(0),
                    Handler::class.java)
            if (result.isSupported) {
                return@lazy result.result as Handler
            }
            Handler(Looper.getMainLooper())
        }
    }
}
