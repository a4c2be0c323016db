/*
 * Places a floating "next" button over the player container and turns a tap on it into a seek to
 * the next start time that LcsNativeAPI reports. `onTimeUpdate` pushes each playback position to
 * the native layer and keeps it in `currentPos`, which the click handler falls back on when no
 * player service is registered. Touches on the button go through `AiVideoSplitTouchRouter`. A
 * click jumps ahead. Pass-through gestures are moved into the coordinates of the sibling
 * `AiPlayerGestureView` and replayed there, led by a synthetic DOWN. `showButton` must run before
 * any touch can arrive, and `hideButton` removes the view so it can be shown again.
 */
package com.dradenor.course_ai.service.videosplit

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.util.DensityUtils
import com.syronix.airclass.api.LcsNativeAPI
import com.syronix.widget.SecureLottieAnimationView
import com.dradenor.course_ai.player.AiPlayerUtil
import com.dradenor.course_ai.player.interfacePlayer.IAIPlayService
import com.dradenor.course_ai.player.interfacePlayer.IAiVideoSplitService
import com.dradenor.course_ai.player.widget.AiPlayerGestureView
import com.dradenor.lib_teaching_course_ai.R

import component.ComponentHost
import service.ServiceLocator

import progress.monitor.ProgressMonitorManager

import storage.CacheStore
import logging.Logger

