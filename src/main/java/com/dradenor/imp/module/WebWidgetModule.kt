/*
 * Builds a transparent hybrid web widget inside an activity, loads a page into it and reports
 * whether that load failed. getWebWidget creates and sizes the widget, then attaches its listeners
 * before calling loadUrl, so the first load's events are caught. A local error flag is shared by
 * those listeners: page start clears it, either error callback sets it, and page finish resizes
 * the widget and passes the flag to statPageFinish.
 */
package com.dradenor.imp.module

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.common.utils.DeviceHelper
import com.syronix.action.HybridActionManager
import com.syronix.common.web.WebView
import com.syronix.widget.CacheHybridWebView
import com.dradenor.imp.ext.impLog
import com.dradenor.imp.models.KeyInfo
import com.dradenor.imp.models.Style
import com.dradenor.imp.util.ImpStaticsUtils
import com.dradenor.imp.util.ImpViewUtils
import java.net.URLEncoder
import webview.WebViewConfig

object WebWidgetModule {

    private fun initWebParam(view: CacheHybridWebView) {
        view.isHorizontalScrollBarEnabled = false
        view.settings.textZoom = 100
        view.isHapticFeedbackEnabled = false
        try {
            view.view.isHapticFeedbackEnabled = false
        } catch (e: Throwable) {
        }

        view.isVerticalScrollBarEnabled = false
        WebViewConfig.applyTo(view, 1)
    }

    /**
     * Sends one HTI_014 stat, tagging wv_type as wt4 when the load hit an error and wt3 when it
     * did not.
     */
    private fun statPageFinish(info: KeyInfo?, isReceivedError: Boolean) {
        impLog("statPageFinish: $isReceivedError")
        if (isReceivedError) {
            ImpStaticsUtils.statNlog("HTI_014", info, "wv_type", "wt4")
        } else {
            ImpStaticsUtils.statNlog("HTI_014", info, "wv_type", "wt3")
        }
    }

    fun getWebWidget(activity: Activity, info: KeyInfo?, url: String, width: Int, height: Float?, style: Style? = null): CacheHybridWebView {
        val webWidget = CacheHybridWebView(activity)
        ImpViewUtils.updateLayoutParams(webWidget, width, style = style)
        //设置透明
        var isLoadWebViewError = false
        webWidget.setBackgroundColor(Color.TRANSPARENT)
        webWidget.background.alpha = 0
        // Looks up a web action by its name and runs it with the activity. Names with no
        // registered action are ignored, and any exception it throws is printed and swallowed.
        webWidget.addActionListener { action, params, returnCallback ->
            val webAction = HybridActionManager.getInstance().getWebAction(null, action)
            if (webAction != null) {
                try {
                    webAction.onAction(activity, params, returnCallback)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
        webWidget.setPageStatusListener(object : HybridWebView.PageStatusAdapter() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Scales the screen width to the given height factor, for example 1080 px / 7.2 =
                // 150, times 2 gives 300 px. A null height gives 0.
                val webHeight =
                        (DeviceHelper.getDisplayMetrics(webWidget.context).widthPixels.toFloat() / 7.2f) * (height
                                ?: 0f)
                // Applies the same height to the widget and to its inner view.
                ImpViewUtils.setViewPrams(view, webHeight.toInt())
                ImpViewUtils.setViewPrams(view?.view, webHeight.toInt())
                // The error flag is reset on each page start, so only a failure during this load
                // reports wt4.
                statPageFinish(info, isLoadWebViewError)
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                isLoadWebViewError = true
            }

            override fun onPageStarted(view: WebView?, url: String?, facIcon: Bitmap?) {
                isLoadWebViewError = false
            }
        })
        // A second error path that sets the same flag as onReceivedError.
        webWidget.setiReceivedErrorListener { view, errorCode, description, failingUrl ->
            isLoadWebViewError = true
        }
        try {
            var flowpond = info?.flowPond
            try {
                // If encoding throws, the raw flowPond value stays in place unencoded.
                flowpond = URLEncoder.encode(ImpStaticsUtils.replaceFlowPondJsonString(info), "utf-8")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // Picks the separator from the existing query, so "page?x=1" becomes
            // "page?x=1&flowPond=…" and "page" becomes "page?flowPond=…".
            webWidget.loadUrl("$url${if (url.contains("?")) "&" else "?"}flowPond=$flowpond&lastFrom=${info?.lastFrom}")
        } catch (e: Throwable) {
            e.printStackTrace()
            impLog("getWebWidget: ex ->$e")
        }
        return webWidget
    }
}
