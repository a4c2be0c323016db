package com.dradenor.yike.ai.teaching.service

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.baidu.homework.common.ui.widget.HybridWebView
import com.bumptech.glide.Glide
import com.dradenor.yike.ai.teaching.net.AITopicSseDataManager
import com.dradenor.yike.ai.teaching.util.AiLogUtil
import java.io.File

/**
 * The AI topic's teacher window over the page: placed where the page says (CSS pixels), showing
 * the teacher's picture; answers asked for with [startSubmit] stream back to the page.
 */
class VirtualHumanPopupComponentServiceImpl(private val activity: Activity) : VirtualHumanPopupComponentService {

    private val density = activity.resources.displayMetrics.density
    private var window: FrameLayout? = null
    private var avatarView: ImageView? = null
    private var avatarUrl = ""
    private val sse = AITopicSseDataManager()

    /** The model packages, once fetched. */
    var modelFiles: List<File> = emptyList()
        private set

    /** The window, or null before it was first shown. */
    fun getWindowView(): View? = window

    fun onModelReady(files: List<File>) {
        modelFiles = files
        AiLogUtil.l.d(TAG, "model ready: ${files.map { it.name }}")
    }

    override fun startShowVirtualHumanPopup(x: Double, y: Double, h: Double) {
        val view = window ?: createWindow()
        place(view, x, y, h)
        view.visibility = View.VISIBLE
    }

    override fun updateVirtualHumanPopup(x: Double, y: Double, h: Double) {
        window?.let { place(it, x, y, h) }
    }

    override fun hideVirtualHuman() {
        window?.visibility = View.GONE
    }

    override fun setTeacherAvatar(url: String) {
        avatarUrl = url
        avatarView?.let { load(it) }
    }

    override fun startSubmit(params: Map<String, String>, callback: HybridWebView.ReturnCallback?) {
        sse.callback = callback
        sse.startRequest(AITopicSseDataManager.PATH, params)
    }

    private fun createWindow(): FrameLayout {
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        val view = FrameLayout(activity)
        val avatar = ImageView(activity)
        avatar.scaleType = ImageView.ScaleType.FIT_CENTER
        view.addView(avatar, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(view, FrameLayout.LayoutParams(0, 0))
        window = view
        avatarView = avatar
        load(avatar)
        return view
    }

    private fun load(avatar: ImageView) {
        if (avatarUrl.isNotEmpty() && !activity.isDestroyed) {
            Glide.with(activity).load(avatarUrl).into(avatar)
        }
    }

    /** x, y and h are CSS pixels of the page; NaN (a value the page left out) keeps the old one. */
    private fun place(view: View, x: Double, y: Double, h: Double) {
        val lp = view.layoutParams as FrameLayout.LayoutParams
        if (!h.isNaN()) {
            lp.height = (h * density).toInt()
            lp.width = (h * density * FIGURE_ASPECT).toInt()
        }
        if (!x.isNaN()) lp.leftMargin = (x * density).toInt()
        if (!y.isNaN()) lp.topMargin = (y * density).toInt()
        view.layoutParams = lp
    }

    fun release() {
        sse.cancelRequest()
        sse.callback = null
        window?.let { (it.parent as? ViewGroup)?.removeView(it) }
        window = null
        avatarView = null
    }

    companion object {
        private const val TAG = "VirtualHumanPopup"

        /** Width over height of the teacher's figure. */
        const val FIGURE_ASPECT = 0.75
    }
}
