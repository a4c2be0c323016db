/*
 * Shows a PK reward overlay: a dimmed backdrop, a full-size VAP AnimView that plays the reward
 * video, a centred coin label and a close icon in the top end corner. The caller sets a
 * GroupPkAnimRequest first. bindAndPlay then fills the label, wires the player's text fetcher so
 * the video's text slots show the payload's coin numbers, and starts the MP4 that the resolver
 * points to. Completion, failure, a missing request and a blank path each end in postDismiss, and
 * the hasPostedDismiss flag limits that to one onDismiss per play. Detaching from the window stops
 * the player and drops its listener and fetcher.
 */
package com.dradenor.yike.mvp.plugin.group_pk.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dradenor.lib_teaching_mix.R
import com.dradenor.yike.mvp.plugin.group_pk.GroupPkLog
import com.dradenor.yike.mvp.plugin.group_pk.data.PkSettlePayload
import com.dradenor.yike.mvp.plugin.group_pk.utils.GroupPkAnimAssetResolver
import com.dradenor.yike.mvp.plugin.group_pk.utils.GroupPkAnimRequest
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.inter.IFetchResource
import com.tencent.qgame.animplayer.mix.Resource
import java.io.File

/**
 * Last step of the PK: the coins the student won, over the reward animation (1102
 * "pk_vap_score"). Dismisses itself when the animation ends or fails; the close button closes it.
 */
class GroupPkRewardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The posted lambda reads this when it runs, not when it is posted, so a value set right after
     * bindAndPlay still gets called after an early failure.
     */
    var onDismiss: (() -> Unit)? = null
    /**
     * A click on the close icon only invokes this; the click does not stop the player or dismiss
     * the view.
     */
    var onClose: (() -> Unit)? = null

    private val vapView = AnimView(context)
    private val coinText = TextView(context)
    private var animRequest: GroupPkAnimRequest? = null
    /**
     * bindAndPlay clears this and postDismiss sets it, so one play yields at most one onDismiss
     * even if several end paths fire.
     */
    private var hasPostedDismiss = false

    init {
        // Black with alpha 0xB3 (179 of 255, about 70% opaque) dims whatever lies under the
        // overlay.
        setBackgroundColor(Color.parseColor("#B3000000"))
        addView(vapView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        coinText.setTextColor(Color.parseColor("#FFD84D"))
        coinText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        coinText.gravity = Gravity.CENTER
        addView(coinText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        val close = ImageView(context).apply {
            setImageResource(R.drawable.pk_close_icon)
            setOnClickListener { onClose?.invoke() }
        }
        // 16dp in pixels, for example 48px on a screen of density 3.
        val margin = (16 * resources.displayMetrics.density).toInt()
        addView(close, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.TOP or Gravity.END
            topMargin = margin
            marginEnd = margin
        })
    }

    /**
     * This must come before bindAndPlay; without it bindAndPlay logs an error and dismisses at
     * once without playing.
     */
    fun setAnimRequest(request: GroupPkAnimRequest) {
        animRequest = request
    }

    /** The text the reward shows: "+N 金币", N being the student's coins. */
    fun coinLabel(payload: PkSettlePayload): String = "+${payload.coinAmount} 金币"

    fun bindAndPlay(payload: PkSettlePayload) {
        hasPostedDismiss = false
        coinText.text = coinLabel(payload)
        // Copied to a local so the null check can smart-cast the mutable property.
        val request = animRequest
        if (request == null) {
            GroupPkLog.e("[ERROR] VAP reward request unavailable")
            postDismiss()
            return
        }
        val asset = GroupPkAnimAssetResolver.resolveRewardAsset(request)
        vapView.setFetchResource(object : IFetchResource {
            // No image slots are filled: every image request gets null.
            override fun fetchImage(resource: Resource, result: (android.graphics.Bitmap?) -> Unit) {
                result(null)
            }

            // Tags are trimmed before matching, so " coin_num " still matches. Both coin tags get
            // the total amount, the breakdown tags fall back to 0 without a breakdown, and any
            // other tag gets null.
            override fun fetchText(resource: Resource, result: (String?) -> Unit) {
                result(
                    when (resource.tag.trim()) {
                        "coin_num", "l_coin_num" -> payload.coinAmount.toString()
                        "base_score" -> (payload.coinBreakdown?.baseScore ?: 0).toString()
                        "rank_bonus" -> (payload.coinBreakdown?.rankBonus ?: 0).toString()
                        else -> null
                    }
                )
            }

            // Recycles whatever bitmaps the player held for its slots when it frees them.
            override fun releaseResource(resources: List<Resource>) {
                resources.forEach { it.bitmap?.recycle() }
            }
        })
        vapView.setAnimListener(object : IAnimListener {
            override fun onVideoStart() {
                GroupPkLog.i("[STATE] VAP reward start path=${asset.mp4Path}")
            }

            override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
            }

            override fun onVideoComplete() {
                GroupPkLog.i("[STATE] VAP reward complete")
                postDismiss()
            }

            override fun onVideoDestroy() {
            }

            override fun onFailed(errorType: Int, errorMsg: String?) {
                GroupPkLog.e("[ERROR] VAP reward failed errorType=$errorType, errorMsg=$errorMsg")
                postDismiss()
            }
        })
        // This is checked after the listeners are set; a blank path skips startPlay and dismisses
        // straight away.
        if (asset.mp4Path.isBlank()) {
            GroupPkLog.e("[ERROR] VAP reward asset path unavailable")
            postDismiss()
            return
        }
        vapView.startPlay(File(asset.mp4Path))
    }

    /**
     * Stops the video, then dismisses; if this play already dismissed, the flag keeps onDismiss
     * from running twice.
     */
    fun dismiss() {
        vapView.stopPlay()
        postDismiss()
    }

    /**
     * Unhooks the fetcher and listener so the player stops calling back into this view and its
     * payload; bindAndPlay sets both again for a later play.
     */
    fun release() {
        vapView.stopPlay()
        vapView.setAnimListener(null)
        vapView.setFetchResource(null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    /** onDismiss runs once per bindAndPlay, on the main thread. */
    @Synchronized
    private fun postDismiss() {
        // The check and the set run under the view's lock, so two threads calling at once still
        // post only one dismissal.
        if (hasPostedDismiss) return
        hasPostedDismiss = true
        // Posting means onDismiss runs on a later pass of the main loop, even when postDismiss is
        // itself called from the main thread inside bindAndPlay.
        Handler(Looper.getMainLooper()).post { onDismiss?.invoke() }
    }
}
