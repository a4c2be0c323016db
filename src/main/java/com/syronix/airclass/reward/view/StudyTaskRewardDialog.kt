/*
 * Shows a full-screen reward dialog for a study task. The dialog fills a card from a
 * StudyTaskReward and runs a fixed chain of animations. showReward binds the data, shows the
 * window and starts the light and box Lottie animations together. When the box animation ends,
 * playRewardAnimation flips and scales the main layout in, and when that rotation ends the
 * celebrate animation plays. Dismissing or cancelling runs stopAnimations, which cancels all three
 * Lottie views and removes their listeners, so that chain cannot run again on this instance.
 */
package com.syronix.airclass.reward.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.baidu.homework.common.utils.DeviceHelper
import com.bumptech.glide.Glide
import com.airbnb.lottie.LottieAnimationView
import com.syronix.airclass.net.model.StudyTaskReward
import com.syronix.airclass.study.R

import app.stats.StudyEventTracker

/**
 * The layout is inflated with a null root, so its root layout params are dropped; setupWindow
 * sizes the window to match parent instead.
 */
@SuppressLint("InflateParams")
class StudyTaskRewardDialog(context: Activity) : Dialog(context, R.style.live_dialog_full_screen) {

    /**
     * Used for inflation, for the screen density in bindReward and for the isFinishing check in
     * showReward.
     */
    private var activity: Activity = context

    /**
     * 欢呼动画
     */
    private val celebrateAnimation by lazy {
        // Every lazy view below is found with findViewById on first access, so it only resolves
        // after setContentView in init has run.
        findViewById<LottieAnimationView>(R.id.lot_celebrate)
    }

    /**
     * 光圈动画
     */
    private val lightAnimation by lazy {
        findViewById<LottieAnimationView>(R.id.lot_light)
    }

    /**
     * 宝箱动画
     */
    private val boxAnimation by lazy {
        findViewById<LottieAnimationView>(R.id.lot_box)
    }

    /**
     * 主容器
     */
    private val mainLayout by lazy {
        findViewById<ConstraintLayout>(R.id.cl_reward_main)
    }

    /**
     * 卡片容器
     */
    private val cardLayout by lazy {
        findViewById<ConstraintLayout>(R.id.cl_reward_card)
    }

    /**
     * 确定按钮
     */
    private val sureButton by lazy {
        findViewById<Button>(R.id.bt_sure)
    }

    /**
     * 奖励Image
     */
    private val rewardImage by lazy {
        findViewById<ImageView>(R.id.ivReward)
    }

    /**
     * 奖励TypeText
     */
    private val rewardTypeText by lazy {
        findViewById<TextView>(R.id.tv_reward_type)
    }


    /**
     * 奖励TypeText （无法表示数量）
     */
    private val rewardTypeNoNumberText by lazy {
        findViewById<TextView>(R.id.tv_reward_type_no_number)
    }

    /**
     * 奖励InfoText
     */
    private val rewardInfoText by lazy {
        findViewById<TextView>(R.id.tv_reward_info)
    }

    /**
     * Three digit slots filled left to right by showNumber; a slot beyond the number's length is
     * not touched.
     */
    private val numberImage1 by lazy {
        findViewById<ImageView>(R.id.iv_number1)
    }

    private val numberImage2 by lazy {
        findViewById<ImageView>(R.id.iv_number2)
    }

    private val numberImage3 by lazy {
        findViewById<ImageView>(R.id.iv_number3)
    }

