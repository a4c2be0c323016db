/*
 * Shows one web page as a floating overlay window tagged "fe_audio" and reports each outcome to an
 * ActivityNavigator as an HTTP-like status code and message. openFloatWindow first checks overlay
 * permission and only then builds the window, whose layout callback loads a web view into a
 * ShadowLayout container. The object keeps one web view, a weak reference to that container and
 * the float's width, and shares them across calls. Later calls hide, show, query, script or close
 * the window by its tag, and closing or the page's "exit" action destroys the web view and clears
 * this shared state.
 */
package com.syronix.yike.book.webfloat

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.context.BelvoZoManager
import com.baidu.homework.activity.live.web.LiveWebParams
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.livecommon.util.DensityUtils
import com.syronix.action.HybridActionManager
import com.syronix.airclass.sale.R
import com.syronix.hybrid.util.WebViewPoolUtil
import com.syronix.widget.CacheHybridWebView
import com.syronix.yike.book.webfloat.shadow.ShadowLayout
import floatcallback.PermissionResultCallback
import floatconfig.FloatLayoutType
import floatconfig.HybridPageListener
import floatpermission.FloatPermissionChecker
import floatwindow.FloatWindowManager
import org.json.JSONException
import org.json.JSONObject
import webview.WebViewConfig
import java.lang.ref.WeakReference

object FloatAudioManager {

    private const val FLOAT_TAG = "fe_audio"
    private var webView: CacheHybridWebView? = null
    private var floatContainerRef: WeakReference<ShadowLayout>? = null
    /**
     * Width to restore when a float created hidden is shown; set only after creation succeeds.
     */
    private var floatWidth = 0

    fun openFloatWindow(
        activity: Activity,
        showFloat: Boolean,
        loadUrl: String?,
        width: Int,
        height: Int,
        x: Int,
        y: Int,
        radius: Float,
        draggable: Boolean,
        callback: ActivityNavigator
    ) {
        // A null or blank URL is rejected with 400 before any permission prompt.
        if (!loadUrl.isNullOrBlank()) {
            checkFloatPermission(activity, object : PermissionResultCallback {
                override fun onResult(isSuccess: Boolean) {
                    if (isSuccess) {
                        createFloatWindow(
                            activity,
                            showFloat,
                            loadUrl,
                            width,
                            height,
                            x,
                            y,
                            radius,
                            draggable,
                            callback
                        )
                    } else {
                        callback.callBackCode(502, "permission deny")
                    }
                }
            })
        } else {
            callback.callBackCode(400, "url empty")
        }
    }

    private fun createFloatWindow(
        activity: Activity,
        showFloat: Boolean,
        loadUrl: String,
        width: Int,
        height: Int,
        x: Int,
        y: Int,
        radius: Float,
        draggable: Boolean,
        callback: ActivityNavigator
    ) {
        // Only one float with this tag may exist; a second request gets 429 and leaves the
        // existing window and web view untouched.
        if (FloatWindowManager.findWindow(FLOAT_TAG) != null) {
            callback.callBackCode(429, "has exist")
            return
        }
        Log.e(
            "float_audio",
            "创建悬浮窗 参数[isShow:$showFloat width:$width height:$height locationX:$x locationY:$y draggable:$draggable]"
        )
        FloatWindowManager.newBuilder(BelvoZoManager.getApplication())
            .setTag(FLOAT_TAG)
            .setLayer(HybridPageListener.FOREGROUND)
            .setDraggable(draggable)
            .setLayoutType(FloatLayoutType.RESULT_HORIZONTAL)
            .setPosition(x, y)
            .setOnClose(null)
            .setLayout(R.layout.web_audio_float_dialog) {
                // Runs when the layout is inflated, so the web view is attached and loading before
                // the create callback reports success.
                attachWebView(activity, loadUrl, showFloat, width, height, it)
            }
            .registerCallback {
                onCreate { success, _, view ->
                    if (success) {
                        floatWidth = width
                        // Corners are set once at creation and again after each touch and click,
                        // because dragging can move the float to or away from a screen edge.
                        updateCorners(view, width, radius)
                        callback.callBackCode(
                            200,
                            "create success ${if (showFloat) "and show success" else "and hide success"}"
                        )
                    } else {
                        callback.callBackCode(500, "create fail")
                    }
                }
                onTouch { v, _ ->
                    updateCorners(
                        v,
                        width,
                        radius
                    )
                }
                onClick {
                    updateCorners(
                        it,
                        width,
                        radius
                    )
                }
            }
            .show()
    }

