/*
 * Shows a fixed 105 by 79 dp seek indicator centred over the activity's decor view, with a forward
 * or back icon and the current and total time texts. The layout is inflated once per instance and
 * reused across show and dismiss cycles. show attaches it only when it is detached, so repeated
 * calls while dragging just swap the icon. setProgressText updates the texts whether or not the
 * view is attached, and dismiss detaches it.
 */
package app.player.gesture

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import logging.Logger
import com.baidu.homework.livecommon.util.DensityUtils
import com.baidu.homework_belvozo.R

/**
 * 播放手势操作弹窗
 */
class GestureView(c: Activity) {
    /**
     * Inflated without a parent so that show can attach it later with its own centred FrameLayout
     * params.
     */
    private val gestureView = LayoutInflater.from(c).inflate(R.layout.zbk_gesture_operation,null)
    private val decorContainer = c.window.decorView as ViewGroup
    private val logger = Logger("playVideo", true)
    private val iconView: ImageView? = gestureView.findViewById(R.id.mvp_playback_touch_progress_icon)
    private val currentTimeView: TextView? = gestureView.findViewById(R.id.tv_playback_touch_progress_current_time)
    private val totalTimeView: TextView? = gestureView.findViewById(R.id.tv_playback_touch_progress_total_time)

    fun show(isForward: Boolean) {
        logger.i("ZbkGestureShowView", "Showing gesture view, isForward: $isForward")
        // Skipping the add when a parent exists avoids adding the same view twice, which ViewGroup
        // rejects with an exception.
        if (gestureView.parent == null){
            val params = FrameLayout.LayoutParams(DensityUtils.dp2px(105f),DensityUtils.dp2px(79f))
            params.gravity =Gravity.CENTER
            decorContainer.addView(gestureView,params)
        }
        iconView?.setBackgroundResource(if (isForward) R.drawable.zbk_video_forward_icon else R.drawable.zbk_video_back_icon)
    }

    fun setProgressText(currentTimeStr: String, totalTimeStr: String) {
        logger.i("ZbkGestureShowView", "Setting values - current: $currentTimeStr, total: $totalTimeStr")
        currentTimeView?.text = currentTimeStr
        totalTimeView?.text = totalTimeStr
    }

    fun dismiss() {
        logger.i("ZbkGestureShowView", "Dismissing gesture view")
        // Removes the view from whichever parent currently holds it. A failure during removal is
        // ignored, so dismiss never throws.
        if (gestureView.parent != null){
            try{
                (gestureView.parent as ViewGroup).removeView(gestureView)
            }catch (_:Exception){}
        }
    }
}
