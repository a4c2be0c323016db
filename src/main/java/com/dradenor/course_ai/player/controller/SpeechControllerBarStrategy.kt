/*
 * Builds the speech-mode controller bar with two layouts. The normal layout supplies the score
 * frame; the force-visible layout supplies the score row and a score text with a custom font. Only
 * updateScore does any work, and every other callback is empty. updateScore sizes whichever score
 * views were inflated.
 */
package com.dradenor.course_ai.player.controller

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.homework.livecommon.util.DensityUtils
import com.dradenor.course_ai.utils.FontCacheUtil
import com.dradenor.lib_teaching_course_ai.R

class SpeechControllerBarStrategy(private val context: Context) : ControllerBarStrategy {

    private var flScore: View? = null
    private var linScore: View? = null
    private var tvControlScore: TextView? = null
    override fun inflateLayout(inflater: LayoutInflater): View? {
        val controller = inflater.inflate(R.layout.ai_speech_view_controller, null)
        // flScore is assigned only here, so it stays null if only the force-visible layout is
        // inflated.
        flScore = controller.findViewById(R.id.fl_score_layout)
        return controller
    }

    override fun inflateLayoutForceVisible(inflater: LayoutInflater): View? {
        val controller = inflater.inflate(R.layout.ai_speech_view_controller_force_visible, null)
        linScore = controller.findViewById(R.id.lin_score)
        tvControlScore = controller.findViewById(R.id.tv_control_score)
        // The font is loaded again on each inflation of this layout.
        tvControlScore?.typeface = FontCacheUtil.loadFontFromPath("fonts/poetsen_one.ttf")
        return controller
    }

    override fun initViews(view: View, listener: ControllerBarStrategyListener) {

    }

    override fun setUpView(hideMenu: Boolean, isHideScore: Boolean) {
    }

    override fun showLockView(lock: Boolean) {

    }

    override fun updateTitle(title: String) {

    }

    override fun updateScore(score: Int) {
        tvControlScore?.text = score.toString()
        val leftMargin: Int
        val linWidth: Int
        // Spacing depends on the digit count. Score 7 gives a 8dp margin and 68dp width, 42 gives
        // 4dp and 68dp, and 150 gives 4dp and 74dp. Both 1234 and -123 have four characters, so
        // their width is 0, and -5 counts as two characters. An Int's string is never empty, so
        // case 0 is not reached.
        when (score.toString().length) {
            0, 1 -> {
                leftMargin = 8
                linWidth = 68
            }
            2 -> {
                leftMargin = 4
                linWidth = 68
            }
            3 -> {
                leftMargin = 4
                linWidth = 74
            }
            else -> {
                leftMargin = 4
                linWidth = 0
            }
        }
        tvControlScore?.run {
            // The cast assumes the score text sits in a LinearLayout. Reassigning layoutParams
            // makes the new margin take effect.
            val layoutParams = this.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(DensityUtils.dp2px(leftMargin), 0, 0, 0)
            this.layoutParams = layoutParams
        }

        linScore?.run {
            val linLayoutParams = this.layoutParams as ViewGroup.LayoutParams
            // A width of 0 (four or more characters) leaves the current width in place instead of
            // shrinking the row.
            if (linWidth > 0) {
                linLayoutParams.width = DensityUtils.dp2px(linWidth)
                this.layoutParams = linLayoutParams
            }
        }
        flScore?.run {
            val linLayoutParams = this.layoutParams as ViewGroup.LayoutParams
            if (linWidth > 0) {
                linLayoutParams.width = DensityUtils.dp2px(linWidth)
                this.layoutParams = linLayoutParams
            }
        }
    }

    override fun updateEyeProtectionState() {

    }
}
