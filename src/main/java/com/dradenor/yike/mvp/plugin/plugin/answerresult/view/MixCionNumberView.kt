/*
 * Shows a coin count as a row of digit images. Each call to addCionView turns the number into its
 * decimal digits and appends one sized image view per digit, in reading order. The view inflates
 * its own layout into itself at construction, and contentView is the container the digit images go
 * into.
 */
package com.dradenor.yike.mvp.plugin.plugin.answerresult.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.baidu.homework.livecommon.util.DensityUtils
import com.example.lib_teach_base_plugin.R

class MixCionNumberView : LinearLayout {

    /**
     * Because init inflates with attachToRoot set to true, LayoutInflater returns the root, so
     * this holds this view itself rather than the inflated child.
     */
    private lateinit var contentView: ViewGroup
    private var mCionNumber = 0L
    constructor(context: Context): super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet? = null): super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defaultStyleAttr: Int): super(context, attrs, defaultStyleAttr) {
        init()
    }

    private fun init() {
        val inflate = LayoutInflater.from(context).inflate(R.layout.mix_plugin_answer_cion_layout, this, true)
        contentView = inflate as ViewGroup
    }

    /**
     * Digits are added after whatever contentView already holds, so a second call shows both
     * numbers side by side. Example: 305 adds three 20dp-high images for 3, 0 and 5, each with a
     * 2dp start margin.
     */
    fun addCionView(cionNumber: Long) {
        try {
            mCionNumber = cionNumber;
            // A negative number yields a '-' character, which matches no branch below, so an image
            // view with no drawable is still added for it.
            cionNumber.toString().forEach { c ->
                val appCompatImageView = AppCompatImageView(context)
                val layout = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(20f))
                layout.marginStart = DensityUtils.dp2px(2f)
                appCompatImageView.layoutParams = layout
                // FIT_XY stretches each digit drawable to the fixed 20dp height and its
                // wrap-content width.
                appCompatImageView.scaleType = ImageView.ScaleType.FIT_XY
                when (c) {
                    '0' -> {
                        appCompatImageView.setImageResource(R.drawable.mix_interaction_coin_icon_0)
                    }
                    '1' -> {
                        appCompatImageView.setImageResource(R.drawable.mix_interaction_coin_icon_1)
                    }
                    '2' -> {
                        appCompatImageView.setImageResource(R.drawable.mix_interaction_coin_icon_2)
                    }
                    '3' -> {
                        appCompatImageView.setImageResource(R.drawable.mix_interaction_coin_icon_3)
                    }
                    '4' -> {
                        appCompatImageView.setImageResource(R.drawable.mix_interaction_coin_icon_4)
                    }
                    '5' -> {
                        appCompatImageView.setImageResource(R.drawable.mix_interaction_coin_icon_5)
                    }
                    '6' -> {
                        appCompatImageView.setImageResource(R.drawable.mix_interaction_coin_icon_6)
                    }
                    '7' -> {
                        appCompatImageView.setImageResource(R.drawable.mix_interaction_coin_icon_7)
                    }
                    '8' -> {
                        appCompatImageView.setImageResource(R.drawable.mix_interaction_coin_icon_8)
                    }
                    '9' -> {
                        appCompatImageView.setImageResource(R.drawable.mix_interaction_coin_icon_9)
                    }
                }
                contentView.addView(appCompatImageView)
            }
        } catch (e: Exception) {
        }
    }
}