    private fun attachWebView(
        activity: Activity,
        loadUrl: String,
        showFloat: Boolean,
        width: Int,
        height: Int,
        view: View
    ) {
        // Each new float replaces the shared web view reference; releaseWebView is what destroys
        // the previous one.
        webView = obtainWebView(activity.applicationContext)
        webView?.addActionListener { name, json, callback ->
            dispatchBridgeAction(name, json, callback)
        }
        webView?.loadUrl(loadUrl)
        val container = getFloatContainer()
        container?.addView(
            webView, RelativeLayout.LayoutParams(
                if (showFloat) width else 0,
                height
            )
        )
    }

    private fun dispatchBridgeAction(name: String, json: JSONObject, callback: HybridWebView.ReturnCallback) {
        // "exit" is handled here rather than by HybridActionManager: it closes the window and
        // destroys the web view, and no action callback is invoked.
        if (TextUtils.equals(name, "exit")) {
            FloatWindowManager.closeWindow()
            releaseWebView()
            return
        }
        HybridActionManager.getInstance().getWebAction(null, name)?.let { action ->
            if (action.isNeedOnActiviyResult) {
                webView?.addActivityResultAction(action)
            }
            try {
                action.onAction(BelvoZoManager.getTopActivity(), json, callback)
            } catch (e: JSONException) {
                e.printStackTrace()
                // If the action fails while parsing JSON, its pending result registration is
                // dropped so a later result is not delivered to it.
                webView?.allActivityResultActions()?.remove(action)
            }
        }
    }

    private fun obtainWebView(context: Context): CacheHybridWebView {
        val params = LiveWebParams().apply {
            useHybridCoreActionSwitch = 1
        }
        // A pooled web view is used as it is; the transparent background, setup and gesture-free
        // media playback are applied only to a newly created one.
        return WebViewPoolUtil.getInstance().getWebView(context, false)
            ?: CacheHybridWebView(context, false).apply {
                setContainerName(FloatAudioManager::class.java.name)
                setBackgroundColor(Color.TRANSPARENT)
                setContainerCreateTime(SystemClock.elapsedRealtime())
                WebViewConfig.setupWebView(this, params.useHybridCoreActionSwitch)
                // Lets the page start audio without a user tap inside the float.
                settings.mediaPlaybackRequiresUserGesture = false
            }
    }

    private fun getFloatContainer(): ShadowLayout? {
        // Looks the container up again whenever the weak reference is empty, whether because the
        // view was collected or because no window existed at the last lookup.
        if (floatContainerRef?.get() == null) {
            floatContainerRef =
                WeakReference(
                    FloatWindowManager.findWindow(FLOAT_TAG)
                        ?.findViewById<ShadowLayout>(R.id.float_web_container)
                )
        }
        return floatContainerRef?.get()
    }

    private fun checkFloatPermission(
        activity: Activity,
        callback: PermissionResultCallback
    ) {
        // Already granted: the callback fires at once and no dialog is shown.
        if (FloatPermissionChecker.hasPermission(activity)) {
            callback.onResult(true)
            return
        }
        if (!OverlayPermission.hasOverlayPermission()) {
            // When neither check passes, a two-button dialog that cannot be dismissed by back or
            // outside touch forces an explicit choice: the left button reports false, the right
            // one requests the permission and forwards its result.
            DialogUtil().messageDialog(activity)
                .title("提示")
                .message("使用浮窗功能，需要您授权悬浮窗权限。")
                .leftButton("取消")
                .rightButton("去开启")
                .clickListener(object : DialogUtil.ButtonClickListener {
                    override fun OnLeftButtonClick() {
                        callback.onResult(false)
                    }

                    override fun OnRightButtonClick() {
                        FloatPermissionChecker.requestPermission(
                            activity,
                            object : PermissionResultCallback {
                                override fun onResult(isSuccess: Boolean) {
                                    callback.onResult(isSuccess)
                                }
                            })
                    }
                })
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show()
        }
    }