class AiVideoSplitServiceImpl(
    controllerProvider: ComponentHost,
    private val courseId: Long,
    private val lessonId: Long,
    private val parentGroup: ViewGroup
) : AbsComponentService(controllerProvider), IAiVideoSplitService {

    private val log = Logger("AiVideoSplit", true)
    /**
     * Last position from `onTimeUpdate`, zeroed in `onDestroy`, and used by `onButtonClick` only
     * when no `IAIPlayService` is found.
     */
    private var currentPos: Long = 0
    /**
     * Non-null exactly while the inflated button is attached to `parentGroup`, so it guards
     * against adding the button twice.
     */
    private var buttonView: View? = null
    /**
     * Cache key whose absent or false value makes `showButton` play the Lottie animation; the
     * first handled click sets it to true.
     */
    private val SHOW_NEXT_LOTTIE = "ai_bandu_show_next_lottie"

    // 长按手势转发工具
    private val touchRouter: AiVideoSplitTouchRouter by lazy {
        // The system touch slop for the host context is the only setting handed to the router.
        AiVideoSplitTouchRouter(
            ViewConfiguration.get(controllerProvider.context).scaledTouchSlop
        )
    }

    override fun onTimeUpdate(currentPos: Long, isSeek: Boolean) {
        log.d("onTimeUpdate", "playTime=$currentPos, isSeek=$isSeek")
        // The position is sent to the native layer before it is stored, on every update, seeks
        // included.
        LcsNativeAPI.hdAiUpdateCurrentPositionWrapper(currentPos, isSeek)
        this.currentPos = currentPos
    }

    override fun onFirstVideoOrAudio(duration: Long) {
        log.d("onFirstVideoOrAudio", "duration=$duration")
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        hideButton()
        currentPos = 0
    }

    override fun onSeekCompleted(currentPos: Long) {
        log.d("bandu onSeekCompleted", "currentPos=$currentPos")
    }

    /**
     * 在播放控制器上添加悬浮按钮
     */
    override fun showButton() {
        log.d(
            "showButton",
            "courseId=$courseId, lessonId=$lessonId, currentPos=$currentPos, alreadyShown=${buttonView != null}"
        )
        if (buttonView != null) return
        val view = LayoutInflater.from(controllerProvider.context)
            .inflate(R.layout.ai_video_split_next_btn, parentGroup, false)
        val playerView = AiPlayerUtil.getAiPlayerService().mainPlayerView
        val playerWidth = playerView?.width ?: 0
        val playerHeight = playerView?.height ?: 0
        // Half the space left around a centred player, clamped at 0. For example, a parent 1080
        // wide and a player 960 wide give 60. A missing player view counts as size 0, giving half
        // the parent.
        val marginRight = (parentGroup.width - playerWidth).let { if (it > 0) it / 2 else 0 }
        val marginBottom = (parentGroup.height - playerHeight).let { if (it > 0) it / 2 else 0 }
        val isPortrait = DensityUtils.isPortrait(controllerProvider.context)

        // Portrait offsets only from the bottom and landscape only from the end, so the button
        // lands at the player's bottom-end corner in each orientation.
        if (isPortrait) {
            // 右下角
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.END
                rightMargin = 0
                bottomMargin = marginBottom
            }

            parentGroup.addView(view, params)
        } else {
            // 右下角
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.END
                rightMargin = marginRight
                bottomMargin = 0
            }

            parentGroup.addView(view, params)
        }
        buttonView = view
        val imageView: ImageView = view.findViewById(R.id.ai_video_split_next_btn)
        val lottieView: SecureLottieAnimationView = view.findViewById(R.id.ai_video_split_next_lottie)

        if (DensityUtils.isPortrait(controllerProvider.context)) {
            val imageParams = imageView.layoutParams
            // Sizes follow the player height at 140 by 100 per 360. A 720 px player gives a height
            // of 280 and a width of 200. Multiplying before the integer division keeps precision.
            // Landscape keeps the layout's own sizes.
            imageParams.height = 140 * (playerView?.height ?: 0) / 360
            imageParams.width = 100 * (playerView?.height ?: 0) / 360
            val lottieParams = lottieView.layoutParams
            lottieParams.height = 140 * (playerView?.height ?: 0) / 360
            lottieParams.width = 100 * (playerView?.height ?: 0) / 360
        }

        // The animated hint is shown until a click has been accepted; after that the static image
        // is shown instead.
        if (!CacheStore.getBoolean(SHOW_NEXT_LOTTIE)) {
            imageView.visibility = View.GONE
            lottieView.visibility = View.VISIBLE
            lottieView.playAnimation()
        } else {
            imageView.visibility = View.VISIBLE
            lottieView.visibility = View.GONE
        }
        // Both children are bound, because either may be the visible one.
        bindTouchRouter(imageView)
        bindTouchRouter(lottieView)
    }

    // ==================== 手势绑定 ====================

    /** 缓存的手势目标 View（在父容器中查找） */
    private var gestureTarget: AiPlayerGestureView? = null
    /** 当前按钮所在的原始 View（用于坐标转换） */
    private var gestureSourceView: View? = null
    /** 标记是否已转发 DOWN（转发后移交给 AiPlayerGestureView，松手时重置） */
    private var forwardingGesture = false

    private fun getTouchRouter(): AiVideoSplitTouchRouter {
        return touchRouter
    }

    /**
     * 绑定手势路由，支持短按（跳到下一个起点）和其余手势（转发给播放器）。
     *
     * 手势转发策略：DOWN 首次 move 就转发，之后每帧转发，直到 UP/CANCEL。
     */
    private fun bindTouchRouter(view: View) {
        // 查找父容器中的 AiPlayerGestureView
        gestureTarget = findGestureView(parentGroup)
        // Both bound views share one router and the same forwarding fields, so the view that was
        // touched is recorded on every event. Returning true consumes every event, so the button
        // owns the whole gesture.
        view.setOnTouchListener { v, event ->
            gestureSourceView = v
            when (event.actionMasked) {

                // DOWN is not forwarded yet; it is synthesized later only if the gesture turns
                // into a pass-through.
                MotionEvent.ACTION_DOWN -> {
                    getTouchRouter().onDown(event.x, event.y)
                    forwardingGesture = false
                }

                MotionEvent.ACTION_MOVE -> {
                    // Only `PASS_THROUGH` reaches the player; any other router result on a move is
                    // dropped.
                    val action = getTouchRouter().onMove(event.x, event.y)
                    when (action) {
                        AiVideoSplitTouchRouter.Action.PASS_THROUGH -> forwardGestureEvent(event)
                        else -> {}
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // A `CLICK` result seeks, and `PASS_THROUGH` delivers the final UP to the
                    // player, which also ends forwarding.
                    val action = getTouchRouter().onUp(event.x, event.y)
                    when (action) {
                        AiVideoSplitTouchRouter.Action.CLICK -> onButtonClick()
                        AiVideoSplitTouchRouter.Action.PASS_THROUGH -> forwardGestureEvent(event)
                        else -> {}
                    }
                }

                MotionEvent.ACTION_CANCEL -> {
                    // CANCEL is always forwarded. If forwarding had not started, the target gets a
                    // synthetic DOWN directly followed by this CANCEL.
                    forwardGestureEvent(event)
                    forwardingGesture = false
                }
            }
            true
        }
    }

    /**
     * 转发触摸事件给 AiPlayerGestureView
     */
    private fun forwardGestureEvent(event: MotionEvent) {
        // Without a gesture view among the parent's children, forwarded gestures are silently
        // dropped.
        val target = gestureTarget ?: return
        val source = gestureSourceView ?: return

        // 首次转发：先分发 ACTION_DOWN 到目标 view，重置手势状态
        if (!forwardingGesture) {
            // The synthetic DOWN copies the current event, so it starts where the finger is now,
            // not at the original press point.
            val downEvent = MotionEvent.obtain(event)
            downEvent.action = MotionEvent.ACTION_DOWN
            relocateEventForTarget(downEvent, source, target)
            target.dispatchTouchEvent(downEvent)
            // Events from `MotionEvent.obtain` are recycled right after dispatch.
            downEvent.recycle()
            forwardingGesture = true
        }

        // 分发当前实际事件（MOVE / UP / CANCEL）
        val copy = MotionEvent.obtain(event)
        relocateEventForTarget(copy, source, target)
        target.dispatchTouchEvent(copy)
        copy.recycle()

        // 松手后重置标志，允许下一次按下重新转发
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            // Cleared so that the next pass-through gesture begins again with its own synthetic
            // DOWN.
            forwardingGesture = false
        }
    }

    /** 在父容器的直接子 View 中查找 AiPlayerGestureView */
    private fun findGestureView(group: ViewGroup): AiPlayerGestureView? {
        // Only direct children are scanned, not nested descendants.
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is AiPlayerGestureView) return child
        }
        return null
    }

    /** 将事件坐标从源 View 重定位到目标 View */
    private fun relocateEventForTarget(event: MotionEvent, source: View, target: View) {
        val sourceLoc = IntArray(2)
        val targetLoc = IntArray(2)
        source.getLocationOnScreen(sourceLoc)
        target.getLocationOnScreen(targetLoc)
        // The local point is moved to screen space and then into target space. A source at
        // (900,1500), a touch at (20,30) and a target at (0,200) give (920,1330).
        event.setLocation(
            sourceLoc[0] + event.x - targetLoc[0],
            sourceLoc[1] + event.y - targetLoc[1]
        )
    }

    /**
     * 短按直接跳到下一个起点
     */
    private fun onButtonClick() {
        // When `hideByShowStatus` returns true, the click ends here and the Lottie flag is not
        // stored.
        if (AiPlayerUtil.getAiControllerService().hideByShowStatus()) return
        CacheStore.putBoolean(SHOW_NEXT_LOTTIE, true)
        val playerService = playerService()
        val nextStartTime =
            LcsNativeAPI.getHDNextStartTimeWrapper(playerService?.currentPosition ?: currentPos)
        log.d("onButtonClick", "seek to next startTime=$nextStartTime")
        log.d("onButtonClick", "bandu updateQuestionFlag")
        // The question flag is cleared even when no next start exists.
        playerService()?.updateQuestionFlag(false)
        // A non-positive result means there is nothing to seek to. The monitor gets whole units
        // after dividing by 1000, so 125500 becomes 125.
        if (nextStartTime > 0) {
            ProgressMonitorManager.getInstance().jumpPoint(-1, (nextStartTime / 1000).toInt(), "ai伴读Next点击")
            log.d("onButtonClick", "bandu seekTo(nextStartTime)")
            playerService()?.seekTo(nextStartTime)
        }
    }

    /**
     * Looked up on each call; it can be null, which callers handle with safe calls.
     */
    private fun playerService(): IAIPlayService? =
        ServiceLocator.getInstance().getService(IAIPlayService::class.java)

    /**
     * 隐藏 AI 视频拆分悬浮按钮
     */
    override fun hideButton() {
        log.d(
            "hideButton",
            "courseId=$courseId, lessonId=$lessonId, currentPos=$currentPos, hasButton=${buttonView != null}"
        )
        // Does nothing when no button is shown. Clearing the field lets `showButton` add it again.
        buttonView?.let {
            parentGroup.removeView(it)
            buttonView = null
        }
    }

    fun getFragmentActivity(): FragmentActivity {
        // Throws `ClassCastException` if the host context is not a `LiveBaseActivity`.
        return controllerProvider.context as LiveBaseActivity
    }
}
