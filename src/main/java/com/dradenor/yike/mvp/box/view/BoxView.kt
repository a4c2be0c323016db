/*
 * A full-screen reward-box dialog. showBox plays a one-shot intro Lottie animation. When the intro
 * ends, it switches to looping idle animations and turns on box taps, which go to the listener
 * given to setListener. showResult plays the opening animation, shows the non-zero rewards, grows
 * the rewards panel into view and then runs a main-looper countdown that dismisses the dialog
 * after zero. release clears the animations, pending messages and the click listener; dismiss,
 * cancel, the close button and the end of the countdown all reach it.
 */
package com.dradenor.yike.mvp.box.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.homework.base.BaseAppContext
import com.baidu.homework.livecommon.util.DensityUtils
import com.baidu.homework.livecommon.util.SoundEffectManager
import com.baidu.homework_belvozo.R
import com.airbnb.lottie.LottieAnimationView
import com.syronix.down.control.util.LcsManager
import com.dradenor.yike.mvp.util.ChangeSkinUtil

class BoxView(context: Activity) : Dialog(context, R.style.live_dialog_full_screen), IBoxView {

    companion object {
        /**
         * The only message `what` the handler callback acts on; each one is one countdown tick.
         */
        const val MSG_COUNT_DOWN = 1
    }

    @Suppress("LeakingThis")
    private lateinit var boxBgNormal: LottieAnimationView
    @Suppress("LeakingThis")
    private lateinit var boxOpen: LottieAnimationView
    private lateinit var boxOpenNormal: LottieAnimationView
    private lateinit var rewardsLin: ConstraintLayout
    private lateinit var ivScore: ImageView
    private lateinit var tvScore: TextView
    private lateinit var ivFish: ImageView
    private lateinit var tvFish: TextView
    private lateinit var btmHintBg: LottieAnimationView
    private lateinit var tvCountDown: TextView
    private lateinit var ibClose: ImageButton

    private var l: View.OnClickListener? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null

    /**
     * Gates taps on the box: it becomes true only when the intro animation ends, and showResult
     * sets it back to false so the box cannot be tapped while it opens.
     */
    private var clickEnable = false

    var context: Activity = context

