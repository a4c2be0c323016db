/*
 * LOAD builds a frame holding a HybridWebView once, gives the frame to the status listener and
 * then loads url. UPDATE and runNormalCommand send JS commands to the page. DESTROY and release
 * tear the web view down and tell the listener.
 */
package com.dradenor.yike.mvp.container.impl

import android.widget.FrameLayout
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView
import com.dradenor.yike.mvp.container.base.LifeOperate
import com.dradenor.yike.mvp.container.base.action.ContainerAction
import com.dradenor.yike.mvp.container.base.data.ContainerInfo
import com.syronix.action.HybridActionManager
import org.json.JSONException
import org.json.JSONObject

/**
 * A container view showing a web page: load builds its web view on [url] and hands it to the
 * container; the page's bridge calls run as the app's actions, a [ContainerAction] with this view.
 */
class ContainerViewWebImpl(containerInfo: ContainerInfo, private val url: String) :
    AbsLifeCycleContainerView(containerInfo) {

    var webView: HybridWebView? = null
        private set

    val id: String
        get() = containerInfo.id

    override fun onLifeCycleChange(operate: LifeOperate, data: JSONObject?) {
        when (operate) {
            LifeOperate.LOAD -> load(containerInfo)
            // Does nothing before load or after release; the command is named "update", and null
            // data is sent as an empty string.
            LifeOperate.UPDATE -> webView?.runJsCommand(operate.operate, data?.toString() ?: "")
            LifeOperate.DESTROY -> release()
        }
    }

    private fun load(info: ContainerInfo) {
        // A second LOAD does nothing while a web view exists; release sets it back to null, so a
        // later LOAD builds a fresh one.
        if (webView != null) {
            return
        }
        val activity = info.activityContext
        val root = FrameLayout(activity)
        val web = HybridWebView(activity)
        root.addView(web)
        web.addActionListener { action, params, callback ->
            val webAction = HybridActionManager.getInstance().getWebAction(web, action) ?: return@addActionListener
            try {
                if (webAction is ContainerAction) {
                    webAction.onContainerAction(activity, params, this)
                } else {
                    webAction.onAction(activity, params, callback)
                }
            } catch (e: JSONException) {
                // A JSONException from either path is answered with code -1 and its message; a
                // ContainerAction is otherwise never given the callback.
                callback.call(HybridWebView.errorAnswer(-1, e.message))
            }
        }
        webView = web
        log("load $url")
        // The listener gets the wrapping frame, not the web view, and gets it before loadUrl
        // starts the page.
        info.statusListener?.onViewCreated(root)
        web.loadUrl(url)
    }

    override fun runNormalCommand(command: String, arg: String?) {
        webView?.runJsCommand(command, arg)
    }

    override fun release() {
        val web = webView ?: return
        // Clearing the field first makes a repeated release return at once, so onDestroyed runs at
        // most once per load.
        webView = null
        HybridActionManager.getInstance().release(web)
        web.release()
        containerInfo.statusListener?.onDestroyed()
    }
}
