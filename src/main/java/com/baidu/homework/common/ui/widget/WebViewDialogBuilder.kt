/*
 * Collects dialog options through chained setters and turns them into a shown WebViewDialog in
 * show(). show() works against the manager's shared state: it gives up when the activity is
 * finishing or showUpdateDialog is set, closes any dialog the manager still tracks, then builds,
 * stores and shows the new one. Unless a view is supplied, it inflates a layout whose web view is
 * sized from the screen and loads the URL.
 */
package com.baidu.homework.common.ui.widget

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.StyleRes
import com.baidu.homework.common.ui.util.ScreenUtil
import com.baidu.homework_belvozo.R
import com.syronix.widget.CacheHybridWebView
import webview.WebViewConfig
import weburl.UrlBuilder

class WebViewDialogBuilder internal constructor(activity: Activity, manager: WebViewDialogManager, url: String) {
    private var mActivity: Activity = activity
    private var mManager: WebViewDialogManager = manager
    private var mUrl: String = url
    private var dialogType: Int = R.style.TransparentDialogSplash
    /**
     * widthScale is a fraction of screen width, while heightScale is a width-to-height ratio,
     * since show() divides the width by it.
     */
    private var widthScale: Double = 0.8
    private var heightScale: Double = 0.35
    private var gravity: Int = Gravity.CENTER
    private var mCancelable = true
    private var mOnCancelListener: DialogInterface.OnCancelListener? = null
    private var mOndismissListener: DialogInterface.OnDismissListener? = null
    private var mOnKeyListener: DialogInterface.OnKeyListener? = null
    private var isCanceledOnTouchOutside = true
    private var contentView: View? = null
    /**
     * Parsed by Color.parseColor only when show() inflates its own layout, so a malformed string
     * throws there; the default has zero alpha.
     */
    private var mBackgroundColor: String? = "#00000000"

    fun dialogType(@StyleRes key: Int): WebViewDialogBuilder {
        this.dialogType = key
        return this
    }

    fun gravity(gravity: Int): WebViewDialogBuilder {
        this.gravity = gravity
        return this
    }

    fun widthHeightScale(widthScale: Double, heightScale: Double): WebViewDialogBuilder {
        this.widthScale = widthScale
        this.heightScale = heightScale
        return this
    }

    fun cancelable(cancelable: Boolean): WebViewDialogBuilder {
        mCancelable = cancelable
        return this
    }

    fun cancelListener(listener: DialogInterface.OnCancelListener): WebViewDialogBuilder {
        this.mOnCancelListener = listener
        return this
    }

    fun keyCodeBack(onKeyListener: DialogInterface.OnKeyListener): WebViewDialogBuilder {
        this.mOnKeyListener = onKeyListener
        return this
    }

    fun onDismissListener(onDismissListener: DialogInterface.OnDismissListener): WebViewDialogBuilder {
        this.mOndismissListener = onDismissListener
        return this
    }

    fun canceledOnTouchOutside(cancel: Boolean): WebViewDialogBuilder {
        isCanceledOnTouchOutside = cancel
        return this
    }

    fun view(contentView: View?): WebViewDialogBuilder {
        this.contentView = contentView
        return this
    }

    fun backgroundColor(color: String) = also { mBackgroundColor = color }

    /**
     * Returns null when nothing is shown, otherwise the dialog now held by the manager.
     */
    fun show(): Dialog? {
        if (mActivity.isFinishing) return null
        if (mManager.showUpdateDialog) return null
        // Called without data, so closing the previous dialog reports nothing to the stored
        // callback.
        mManager.dismissDialog()
        val dialog = WebViewDialog(mActivity, dialogType).also {
            it.setCancelable(mCancelable)
            it.setOnCancelListener(mOnCancelListener)
            it.setOnDismissListener(mOndismissListener)
            it.setOnKeyListener(mOnKeyListener)
            it.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
        }
        // A supplied view skips all web view setup, scaling and close button wiring; after one
        // call the inflated view is kept, so later calls reuse it.
        if (contentView == null) {
            contentView = LayoutInflater.from(dialog.context).inflate(R.layout.webview_dialog_layout, null)
            contentView!!.findViewById<CacheHybridWebView>(R.id.contentWebView).also {
                it.setBackgroundColor(Color.parseColor(mBackgroundColor))
                it.systemWebView?.isHorizontalScrollBarEnabled = false
                WebViewConfig.configure(it, 1)
                it.loadUrl(UrlBuilder.buildUrl(mUrl))
                val cacheWebViewLayoutParams = it.layoutParams
                cacheWebViewLayoutParams.width = (ScreenUtil.getScreenWidth() * widthScale).toInt()
                // Example: screen width 1080 with default scales gives width 864 and height 864 /
                // 0.35 = 2468, which the next line caps at screen height.
                var height = (cacheWebViewLayoutParams.width / heightScale).toInt()
                if (height > ScreenUtil.getScreenHeight()) height = ScreenUtil.getScreenHeight()
                cacheWebViewLayoutParams.height = height
            }
            val closeIv = contentView!!.findViewById<ImageView>(R.id.close_dialog)
            // The close icon is forced visible only when outside touches cannot cancel; otherwise
            // the layout's own visibility stands.
            if(!isCanceledOnTouchOutside) closeIv.visibility = View.VISIBLE
            closeIv.setOnClickListener {
                // Dismissing does not fire the cancel listener, so no cancel payload is sent.
                mManager.dismissDialog()
            }

        }
        dialog.setContentView(contentView!!)
        dialog.window?.also {
            // A transparent window background leaves only the content visible, placed by the
            // chosen gravity.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(gravity)
        }
        // Stored before showing so dismissDialog and the next builder can reach this dialog.
        mManager.webViewDialog = dialog
        mManager.webViewDialog!!.show()
        return mManager.webViewDialog!!
    }
}
