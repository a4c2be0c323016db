/*
 * Shows a full-screen overlay that plays a settlement VAP animation from a local MP4 over a dimmed
 * backdrop, with a close button in the top-right corner. Callers set the anim request and,
 * optionally, the display config, then call bindAndPlay. The request picks the asset through
 * GroupPkAnimAssetResolver, while the payload and config fill the animation's image and text slots
 * through tag-keyed lookups. A missing request, a blank asset path, a playback failure, completion
 * and dismiss all go through postDismiss, which fires onDismiss once per bindAndPlay on the main
 * thread. The close button only invokes onClose and does not stop playback itself.
 */
package com.dradenor.yike.mvp.plugin.group_pk.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.inter.IFetchResource
import com.tencent.qgame.animplayer.inter.OnResourceClickListener
import com.tencent.qgame.animplayer.mix.Resource
import com.tencent.qgame.animplayer.util.ScaleType
import com.dradenor.lib_teaching_mix.R
import com.dradenor.yike.mvp.plugin.group_pk.GroupPkLog
import com.dradenor.yike.mvp.plugin.group_pk.data.GroupPkConfig
import com.dradenor.yike.mvp.plugin.group_pk.data.PkSettlePayload
import com.dradenor.yike.mvp.plugin.group_pk.utils.GroupPkAnimAssetResolver
import com.dradenor.yike.mvp.plugin.group_pk.utils.GroupPkAnimRequest
import com.dradenor.yike.mvp.plugin.group_pk.utils.GroupPkVapAsset
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig
import java.io.File

class GroupPkSettlementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Runs at most once per bindAndPlay, always posted to the main looper by postDismiss.
     */
    var onDismiss: (() -> Unit)? = null

    private val vapView = AnimView(context)
    /**
     * Must be set before bindAndPlay, or playback is skipped and the view dismisses at once. It
     * also supplies the ids for the MVP image directory.
     */
    private var animRequest: GroupPkAnimRequest? = null
    /**
     * May stay null, in which case group names become empty strings and group icon slots get no
     * bitmap.
     */
    private var displayConfig: GroupPkConfig? = null
    /**
     * Latch that bindAndPlay resets and postDismiss sets, so the several end paths produce only
     * one onDismiss.
     */
    private var hasPostedDismiss = false

    /** 关闭按钮点击回调 */
    var onClose: (() -> Unit)? = null

    init {
        // Alpha B3 over black gives a mostly opaque dark backdrop behind the animation.
        setBackgroundColor(Color.parseColor("#B3000000"))
        vapView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
        }
        // Added before the close button, so the button is drawn on top of the animation.
        addView(vapView)

        // 添加关闭按钮，固定在右上角
        val closeButton = android.widget.ImageView(context).apply {
            setImageResource(R.drawable.pk_close_icon)
            setOnClickListener {
                onClose?.invoke()
            }
        }
        val closeParams = LayoutParams(
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.TOP or Gravity.END
            topMargin = dpToPx(16f).toInt()
            marginEnd = dpToPx(16f).toInt()
        }
        addView(closeButton, closeParams)

        vapView.setScaleType(ScaleType.FIT_CENTER)
    }

    fun setAnimRequest(request: GroupPkAnimRequest) {
        animRequest = request
    }

    fun setDisplayConfig(displayConfig: GroupPkConfig?) {
        this.displayConfig = displayConfig
    }

    /**
     * Resets the dismiss latch so a reused view can dismiss again. Both callbacks are registered
     * before startPlay so they are in place from the first frame.
     */
    fun bindAndPlay(payload: PkSettlePayload) {
        hasPostedDismiss = false
        val request = animRequest
        if (request == null) {
            GroupPkLog.e("[ERROR] VAP settlement request unavailable")
            postDismiss()
            return
        }

        val asset = GroupPkAnimAssetResolver.resolveSettlementAsset(
            payload.result,
            payload.isMVP,
            request
        )
        // Config values and the MVP path are captured now, so a later setDisplayConfig does not
        // affect the current playback.
        setupFetchResource(payload)
        setupAnimListener(asset)
        playFromLocalFile(asset)
    }

    /**
     * A failure in stopPlay is logged and swallowed so that postDismiss still runs.
     */
    fun dismiss() {
        try {
            vapView.stopPlay()
        } catch (exception: Exception) {
            GroupPkLog.e("[ERROR] VAP settlement stop failed", exception)
        }
        postDismiss()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    /**
     * Detaches the listener and fetcher so no callbacks arrive after detach. It does not fire
     * onDismiss.
     */
    fun release() {
        try {
            vapView.stopPlay()
            vapView.setAnimListener(null)
            vapView.setFetchResource(null)
        } catch (exception: Exception) {
            GroupPkLog.e("[ERROR] VAP settlement release failed", exception)
        }
    }

    private fun playFromLocalFile(asset: GroupPkVapAsset) {
        // A blank path ends the flow through postDismiss instead of handing an empty file to the
        // player.
        if (asset.mp4Path.isBlank()) {
            GroupPkLog.e("[ERROR] VAP settlement asset path unavailable")
            postDismiss()
            return
        }

        vapView.startPlay(File(asset.mp4Path))
    }

    private fun setupAnimListener(asset: GroupPkVapAsset) {
        vapView.setAnimListener(object : IAnimListener {
            override fun onVideoStart() {
                GroupPkLog.i(SETTLEMENT_START_LOG + " path=" + asset.mp4Path)
            }

            override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
                // Do nothing.
            }

            // Normal completion is the usual way the overlay ends.
            override fun onVideoComplete() {
                GroupPkLog.i(SETTLEMENT_COMPLETE_LOG + " path=" + asset.mp4Path)
                postDismiss()
            }

            override fun onVideoDestroy() {
                // Do nothing.
            }

            // Failures also dismiss, so the overlay never stays stuck on screen.
            override fun onFailed(errorType: Int, errorMsg: String?) {
                GroupPkLog.e("[ERROR] VAP settlement failed errorType=$errorType, errorMsg=$errorMsg")
                postDismiss()
            }

            override fun onVideoConfigReady(config: AnimConfig): Boolean {
                return true
            }
        })
    }

    private fun setupFetchResource(payload: PkSettlePayload) {
        val displayConfig = displayConfig
        val myGroupName      = displayConfig?.myGroupName      ?: ""
        val opponentGroupName = displayConfig?.opponentGroupName ?: ""
        val myGroupIcon      = displayConfig?.myGroupIcon      ?: ""
        val opponentGroupIcon = displayConfig?.opponentGroupIcon ?: ""
        val mvpImagePath     = resolveMvpImagePath(animRequest)

        vapView.setFetchResource(object : IFetchResource {
            // Tags are trimmed before lookup, so " l_group_img " matches the same way as
            // "l_group_img".
            override fun fetchImage(resource: Resource, result: (Bitmap?) -> Unit) {
                val tag = resource.tag.trim()
                GroupPkLog.d("[SIGNAL] settlement fetchImage tag=$tag")
                val imageUrl = resolveImageUrlForTag(
                    tag            = tag,
                    myGroupIcon    = myGroupIcon,
                    opponentGroupIcon = opponentGroupIcon,
                    result         = payload.result,
                    isMvp          = payload.isMVP,
                    mvpImagePath   = mvpImagePath
                )
                // An empty icon or a non-MVP "I_mvp" slot returns null right away, without a Glide
                // load.
                if (imageUrl.isNullOrEmpty()) {
                    result(null)
                    return
                }
                try {
                    // Blocks on Glide's future until the bitmap arrives. Any exception, whether a
                    // failed or an interrupted load, ends up as null for that slot.
                    val bitmap = Glide.with(context)
                        .asBitmap()
                        .load(imageUrl)
                        .submit()
                        .get()
                    // The player receives an immutable copy rather than Glide's own bitmap, and
                    // the copy falls back to ARGB_8888 when the config is null. releaseResource
                    // later recycles these copies.
                    result(bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false))
                } catch (exception: Exception) {
                    GroupPkLog.e("[ERROR] settlement fetchImage failed tag=$tag", exception)
                    result(null)
                }
            }

            override fun fetchText(resource: Resource, result: (String?) -> Unit) {
                val tag = resource.tag.trim()
                GroupPkLog.d("[SIGNAL] settlement fetchText tag=$tag")
                // For example, with myRank 3 a rank tag yields "组内排名：NO.3", and with myScore 12
                // "l_group_score" yields "12".
                result(resolveTextForTag(
                    tag               = tag,
                    myGroupName       = myGroupName,
                    opponentGroupName = opponentGroupName,
                    myScore           = payload.myScore,
                    opponentScore     = payload.opponentScore,
                    myRank            = payload.myRank
                ))
            }

            override fun releaseResource(resources: List<Resource>) {
                // Recycles the bitmaps the player hands back; the safe call skips slots that got
                // no bitmap.
                resources.forEach { resource -> resource.bitmap?.recycle() }
            }
        })

        // Clicks on animation resources are only logged.
        vapView.setOnResourceClickListener(object : OnResourceClickListener {
            override fun onClick(resource: Resource) {
                GroupPkLog.i("[STATE] settlement click tag=${resource.tag}")
            }
        })
    }

    /**
     * Scales by screen density, so 16dp at density 2.0 gives 32px, which is truncated to Int by
     * the callers.
     */
    private fun dpToPx(dp: Float): Float = dp * resources.displayMetrics.density

    /**
     * Synchronized because the player's callbacks and the UI thread can race; if onFailed and
     * dismiss arrive together, only the first posts.
     */
    @Synchronized
    internal fun postDismiss() {
        if (hasPostedDismiss) {
            return
        }
        hasPostedDismiss = true
        // Posting to the main looper means onDismiss runs on the UI thread whatever thread the end
        // path came from.
        Handler(Looper.getMainLooper()).post {
            onDismiss?.invoke()
        }
    }

    /**
     * Tag lookups are pure functions of their arguments. "I_mvp" with result "lose" and isMvp true
     * returns mvpImagePath, while result "win" returns null. Both "l_group_name" and
     * "l_rgoup_name" map to myGroupName, and unknown tags give null.
     */
    companion object {
        const val SETTLEMENT_START_LOG = "[STATE] VAP settlement start"
        const val SETTLEMENT_COMPLETE_LOG = "[STATE] VAP settlement complete"

        /**
         * Any exception from DownPathConfig, or a null request, becomes "". A blank result leaves
         * the bare file name "pk_vap_mvp.png"; otherwise the name is joined onto the directory, so
         * "dir" gives "dir/pk_vap_mvp.png".
         */
        private fun resolveMvpImagePath(request: GroupPkAnimRequest?): String {
            val mvpPath = runCatching {
                request?.let {
                    DownPathConfig.getGroupPk1102ResourcePath(it.lessonId, it.courseId, it.fileId)
                }
            }.getOrNull() ?: ""
            return if (mvpPath.isBlank()) {
                "pk_vap_mvp.png"
            } else {
                File(mvpPath, "pk_vap_mvp.png").path
            }
        }

        /**
         * tag → 组内头像 URL
         * l_ = 自己组，r_ = 对手组
         * I_mvp → 本地图片路径（仅平局/失败且为 MVP 时展示）
         * 其他 → null
         */
        fun resolveImageUrlForTag(
            tag: String,
            myGroupIcon: String,
            opponentGroupIcon: String,
            result: String,
            isMvp: Boolean,
            mvpImagePath: String
        ): String? = when (tag) {
            "l_group_img" -> myGroupIcon.ifEmpty { null }
            "I_mvp"       -> if ((result == "draw" || result == "lose") && isMvp) mvpImagePath
                             else null
            "r_group_img" -> opponentGroupIcon.ifEmpty { null }
            else          -> null
        }

        /**
         * tag → 文字内容
         * l_ 开头 = 自己组，r_ 开头 = 对手组。
         */
        fun resolveTextForTag(
            tag: String,
            myGroupName: String,
            opponentGroupName: String,
            myScore: Int,
            opponentScore: Int,
            myRank: Int
        ): String? = when (tag) {
            "l_group_name", "l_rgoup_name" -> myGroupName  // 我方组名
            "r_group_name"    -> opponentGroupName          // 对手组名
            "l_group_score"   -> myScore.toString()
            "r_group_score"   -> opponentScore.toString()
            // 组内排名
            "I_paiming", "l_group_rankin", "l_paiming" -> "组内排名：NO.${myRank}"
            else              -> null
        }
    }
}
