/*
 * A wrap-content popup that plays a one-shot animation timeline and then dismisses itself. The
 * constructor inflates the layout and configures the window. showAt places the window against an
 * anchor and then starts the animations, which wait for the first layout pass so that view widths
 * are known. Over 2100 ms the background slides in for 300 ms, then the rect sweeps across while
 * the light fades in and out for 1500 ms. At 1800 ms the whole content slides right for 300 ms,
 * after which positions are reset and the window dismisses.
 */
package com.baidu.homework.belvozo.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.PopupWindow
import com.baidu.homework.livecommon.util.DensityUtils
import com.baidu.homework_belvozo.R

class VipTipPopupWindow(private val context: Context?) : PopupWindow(context) {
    private lateinit var rootView: View
    private lateinit var mIvVipAnimationBg: ImageView
    private lateinit var mIvVipAnimationRect: ImageView
    private lateinit var mIvVipAnimationLight: ImageView
    private val totalDuration = 2100L
    private val slideDuration = 300L
    /**
     * 2100 - 2 * 300 = 1500 ms, the gap between the end of the slide-in and the start of the
     * slide-out.
     */
    private val rectDuration = totalDuration - 2 * slideDuration
    /**
     * 2100 - 300 = 1800 ms, so the 300 ms slide-out ends exactly at totalDuration.
     */
    private val rootDelay = totalDuration - slideDuration
    private var animatorSet = AnimatorSet()
    private var rootAnimator: ObjectAnimator? = null

    init {
        initViews()
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        setOutsideTouchable(false)
        setBackgroundDrawable(BitmapDrawable())
        animationStyle = R.style.live_vip_animation
        contentView = rootView
    }

    private fun createRootAnimator(): ObjectAnimator? {
        // Captured before the slide so the end listener can put rootView back where it started.
        val startX = rootView.x
        rootAnimator = ObjectAnimator.ofFloat(rootView, "translationX", 0f, rootView.width.toFloat())
        rootAnimator?.duration = slideDuration
        rootAnimator?.addListener(object: Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

            // Undoes the moves made by the animations so the next show starts from the same
            // layout. The rect goes back 10 dp left of the captured x, the same offset animator2
            // starts from.
            override fun onAnimationEnd(animation: Animator) {
                rootView.x = startX
                mIvVipAnimationRect.x = startX - DensityUtils.dp2px(10f)
                dismiss()
            }

            override fun onAnimationCancel(animation: Animator) {
            }
        })
        return rootAnimator
    }

    private fun initViews() {
        val inflater = LayoutInflater.from(context)
        rootView = inflater.inflate(R.layout.live_vip_tip_popwindow, null)
        mIvVipAnimationBg = rootView.findViewById(R.id.live_vip_animation_bg)
        mIvVipAnimationRect = rootView.findViewById(R.id.live_vip_animation_rect)
        mIvVipAnimationLight = rootView.findViewById(R.id.live_vip_animation_light)
    }

    private fun startAnimations() {
        mIvVipAnimationBg.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so the animation set is built once per show, even though later
                // layout passes call this again.
                mIvVipAnimationBg.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val animator1 = ObjectAnimator.ofFloat(
                    mIvVipAnimationBg,
                    "translationX",
                    -mIvVipAnimationBg.width.toFloat(),
                    0f
                )
                animator1.duration = slideDuration
                animator1.interpolator = AccelerateDecelerateInterpolator()
                // Sweeps the rect from 10 dp left of its origin to 20 px short of the background's
                // measured width.
                val animator2 = ObjectAnimator.ofFloat(
                    mIvVipAnimationRect,
                    "translationX",
                    -DensityUtils.dp2px(10f).toFloat(),
                    (mIvVipAnimationBg.width - 20).toFloat()
                )
                animator2.duration = rectDuration
                val animator3 = ObjectAnimator.ofFloat(
                    mIvVipAnimationLight,
                    "alpha",
                    0f, 1f, 0f
                )
                animator3.duration = rectDuration
                animatorSet = AnimatorSet()
                animatorSet.play(animator1)
                // after(slideDuration) delays the sweep and the fade by 300 ms, so they begin as
                // animator1 ends.
                animatorSet.play(animator2).with(animator3).after(slideDuration)
                // The slide-out is created here rather than earlier because it reads
                // rootView.width, which is only meaningful after layout.
                animatorSet.play(createRootAnimator()).after(rootDelay)
                animatorSet.start()
            }
        })
    }

    /**
     * Shows the popup relative to [anchor]; [position] 1, 2 or 3 selects a preset offset,
     * any other value shows it without offset.
     */
    fun showAt(anchor: View?, position: Int) {
        if (anchor == null) {
            return
        }
        var xOffset = 0
        var yOffset = 0
        // A negative yOffset of anchor height plus a margin moves the popup from below the anchor
        // to above it.
        when (position) {
            1 -> {
                xOffset = -DensityUtils.dp2px(5f)
                yOffset = -(anchor.height + DensityUtils.dp2px(52f))
            }

            2 -> {
                xOffset = DensityUtils.dp2px(7f)
                yOffset = -(anchor.height + DensityUtils.dp2px(32f))
            }

            3 -> {
                xOffset = DensityUtils.dp2px(2f)
                yOffset = -(anchor.height + DensityUtils.dp2px(40f))
            }
        }
        showAsDropDown(
            anchor, xOffset, yOffset
        )
        // Runs after the window is shown so the content is attached and its layout listener can
        // fire.
        startAnimations()
    }

    override fun dismiss() {
        // Exceptions from the platform dismiss are printed, not rethrown, so a failing dismissal
        // does not propagate. This includes the one triggered when the slide-out ends.
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object
}