    /**
     * Seconds left; each tick shows the value and then decrements it. The first tick is immediate,
     * so the labels 5s down to 0s appear a second apart, and the seventh tick sees -1 and
     * dismisses.
     */
    private var second = 5
    /**
     * Ticks are dropped while the activity is finishing or the dialog is hidden; because post is
     * then not called, this also ends the countdown chain.
     */
    private val handler = LcsManager(Looper.getMainLooper(), Handler.Callback { msg ->
        val what = msg.what

        if (context.isFinishing) return@Callback true
        if (isShowing && window != null) {
            if (what == MSG_COUNT_DOWN) {
                if (second < 0) {
                    // Any exception from dismiss is ignored, so release below still runs.
                    try {
                        dismiss()
                    } catch (e: Exception) {
                    }
                    release()
                } else {
                    // Post-decrement: the label shows the current value, and the next tick reads
                    // one less.
                    tvCountDown.text = "${second--}s"
                    post()
                }
            }
        }
        true
    })

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.record_reward_box_dialog, null,
                false)

        boxBgNormal = view.findViewById(R.id.boxBgNormal)
        boxOpen = view.findViewById(R.id.boxOpen)
        boxOpenNormal = view.findViewById(R.id.boxOpenNormal)
        rewardsLin = view.findViewById(R.id.rewardsLin)
        ivScore = view.findViewById(R.id.ivScore)
        tvScore = view.findViewById(R.id.tvScore)
        ivFish = view.findViewById(R.id.ivFish)
        tvFish = view.findViewById(R.id.tvFish)
        btmHintBg = view.findViewById(R.id.btmHintBg)
        tvCountDown = view.findViewById(R.id.tvCountDown)
        ibClose = view.findViewById(R.id.ibClose)

        setContentView(view)

        // Runs for every dismissal. It first clears resources and then forwards to the caller's
        // listener with a null dialog argument.
        setOnDismissListener {
            release()
            dismissListener?.onDismiss(null)
        }

        // Back-press and outside touches cancel the dialog. Dialog.cancel also dismisses, so the
        // dismiss listener above runs after this as well.
        setOnCancelListener {
            release()
        }

        this.setCancelable(true)
        this.setCanceledOnTouchOutside(true)

        // Taps are forwarded only while clickEnable is set, so taps during the intro or opening
        // animations are ignored.
        boxOpenNormal.setOnClickListener {
            if (clickEnable) l?.onClick(it)
        }

        ibClose.setOnClickListener {
            dismiss()
            release()
        }

        initParams()
        initAnimate()
        changeCurrencySkin()
    }

    private fun changeCurrencySkin() {
        val normalCurrencyImg = ChangeSkinUtil.getInClassByJsonObject()
            .currencyView.commonCurrencyView.normalCurrencyImg
        ChangeSkinUtil.changeCurrencySkinByViewAndImg(true, ivScore, normalCurrencyImg)
    }

    /**
     * Removes listeners before cancelling, so cancelling does not fire the chained end callbacks.
     * A null view is skipped.
     */
    private fun clearAnim(anim: LottieAnimationView?) {
        anim?.removeAllAnimatorListeners()
        anim?.removeAllUpdateListeners()
        anim?.cancelAnimation()
        anim?.clearAnimation()
    }

    private fun initAnimate() {
        boxOpen.imageAssetsFolder = "record_reward_box/"
        boxOpen.setAnimation("record_reward_box/box_show_light.json")
        boxOpen.repeatCount = 0
        // When the intro ends, looping background and idle box animations take over.
        boxOpen.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                boxBgNormal.imageAssetsFolder = ""
                boxBgNormal.setAnimation("record_reward_box/bg_light_normal.json")
                boxBgNormal.repeatCount = ValueAnimator.INFINITE
                boxBgNormal.playAnimation()
                // On start, this listener removes itself, stops the intro and hides it, so the
                // looping background replaces the intro.
                boxBgNormal.addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        boxBgNormal.removeAllAnimatorListeners()
                        boxOpen.cancelAnimation()
                        boxOpen.visibility = View.GONE
                    }
                })

                boxOpenNormal.imageAssetsFolder = ""
                boxOpenNormal.setAnimation("record_reward_box/box_show_normal.json")
                boxOpenNormal.repeatCount = ValueAnimator.INFINITE
                boxOpenNormal.playAnimation()

                // Taps on the box are accepted from this point on.
                clickEnable = true
            }
        })
    }

    /**
     * Removes the decor padding and makes the window fill the screen in both directions.
     */
    private fun initParams() {
        val params = window?.decorView
        params?.setPadding(0, 0, 0, 0)

        val attributes = window?.attributes

        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.height = WindowManager.LayoutParams.MATCH_PARENT

        window?.attributes = attributes
    }

    override fun setListener(l: View.OnClickListener?, dismissListener: DialogInterface.OnDismissListener) {
        this.l = l
        this.dismissListener = dismissListener
    }

    override fun show() {
        // Set before super.show, so the dialog window never takes input focus.
        window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        super.show()
    }

    override fun showBox() {
        if (context.isFinishing) return
        show()
        boxOpen.playAnimation()
    }

    @SuppressLint("SetTextI18n")
    override fun showResult(fish: Int, score: Int) {
        if (context.isFinishing) return

        // Switches the same view from its looping idle animation to a one-shot opening animation
        // from a different asset folder.
        boxOpenNormal.imageAssetsFolder = "record_reward_box/box_open_images"
        boxOpenNormal.setAnimation("record_reward_box/box_open.json")
        boxOpenNormal.repeatCount = 0
        boxOpenNormal.playAnimation()
        clickEnable = false

        // A zero or negative amount hides both the icon and the text for that reward.
        if (score <= 0) {
            tvScore.visibility = View.GONE
            ivScore.visibility = View.GONE
        } else {
            tvScore.visibility = View.VISIBLE
            ivScore.visibility = View.VISIBLE
            tvScore.text = "+" + score
        }

        if (fish <= 0) {
            tvFish.visibility = View.GONE
            ivFish.visibility = View.GONE
        } else {
            tvFish.visibility = View.VISIBLE
            ivFish.visibility = View.VISIBLE
            tvFish.text = "+" + fish
        }
        SoundEffectManager.getInstance().play(R.raw.mvp_voice_reward_box_open)
        rewardsLin.visibility = View.VISIBLE
        val animatorSet = AnimatorSet()
        // The panel rises from 300 px below; it ends 65 dp lower on tablets and at its laid-out
        // position otherwise.
        val px = if (DensityUtils.isTablet(BaseAppContext.getApplication()))
            DensityUtils.dp2px(65f).toFloat()
        else 0f
        val translate = ObjectAnimator.ofFloat(rewardsLin, "translationY", 300f, px)
        val scaleY = ObjectAnimator.ofFloat(rewardsLin, "scaleY", 0f, 1f)
        val scaleX = ObjectAnimator.ofFloat(rewardsLin, "scaleX", 0f, 1f)
        animatorSet.playTogether(translate, scaleY, scaleX)
        animatorSet.duration = 500
        animatorSet.start()

        // Added after start, but the animation runs asynchronously, so the end callback still
        // fires. After a further 300 ms the hint is hidden and the first tick is sent at once.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                handler.postDelayed({
                    btmHintBg.visibility = View.GONE
                    tvCountDown.visibility = View.VISIBLE
                    handler.sendEmptyMessage(MSG_COUNT_DOWN)
                }, 300)
            }
        })
    }

    /**
     * The dismiss listener, the cancel listener, the close button and the countdown all call this,
     * so it can run more than once per dialog. Setting l to null makes later box taps do nothing;
     * dismissListener is kept, so it is still notified.
     */
    override fun release() {
        clearAnim(boxBgNormal)
        clearAnim(boxOpenNormal)
        clearAnim(boxOpen)
        clearAnim(btmHintBg)
        handler.removeCallbacksAndMessages(null)
        l = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops pending ticks when the window detaches, so no tick runs after that.
        handler.removeCallbacksAndMessages(null)
    }

    private fun post() {
        // Schedules the next tick one second later; the callback calls this only after a tick
        // while seconds remain.
        handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000)
    }
}