    init {
        // This must come first: sureButton and initAnimations below both read lazy views that need
        // the inflated content.
        setContentView(LayoutInflater.from(activity).inflate(R.layout.study_task_reward_dialog, null, false))

        sureButton.setOnClickListener {
            StudyEventTracker.logger.i("StudyTaskRewardDialog", "\u70b9\u51fb\u6309\u94ae\u5173\u95ed\u5f39\u7a97")
            dismiss()
        }

        // Cancelling by back press or outside touch also dismisses the dialog, so stopAnimations
        // can run from both listeners.
        setOnDismissListener {
            stopAnimations()
        }

        setOnCancelListener {
            stopAnimations()
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setupWindow()
        initAnimations()
    }

    /**
     * Listeners are removed before cancelAnimation, so cancelling cannot trigger the end callbacks
     * from initAnimations, such as the box callback that starts playRewardAnimation.
     */
    private fun releaseAnimation(lot: LottieAnimationView?) {
        lot?.removeAllAnimatorListeners()
        lot?.removeAllUpdateListeners()
        lot?.cancelAnimation()
        lot?.clearAnimation()
    }

    /**
     * 展示数字
     */
    private fun showNumber(num: Long) {
        // Only 0 to 999 is drawn; any other quantity leaves all digit slots as laid out.
        if (num < 0 || num > 999) {
            return
        }
        val numStr = num.toString()
        val numSize = numStr.length
        if (numSize > 3) {
            return
        }
        // For example, 42 gives "42", so slot 1 gets the 4 image and slot 2 gets the 2 image,
        // while slot 3 is untouched.
        val imgList = listOf(numberImage1, numberImage2, numberImage3)
        var imgIndex = 0
        while (imgIndex < numSize) {
            // Each character of a non-negative Long's decimal string is a digit from 0 to 9.
            val number = numStr[imgIndex].toString().toInt()
            setNumberDrawable(number, imgList[imgIndex])
            imgIndex++
        }
    }

    private fun setNumberDrawable(num: Int, img: ImageView) {
        // Any value outside 0 to 9 sets no image, but the slot is still made visible below.
        when (num) {
            0 -> img.setImageResource(R.drawable.study_task_reward_num_0)
            1 -> img.setImageResource(R.drawable.study_task_reward_num_1)
            2 -> img.setImageResource(R.drawable.study_task_reward_num_2)
            3 -> img.setImageResource(R.drawable.study_task_reward_num_3)
            4 -> img.setImageResource(R.drawable.study_task_reward_num_4)
            5 -> img.setImageResource(R.drawable.study_task_reward_num_5)
            6 -> img.setImageResource(R.drawable.study_task_reward_num_6)
            7 -> img.setImageResource(R.drawable.study_task_reward_num_7)
            8 -> img.setImageResource(R.drawable.study_task_reward_num_8)
            9 -> img.setImageResource(R.drawable.study_task_reward_num_9)
            else -> {
            }
        }
        img.visibility = View.VISIBLE
    }

    private fun initAnimations() {
        celebrateAnimation.apply {
            setImageAssetsFolder("study_reward_celebrate/images/")
            setAnimation("study_reward_celebrate/celebrate.json")
            // Each animation plays once, so onAnimationEnd fires and hides the view.
            repeatCount = 0
            scaleX = 2F
            scaleY = 2F
            addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    celebrateAnimation.visibility = View.GONE
                }
            })
        }

        lightAnimation.apply {
            setImageAssetsFolder("study_reward_light/images/")
            setAnimation("study_reward_light/light.json")
            repeatCount = 0
            scaleX = 2F
            scaleY = 2F
            addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    lightAnimation.visibility = View.GONE
                }
            })
        }

        boxAnimation.apply {
            setImageAssetsFolder("study_reward_box/images/")
            setAnimation("study_reward_box/box.json")
            repeatCount = 0
            scaleX = 2F
            scaleY = 2F
            // The end of the box animation starts the card reveal in playRewardAnimation.
            addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    boxAnimation.visibility = View.GONE
                    playRewardAnimation()
                }
            })
        }
    }

    private fun bindReward(reward: StudyTaskReward) {
        if (TextUtils.isEmpty(reward.imageUrl)) {
            // A margin of 56 dp in pixels: at a density of 3.0 the button's bottom is tied to the
            // card's bottom with a 168 px margin.
            val mgHeight = (DeviceHelper.getDisplayMetrics(activity).density * 56).toInt()
            ConstraintSet().apply {
                clone(cardLayout)
                connect(sureButton.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, mgHeight)
                applyTo(cardLayout)
            }

        }
        // Types 1 and 3 show the quantity as digit images beside the reward text; every other type
        // shows only the text in the no-number view.
        if (reward.type == 1 || reward.type == 3) {
            showNumber(reward.quantity)
            rewardTypeText.text = reward.reward
        } else {
            rewardTypeNoNumberText.visibility = View.VISIBLE
            rewardTypeText.visibility = View.GONE
            rewardTypeNoNumberText.text = reward.reward
        }
        rewardInfoText.text = reward.desc
        // The load runs even when imageUrl is empty, which is the case that got the extra button
        // margin above.
        Glide.with(context).load(reward.imageUrl).into(rewardImage)
    }

    private fun setupWindow() {
        // Clearing the decor padding and using match-parent sizes lets the content cover the whole
        // screen.
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp: WindowManager.LayoutParams? = window?.attributes
        lp?.width = FrameLayout.LayoutParams.MATCH_PARENT
        lp?.height = FrameLayout.LayoutParams.MATCH_PARENT
        window?.attributes = lp
    }

    /**
     * Called from both the dismiss and cancel listeners; after it runs, the Lottie views keep no
     * listeners.
     */
    fun stopAnimations() {
        releaseAnimation(lightAnimation)
        releaseAnimation(boxAnimation)
        releaseAnimation(celebrateAnimation)
        mainLayout.clearAnimation()
    }

    fun playRewardAnimation() {
        // 设置相机距离
        mainLayout.cameraDistance = 16000 * mainLayout.resources.displayMetrics.density
        // Over 800 ms the scale goes from 0.3 to 1.1, then 0.9, then 1.0, an overshoot and settle,
        // while the rotation takes 300 ms to turn from edge-on at -90 degrees to flat.
        val scaleXAnim = ObjectAnimator.ofFloat(mainLayout, "scaleX", 0.3f, 1.1f, 0.9f, 1.0f)
        val scaleYAnim = ObjectAnimator.ofFloat(mainLayout, "scaleY", 0.3f, 1.1f, 0.9f, 1.0f)
        val rotationYAnim = ObjectAnimator.ofFloat(mainLayout, "rotationY", -90f, 0f)
        scaleXAnim.duration = 800
        scaleYAnim.duration = 800
        rotationYAnim.apply {
            duration = 300
            interpolator = AccelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // The layout is made visible at the start of the rotation, while it is still
                    // edge-on.
                    mainLayout.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The celebrate animation comes last in the chain, after the card has turned
                    // flat.
                    celebrateAnimation.playAnimation()
                }
            })
        }
        scaleXAnim.start()
        scaleYAnim.start()
        rotationYAnim.start()
    }

    /**
     * 展示
     */
    fun showReward(reward: StudyTaskReward) {
        // Showing a dialog over a finishing activity can fail, so nothing is bound or shown then.
        if (activity.isFinishing) return
        // Data is bound before show so the card is filled by the time the reveal runs.
        bindReward(reward)
        show()
        // Light and box start together; only the box end continues the chain.
        lightAnimation.playAnimation()
        boxAnimation.playAnimation()
        StudyEventTracker.trackEvent("StudyTaskRewardDialog", "msg", "showReward")
        StudyEventTracker.logger.i("StudyTaskRewardDialog", "\u5b66\u4e60\u4efb\u52a1\u9886\u53d6\u5956\u52b1UI\u5c55\u793a")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun show() {
        // The flag is set before super.show so it is already in place when the window is added.
        window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        super.show()
    }

}
