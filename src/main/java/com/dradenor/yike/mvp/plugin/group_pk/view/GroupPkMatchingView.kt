/*
 * Shows a full-screen dimmed overlay that plays a VAP matching animation between two groups and
 * reports to a callback when the run is over. Callers first set the anim request, the group size
 * and the icons, then call startMatching. startMatching stores the names and avatars and plays the
 * asset chosen from the group size and the request. While it plays, the player asks fetchResource
 * for images and texts by tag. The companion maps each tag to an icon or avatar URL, or to a group
 * name, and avatars come back as ringed circles. Every ending (completion, failure, no request, no
 * playable file, or a thrown exception) goes through postMatchingComplete. release, also run on
 * detach, silences that callback.
 */
package com.dradenor.yike.mvp.plugin.group_pk.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.inter.IFetchResource
import com.tencent.qgame.animplayer.mix.Resource
import com.dradenor.lib_teaching_mix.R
import com.dradenor.yike.mvp.plugin.group_pk.GroupPkLog
import com.dradenor.yike.mvp.plugin.group_pk.utils.GroupPkAnimAssetResolver
import com.dradenor.yike.mvp.plugin.group_pk.utils.GroupPkAnimRequest
import com.dradenor.yike.mvp.plugin.group_pk.utils.GroupPkAnimSource
import com.dradenor.yike.mvp.plugin.group_pk.utils.GroupPkVapAsset
import java.io.File

/**
 * 小组 PK 匹配过程 VAP 全屏蒙层
 * 职责：播放双方小组匹配动效，动效播放完毕后通知业务
 */
class GroupPkMatchingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Added as the first child, so the close button added later is drawn above the animation.
     */
    private val vapView: AnimView = AnimView(context)

    /**
     * Read only when playVap runs, so it must be set before startMatching. If it is null, playback
     * is skipped and completion is posted at once.
     */
    private var animRequest: GroupPkAnimRequest? = null

    /**
     * The fetchResource callbacks read these fields at fetch time, not when the callback is
     * created. Icons default to empty, which resolveImageUrlForTag turns into null (no image for
     * that slot).
     */
    private var myGroupName: String = ""
    private var myGroupIcon: String = ""
    private var myGroupAvatars: List<String> = emptyList()
    private var opponentGroupName: String = ""
    private var opponentGroupIcon: String = ""
    private var opponentGroupAvatars: List<String> = emptyList()
    /**
     * Passed to resolveMatchingAsset to choose the animation, so setGroupSize must be called
     * before startMatching to take effect.
     */
    private var groupSize: Int = 6
    private var lessonId: Long = 0L

    /** 动效播放完毕回调 */
    private var onMatchingComplete: (() -> Unit)? = null

    /** 关闭按钮点击回调 */
    private var onClose: (() -> Unit)? = null

    /**
     * Keeps the last posted completion so startMatching and release can remove it before it runs.
     * Only the most recent post is tracked.
     */
    private var matchingCompleteRunnable: Runnable? = null
    /**
     * Checked inside each posted completion. A completion that is still queued when release runs
     * then does nothing, even if it is not the tracked one.
     */
    private var isReleased = false

    /**
     * Completion is always delivered on the main thread, whatever thread the VAP listener calls
     * from.
     */
    private val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())

    private var fetchResource: IFetchResource? = null

    init {
        // Translucent black backdrop that dims the screen behind the animation.
        setBackgroundColor(0xB3000000.toInt())

        // VAP 动效层（全屏）
        addView(
            vapView,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )

        // 关闭按钮（右上角）
        val closeBtn = ImageView(context).apply {
            setImageResource(R.drawable.pk_close_icon)
            setOnClickListener { handleCloseClick() }
        }
        addView(
            closeBtn,
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.TOP or Gravity.END
                // Margins are converted from dp, e.g. at density 3, 16dp becomes 48px.
                topMargin = dpToPx(16f).toInt()
                marginEnd = dpToPx(16f).toInt()
            }
        )

        // Created once and reused across runs. playVap registers it again because release sets the
        // player's fetch source to null.
        fetchResource = object : IFetchResource {
            override fun fetchImage(resource: Resource, result: (Bitmap?) -> Unit) {
                val tag = resource.tag.toString().trim()
                GroupPkLog.d("[SIGNAL] fetchImage tag=$tag")

                // Uses whatever icons and avatars are stored at the moment the player asks, so
                // data changed mid-run affects later fetches.
                val url = resolveImageUrlForTag(tag, myGroupIcon, opponentGroupIcon, myGroupAvatars, opponentGroupAvatars)
                // A tag with no URL, or an empty one, resolves to a null bitmap, and that slot
                // shows no picture.
                if (url.isNullOrEmpty()) {
                    result.invoke(null)
                    return
                }
                try {
                    // Glide's submit().get() blocks the calling thread until the load finishes or
                    // throws. Load failures fall to the outer catch and return null.
                    var bmp = Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .submit()
                        .get()

                    // 用户头像：center-crop 裁成圆形 + 画环线（自己绿色 / 其他白色）
                    val ringColor = resolveAvatarRingColor(tag)
                    // ringColor is null for group logo tags, so logos pass through uncropped and
                    // without a ring.
                    if (bmp != null && ringColor != null) {
                        try {
                            // Ring width is 6dp scaled by density, e.g. 18px at density 3. If
                            // decoration throws, the plain bitmap is still delivered.
                            bmp = decorateAvatarWithRing(
                                source = bmp,
                                strokeWidthPx = AVATAR_RING_WIDTH_DP * resources.displayMetrics.density,
                                ringColor = ringColor
                            )
                        } catch (e: Exception) {
                            GroupPkLog.e("[ERROR] decorate avatar failed tag=$tag", e)
                        }
                    }
                    result.invoke(bmp)
                } catch (e: Exception) {
                    GroupPkLog.e("[ERROR] fetchImage failed tag=$tag", e)
                    result.invoke(null)
                }
            }

            // Only the two group name tags yield text. Any other tag gets null.
            override fun fetchText(resource: Resource, result: (String?) -> Unit) {
                val tag = resource.tag.toString().trim()
                GroupPkLog.d("[SIGNAL] fetchText tag=$tag")
                result.invoke(resolveTextForTag(tag, myGroupName, opponentGroupName))
            }

            // Only logs. Fetched bitmaps are not recycled here.
            override fun releaseResource(resources: List<Resource>) {
                GroupPkLog.d("[STATE] releaseResource size=${resources.size}")
            }
        }
        vapView.setFetchResource(fetchResource)
    }

    /** 设置匹配动效请求 */
    fun setAnimRequest(request: GroupPkAnimRequest) {
        this.animRequest = request
    }

    /**
     * 开始匹配动效
     *
     * @param myGroupName 我方小组名称
     * @param myGroupAvatars 我方头像列表
     * @param opponentGroupName 对手小组名称
     * @param opponentGroupAvatars 对手头像列表
     */
    fun startMatching(
        myGroupName: String,
        myGroupAvatars: List<String>,
        opponentGroupName: String,
        opponentGroupAvatars: List<String>
    ) {
        // Clears the released flag so a view reused after release can deliver completion again. A
        // still-pending completion from an earlier run is removed so it cannot fire for this one.
        isReleased = false
        matchingCompleteRunnable?.let {
            mainHandler.removeCallbacks(it)
        }
        matchingCompleteRunnable = null
        this.myGroupName = myGroupName
        this.myGroupAvatars = myGroupAvatars
        this.opponentGroupName = opponentGroupName
        this.opponentGroupAvatars = opponentGroupAvatars

        GroupPkLog.i("[STATE] startMatching groupSize=$groupSize, myGroup=$myGroupName, opponentGroup=$opponentGroupName")
        playVap()
    }

    /** 设置小组人数 */
    fun setGroupSize(size: Int) {
        this.groupSize = size
    }

    /** 设置我方/对手小组 Logo 图标 URL */
    fun setGroupIcons(myIcon: String?, opponentIcon: String?) {
        // A null icon is stored as empty, which the tag resolver treats as no image.
        this.myGroupIcon = myIcon ?: ""
        this.opponentGroupIcon = opponentIcon ?: ""
    }

    /** 设置课程 ID */
    fun setLessonId(id: Long) {
        this.lessonId = id
    }

    /** 关闭按钮事件 */
    fun setOnClose(listener: (() -> Unit)?) {
        this.onClose = listener
    }

    /** 获取关闭回调 */
    fun getOnClose(): (() -> Unit)? = onClose

    /** 动效完毕事件 */
    fun setOnMatchingComplete(listener: (() -> Unit)?) {
        this.onMatchingComplete = listener
    }

    /** 获取动效完毕回调 */
    fun getOnMatchingComplete(): (() -> Unit)? = onMatchingComplete

    private fun handleCloseClick() {
        // Only forwards to the caller. It neither stops playback nor releases the view.
        onClose?.invoke()
    }

    /** 停止动效 */
    fun stop() {
        try {
            // Any exception from the player is logged and swallowed, so release can go on with its
            // remaining steps.
            vapView.stopPlay()
        } catch (e: Exception) {
            GroupPkLog.e("[ERROR] VAP matching stop failed", e)
        }
    }

    /** 释放资源 */
    fun release() {
        // Set before anything else, so completions already queued but not removed see the flag and
        // skip the callback.
        isReleased = true
        matchingCompleteRunnable?.let {
            mainHandler.removeCallbacks(it)
        }
        matchingCompleteRunnable = null
        stop()
        // Only the completion callback is cleared. onClose stays set.
        onMatchingComplete = null
        try {
            // Detaching the listener and the fetch source stops the player from calling back into
            // this view after release. playVap sets both again on the next run.
            vapView.setAnimListener(null)
            vapView.setFetchResource(null)
        } catch (e: Exception) {
            GroupPkLog.e("[ERROR] VAP matching release failed", e)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the window releases the view. Playing again needs a new startMatching call.
        release()
    }

    /**
     * 播放 VAP 匹配动效
     * 动效播放完毕后调用 [onMatchingComplete] 通知业务
     */
    private fun playVap() {
        // Local copy so the null check holds for the rest of the method.
        val request = animRequest
        if (request == null) {
            GroupPkLog.e("[ERROR] VAP matching request unavailable")
            postMatchingComplete()
            return
        }

        val asset = GroupPkAnimAssetResolver.resolveMatchingAsset(groupSize, request)

        try {
            // Restores the fetch source that a previous release may have cleared.
            vapView.setFetchResource(fetchResource)
            vapView.setAnimListener(object : IAnimListener {
                override fun onVideoStart() {
                    GroupPkLog.i("[STATE] VAP matching started path=${asset.mp4Path}")
                }

                override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {}

                override fun onVideoComplete() {
                    GroupPkLog.i("[STATE] VAP matching complete")
                    postMatchingComplete()
                }

                override fun onVideoDestroy() {}

                override fun onFailed(errorType: Int, errorMsg: String?) {
                    GroupPkLog.e("[ERROR] VAP matching failed errorType=$errorType, errorMsg=$errorMsg")
                    // 即使动效失败，也通知业务
                    postMatchingComplete()
                }

                // Always returns true, accepting the config as reported.
                override fun onVideoConfigReady(config: AnimConfig): Boolean {
                    GroupPkLog.i("[STATE] VAP config ready width=${config.width}, height=${config.height}")
                    return true
                }
            })

            startVap(asset)
        } catch (e: Exception) {
            GroupPkLog.e("[ERROR] VAP matching start failed path=${asset.mp4Path}", e)
            postMatchingComplete()
        }
    }

    /**
     * Posting defers the callback to a later main-loop turn, even when called from the main
     * thread.
     */
    private fun postMatchingComplete() {
        val runnable = Runnable {
            if (isReleased) {
                GroupPkLog.i("[STATE] skip stale matching complete after release")
                return@Runnable
            }
            onMatchingComplete?.invoke()
        }
        matchingCompleteRunnable = runnable
        mainHandler.post(runnable)
    }

    /**
     * Returns a file only for a LOCAL_FILE source whose trimmed path names an existing regular
     * file. Any other source, a blank path, a missing file or a directory yields null.
     */
    private fun resolvePlayableLocalFile(asset: GroupPkVapAsset): File? {
        if (asset.source != GroupPkAnimSource.LOCAL_FILE) return null
        val path = asset.mp4Path.trim()
        if (path.isEmpty()) return null
        val file = File(path)
        return file.takeIf { it.exists() && it.isFile }
    }

    private fun startVap(asset: GroupPkVapAsset) {
        val file = resolvePlayableLocalFile(asset)
        // An unplayable asset still counts as completion, so the flow moves on instead of waiting.
        if (file == null) {
            GroupPkLog.e("[ERROR] VAP matching asset unavailable sourceType=${asset.sourceType}, path=${asset.mp4Path}")
            postMatchingComplete()
            return
        }
        vapView.startPlay(file)
    }

    private fun dpToPx(dp: Float): Float = dp * resources.displayMetrics.density

    companion object {
        /**
         * 从 srcTag 推导 sourceInfo 的 URL
         * tag 规则：
         *   "l_group_img"   → 我方小组 Logo → myGroupIcon
         *   "l_user_img_d_i" / "l_user_img_s_i" → 我方第 i 个用户头像
         *   "r_group_img"   → 对手小组 Logo → opponentGroupIcon
         *   "r_user_img_d_i" / "r_user_img_s_i" → 对手第 i 个用户头像
         */
        fun resolveImageUrlForTag(
            tag: String,
            myGroupIcon: String,
            opponentGroupIcon: String,
            myGroupAvatars: List<String>,
            opponentGroupAvatars: List<String>
        ): String? {
            // 小组 Logo
            if (tag == "l_group_img") return myGroupIcon.ifEmpty { null }
            // Group logo tags must match exactly (the caller trims them first). An empty icon
            // becomes null.
            if (tag == "r_group_img") return opponentGroupIcon.ifEmpty { null }
            // 我方用户头像
            if (tag.startsWith("l_user_img_d_") || tag.startsWith("l_user_img_s_")) {
                // The number after the last underscore is a 1-based index. For example,
                // "l_user_img_d_3" reads myGroupAvatars[2]. An index of 0, one past the list's
                // end, or a non-numeric suffix gives null, and so does an empty entry.
                val idx = tag.substringAfterLast('_').toIntOrNull()
                return if (idx != null) myGroupAvatars.getOrNull(idx - 1)?.ifEmpty { null } else null
            }
            // 对方用户头像
            if (tag.startsWith("r_user_img_d_") || tag.startsWith("r_user_img_s_")) {
                val idx = tag.substringAfterLast('_').toIntOrNull()
                return if (idx != null) opponentGroupAvatars.getOrNull(idx - 1)?.ifEmpty { null } else null
            }
            return null
        }

        /**
         * 从 srcTag 推导 textInfo.info（小组名称）
         */
        fun resolveTextForTag(tag: String, myGroupName: String, opponentGroupName: String): String? {
            // Names are returned even when empty. Only these two exact tags are matched.
            if (tag == "l_group_name") return myGroupName
            if (tag == "r_group_name") return opponentGroupName
            return null
        }

        // ── 头像裁圆 + 画环线 ──────────────────────────────────────────────

        /** 裁圆图统一边长（px） */
        const val AVATAR_RENDER_SIDE_PX = 256

        /** 环线粗细（dp） */
        const val AVATAR_RING_WIDTH_DP = 6f

        /** 环线配色 */
        const val AVATAR_RING_COLOR_SELF = 0xFF81FC8A.toInt()   // 绿色 #81FC8A（自己）
        /**
         * Green for the own user's avatar, white for every other user avatar.
         */
        const val AVATAR_RING_COLOR_OTHER = 0xFFFFFFFF.toInt()  // 白色 #FFFFFF（其他）

        /** 用户头像 tag 判定 */
        fun isUserAvatarTag(tag: String): Boolean =
            tag.startsWith("l_user_img_d_") || tag.startsWith("l_user_img_s_") ||
                    tag.startsWith("r_user_img_d_") || tag.startsWith("r_user_img_s_")

        /** 是否为自己的用户头像 tag（l_user_img_d_1 / l_user_img_s_1） */
        fun isSelfAvatarTag(tag: String): Boolean =
            (tag.startsWith("l_user_img_d_") || tag.startsWith("l_user_img_s_")) &&
                    tag.substringAfterLast('_').toIntOrNull() == 1

        /** 该用户头像应该叠加的环线颜色；非用户头像返回 null */
        fun resolveAvatarRingColor(tag: String): Int? {
            // Tags outside the four user-avatar prefixes, such as group logos, get no ring.
            if (!isUserAvatarTag(tag)) return null
            // Only a left-side avatar with index 1 counts as self. "l_user_img_s_1" is green,
            // while "l_user_img_d_2" and "r_user_img_d_1" are white.
            return if (isSelfAvatarTag(tag)) AVATAR_RING_COLOR_SELF else AVATAR_RING_COLOR_OTHER
        }

        /**
         * 将头像 Bitmap 裁成圆形并在外缘画环线（center-crop + 内切圆 + stroke ring）。
         * 纯 Bitmap Canvas 操作，不依赖 Context。
         */
        fun decorateAvatarWithRing(
            source: Bitmap,
            strokeWidthPx: Float,
            ringColor: Int
        ): Bitmap {
            // A zero-sized source is returned unchanged, without crop or ring.
            if (source.width <= 0 || source.height <= 0) return source
            val renderSize = AVATAR_RENDER_SIDE_PX
            // Output is always 256x256 ARGB, whatever the source size.
            val output = Bitmap.createBitmap(renderSize, renderSize, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)

            val fullRect = RectF(0f, 0f, renderSize.toFloat(), renderSize.toFloat())
            // The source is first cropped to the same 256 square, so the shader maps one to one
            // onto fullRect and needs no matrix.
            val cropped = centerCropSquare(source, renderSize)

            // 画内切圆形头像
            val bmpPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                isFilterBitmap = true
                isDither = true
                shader = BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            }
            // An oval in a square rect is the inscribed circle. The corners outside it stay
            // transparent.
            canvas.drawOval(fullRect, bmpPaint)

            // 画环线（内缩半个线宽，外缘贴合圆形边缘）
            if (strokeWidthPx > 0f) {
                // A stroke is centred on its path, so the rect is inset by half the width to keep
                // the ring inside the bitmap. With an 18px stroke, ringRect spans 9 to 247 and the
                // ring's outer edge touches 0 and 256.
                val half = strokeWidthPx / 2f
                val ringRect = RectF(
                    fullRect.left + half,
                    fullRect.top + half,
                    fullRect.right - half,
                    fullRect.bottom - half
                )
                val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.STROKE
                    this.strokeWidth = strokeWidthPx
                    color = ringColor
                    isDither = true
                }
                canvas.drawOval(ringRect, ringPaint)
            }
            return output
        }

        private fun centerCropSquare(source: Bitmap, side: Int): Bitmap {
            // A source that is already the target size is reused as is.
            if (source.width == side && source.height == side) return source
            // Takes the largest centred square. For example, 400x300 gives shortEdge 300, left 50
            // and top 0, so columns 50 to 350 are scaled into the side-by-side square.
            val shortEdge = minOf(source.width, source.height)
            val left = ((source.width - shortEdge) / 2).coerceAtLeast(0)
            val top = ((source.height - shortEdge) / 2).coerceAtLeast(0)
            val result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            val src = Rect(left, top, left + shortEdge, top + shortEdge)
            val dst = Rect(0, 0, side, side)
            canvas.drawBitmap(source, src, dst, Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG))
            return result
        }
    }
}