    fun setFloatVisibility(isHidden: Boolean, callback: ActivityNavigator) {
        Log.e("float_audio", "hiddenFloatingWindow action hidden:$isHidden")
        // Visibility changes on a missing window report 404 and do nothing.
        if (FloatWindowManager.findWindow(FLOAT_TAG) == null) {
            callback.callBackCode(404, "hidden:$isHidden not exist")
            return
        }
        if (isHidden) {
            hideFloatWindow(callback)
        } else {
            showFloatWindow(callback)
        }
    }

    private fun hideFloatWindow(callback: ActivityNavigator) {
        FloatWindowManager.hideWindow(FLOAT_TAG)
        callback.callBackCode(200, "hide success")
    }

    private fun showFloatWindow(callback: ActivityNavigator) {
        // A float created hidden has a zero-width web view; restore its width before showing.
        webView?.let {
            // Only a zero width is replaced, so a float created visible keeps its layout
            // unchanged.
            if (it.layoutParams != null && it.layoutParams.width == 0) {
                it.layoutParams = it.layoutParams?.let { params ->
                    (params as FrameLayout.LayoutParams).apply {
                        width = floatWidth
                    }
                }
            }
        }
        FloatWindowManager.showWindow(FLOAT_TAG)
        callback.callBackCode(200, "show success")
    }

    // Rounds only the corners facing away from the screen edge the float sits against.
    private fun updateCorners(v: View?, width: Int, radius: Float) {
        val inLocation = IntArray(2)
        // If the view is null, the location stays at 0,0 and the left-edge branch is taken.
        v?.getLocationOnScreen(inLocation)
        // The 5-pixel margin counts a float as docked. For example, with a 1080-pixel screen and
        // width 300, x 3 is the left edge, x above 775 (1080 - 300 - 5) is the right edge, and x
        // 400 rounds all four corners.
        if (inLocation[0] < 5) {
            getFloatContainer()?.setSpecialCorner(0, DensityUtils.dp2px(radius), 0, DensityUtils.dp2px(radius))
        } else {
            if (inLocation[0] > DensityUtils.getScreenWidth() - width - 5) {
                getFloatContainer()?.setSpecialCorner(DensityUtils.dp2px(radius), 0, DensityUtils.dp2px(radius), 0)
            } else {
                getFloatContainer()?.setSpecialCorner(
                    DensityUtils.dp2px(radius),
                    DensityUtils.dp2px(radius),
                    DensityUtils.dp2px(radius),
                    DensityUtils.dp2px(radius)
                )
            }
        }
        // postInvalidate redraws the new corners even when this runs off the main thread.
        getFloatContainer()?.postInvalidate()
    }

    fun queryFloatWindow(callback: ActivityNavigator) {
        if (FloatWindowManager.findWindow(FLOAT_TAG) == null) {
            callback.callBackCode(404, "check:not exist")
        } else {
            // An existing window is reported with 429, the same code that creation uses for a
            // duplicate.
            callback.callBackCode(429, "exist")
        }
    }

    fun sendScriptToWebView(js: String?, callback: ActivityNavigator) {
        // The window check comes first, so a missing window gives 404 even when the script is also
        // blank.
        if (FloatWindowManager.findWindow(FLOAT_TAG) == null) {
            callback.callBackCode(404, "bridge:not exist")
        } else if (js.isNullOrBlank()) {
            callback.callBackCode(400, "param error")
        } else {
            // The script is run by loading it as a javascript: URL in the current page.
            webView?.loadUrl("javascript:$js")
            callback.callBackCode(200, "communicate success")
        }
    }

    private fun releaseWebView() {
        // History and cache are cleared before destroy, since the view cannot be used after
        // destroy; nulling both references makes the next float obtain a new web view and look up
        // its container again.
        webView?.clearHistory()
        webView?.clearCache(true)
        webView?.destroy()
        webView = null
        floatContainerRef?.get()?.removeAllViews()
        floatContainerRef = null
    }

    fun closeFloatWindow(callback: ActivityNavigator) {
        if (FloatWindowManager.findWindow(FLOAT_TAG) == null) {
            callback.callBackCode(404, "close:not exist")
        } else {
            // The window is closed by tag before its web view is released, and success is reported
            // only after both steps.
            FloatWindowManager.closeWindow(FLOAT_TAG)
            releaseWebView()
            callback.callBackCode(200, "close success")
        }
    }
}
