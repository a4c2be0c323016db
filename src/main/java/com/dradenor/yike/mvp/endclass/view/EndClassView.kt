/*
 * Shows a full-screen, cancelable end-of-class dialog that plays a one-shot Lottie animation,
 * reveals the exit button when the animation ends, and can show a score. The constructor inflates
 * the layout, wires dismiss and cancel to release, stretches the window and loads the animation.
 * Callers then pass listeners through setListener, fill in the score with showResult and open the
 * dialog with showView. release drops the animation listeners and the click listener, so the exit
 * button forwards clicks only until the dialog is dismissed or cancelled. Each method first offers
 * the call to the Robust PatchProxy and skips its body if a patch handles it.
 */
package com.dradenor.yike.mvp.endclass.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.homework.livecommon.util.DensityUtils
import com.baidu.homework_belvozo.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.airbnb.lottie.LottieAnimationView

class EndClassView(var context: Activity) : Dialog(context, R.style.live_dialog_full_screen),
    IEndClassView {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set by setListener and cleared by release; a click on the exit button is forwarded to it
     * only while it is non-null.
     */
    private var clickListener: View.OnClickListener? = null
    /**
     * Not cleared by release, so it is still called for the dismissal that triggered the release.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    private val second = 5
    private var clickEnable = false
    private lateinit var mainView: LottieAnimationView
    private lateinit var clScore: ConstraintLayout
    private lateinit var ivScore: ImageView
    private lateinit var tvScore: TextView
    private lateinit var ivExitRoom: ImageView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.end_class_dialog, null, false)
        mainView = view.findViewById(R.id.mainView)
        clScore = view.findViewById(R.id.clScore)
        ivScore = view.findViewById(R.id.ivScore)
        tvScore = view.findViewById(R.id.tvScore)
        ivExitRoom = view.findViewById(R.id.ivExitRoom)
        setContentView(view)
        // Runs release before forwarding to the caller's listener, so the animation and the click
        // listener are already cleared when the caller is told.
        setOnDismissListener {
            release()
            dismissListener?.onDismiss(it)
        }
        // Cancelling a Dialog also dismisses it, so after a cancel, release runs here and again in
        // the dismiss listener.
        setOnCancelListener {
            release()
        }
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(true)
        ivExitRoom.setOnClickListener {
            if (clickListener != null) {
                clickListener!!.onClick(it)
            }
        }
        // Window sizing and animation setup run once here, before any show, so the dialog is full
        // screen from its first show.
        initParams()
        initAnimate()
    }

    private fun clearAnim(lottieView: LottieAnimationView?) {
        if (PatchProxy.proxy(arrayOf<Any?>(
                lottieView), this, changeQuickRedirect, false, 43109, arrayOf<Class<*>>(
            LottieAnimationView::class.java
        ), Void.TYPE).isSupported) {
            return
        }
        // Listeners are removed before cancelAnimation, so cancelling does not reach the
        // onAnimationEnd handler that would show the exit button.
        lottieView?.removeAllAnimatorListeners()
        lottieView?.removeAllUpdateListeners()
        lottieView?.cancelAnimation()
        lottieView?.clearAnimation()
    }

    private fun initAnimate() {
        if (PatchProxy.proxy(
                arrayOfNulls(0), this, changeQuickRedirect, false, 43103, arrayOfNulls<Class<*>?>(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        mainView.imageAssetsFolder = ""
        mainView.setAnimation("end_class_view/end_class_anim.json")
        // Zero repeats plays the animation once, so onAnimationEnd fires once for each
        // playAnimation call in showView.
        mainView.repeatCount = 0
        mainView.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (PatchProxy.proxy(
                        arrayOf<Any>(
                            animation
                        ), this, changeQuickRedirect, false, 43115, arrayOf<Class<*>>(
                            Animator::class.java
                        ), Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                // On pads the exit button's bottom margin is scaled against a 640-wide design, and
                // disWidth uses integer division. For example, a 1280x960 screen gives disWidth 2
                // and a margin of 30*2 + (960 - 720)/2 = 180, while a screen narrower than 640
                // gives 0 and a margin of half the height.
                if (DensityUtils.isPad(context)) {
                    val params = ivExitRoom.layoutParams as FrameLayout.LayoutParams
                    val realW = DensityUtils.getScreenWidth()
                    val realH = DensityUtils.getScreenHeight()
                    val disWidth = realW / 640
                    params.bottomMargin = 30 * disWidth + (realH - 360 * disWidth) / 2
                    ivExitRoom.layoutParams = params
                }
                // The exit button becomes visible only here, after the animation has finished.
                ivExitRoom.visibility = View.VISIBLE
            }
        })
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOfNulls(0), this,
                changeQuickRedirect,
                false, 43110, arrayOfNulls<Class<*>?>(0), Void.TYPE).isSupported
        ) {
            return
        }
        super.onDetachedFromWindow()
    }

    override fun release() {
        if (PatchProxy.proxy(arrayOfNulls(0), this,
                changeQuickRedirect,
                false, 43108, arrayOfNulls<Class<*>?>(0), Void.TYPE).isSupported
        ) {
            return
        }
        clearAnim(mainView)
        clickListener = null
    }

    /**
     * The click listener may be null, which leaves the exit button inert; the dismiss listener is
     * required.
     */
    override fun setListener(l: View.OnClickListener?, onDismissListener: DialogInterface.OnDismissListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(
                l, onDismissListener
            ), this, changeQuickRedirect, false, 43106, arrayOf<Class<*>>(
                View.OnClickListener::class.java, DialogInterface.OnDismissListener::class.java
            ), Void.TYPE).isSupported
        ) {
            return
        }
        clickListener = l
        dismissListener = onDismissListener
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOfNulls(0), this,
                changeQuickRedirect,
                false, 43105, arrayOfNulls<Class<*>?>(0), Void.TYPE).isSupported
        ) {
            return
        }
        // FLAG_NOT_FOCUSABLE is set before super.show, so the dialog window does not take input
        // focus and key input stays with the window behind it.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        super.show()
    }

    @SuppressLint("SetTextI18n")
    override fun showResult(score: Int, type: Int) {
        if (PatchProxy.proxy(arrayOf(
                score,
                type
            ), this, changeQuickRedirect, false, 43107, arrayOf(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            ), Void.TYPE).isSupported
        ) {
            return
        }
        // A finishing activity leaves the score views as they were.
        if (context.isFinishing) {
            return
        }
        clickEnable = false
        // type 为 1 时不显示分数
        if (score > 0 && type != 1) {
            if (DensityUtils.isPad(context)) {
                // Sizes scale in integer steps of screen width / 640. A 1280-wide screen gives
                // 2*440 = 880 wide by (880/440)*300 = 600 high, while widths of 1000 and 640 both
                // give 440 by 300.
                var scoreLp = clScore.layoutParams as FrameLayout.LayoutParams
                //按分辨率换算具体尺寸
                scoreLp.width = (DensityUtils.getScreenWidth() / 640) * 440
                scoreLp.height = (scoreLp.width / 440) * 300
                clScore.layoutParams = scoreLp

                var ivScoreLp = ivScore.layoutParams as ConstraintLayout.LayoutParams
                // The badge uses the same scaling: at 1280 wide it becomes 354 by 114, and the
                // text margins below become 24 and 54.
                ivScoreLp.width = (DensityUtils.getScreenWidth() / 640) * 177
                ivScoreLp.height = (ivScoreLp.width / 177) * 57
                ivScore.layoutParams = ivScoreLp

                var tvScoreLp = tvScore.layoutParams as ConstraintLayout.LayoutParams
                tvScoreLp.bottomMargin = (DensityUtils.getScreenWidth() / 640) * 12
                tvScoreLp.rightMargin = (DensityUtils.getScreenWidth() / 640) * 27
                tvScore.layoutParams = tvScoreLp
            } else {
                //两位数及以上时调整分数的位置
                if (score >= 10) {
                    // On phones the layout margin is kept for a single digit; two or more digits,
                    // such as 10, set the right margin to 28dp.
                    var tvScoreLp: ConstraintLayout.LayoutParams =
                        tvScore.layoutParams as ConstraintLayout.LayoutParams
                    tvScoreLp.rightMargin = DensityUtils.dp2px(28f)
                    tvScore.layoutParams = tvScoreLp
                }
            }
            clScore.visibility = View.VISIBLE
            tvScore.visibility = View.VISIBLE
            ivScore.visibility = View.VISIBLE

            tvScore.text = "" + score
        } else {
            // This branch is reached for a score of zero or less, or for type 1, and it removes
            // all three score views from the layout.
            clScore.visibility = View.GONE
            tvScore.visibility = View.GONE
            ivScore.visibility = View.GONE
        }
    }

    override fun showView() {
        if (PatchProxy.proxy(arrayOfNulls(0), this,
                changeQuickRedirect,
                false, 43104, arrayOfNulls<Class<*>?>(0), Void.TYPE).isSupported
        ) {
            return
        }
        if (context.isFinishing) {
            return
        }
        // show comes first so the animation plays in a visible window; when it ends, the exit
        // button is revealed.
        show()
        mainView.playAnimation()
    }

    private fun initParams() {
        if (PatchProxy.proxy(arrayOfNulls(0), this,
                changeQuickRedirect,
                false, 43111, arrayOfNulls<Class<*>?>(0), Void.TYPE).isSupported
        ) {
            return
        }
        val win = window
        // Removing the decor padding and setting MATCH_PARENT on both sides makes the dialog fill
        // the screen; the null-safe calls leave everything untouched if there is no window.
        win?.decorView?.setPadding(0, 0, 0, 0)
        val lp = win?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        win?.attributes = lp
    }
}
