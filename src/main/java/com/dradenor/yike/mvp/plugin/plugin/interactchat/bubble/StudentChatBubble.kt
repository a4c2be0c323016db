/*
 * Builds a student chat bubble whose root view fills the bubble container and shows one of three
 * content views: a Lottie emoji, a static emoji image or plain text. onCreateBubble must run
 * first, because it sizes the root and the emoji views from the container's measured size and
 * hides all content. onShowBubble fades the root in, and only when the fade ends does it load the
 * optional personal title and pick the content view through getMsgType. hideBubble fades the root
 * out, then calls the base hideBubble and hides every content view again. Emoji scale, emoji size
 * and text size each depend on whether the message uid equals BelvoZoManager's uid2.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.bubble

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.RequiresApi

import com.baidu.homework.common.net.RecyclingImageView
import com.baidu.homework.common.net.img.GlideApp
import com.baidu.homework.common.net.img.GlideRequests
import com.baidu.homework.livecommon.util.DensityUtils
import com.airbnb.lottie.LottieComposition
import com.syronix.widget.SecureLottieAnimationView
import com.dradenor.lib_teaching_mvp_plugin.R
import com.dradenor.yike.mvp.plugin.plugin.interactchat.util.InteractEmojiChatLottieCacheUtils
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.MessageModel

import app.context.BelvoZoManager

/**
 *
 * @Description 学生气泡布局
 *
 **/
class StudentChatBubble(mContext: Context,
                        private var showPersonalTitle: Boolean//小班显示个人称号
) :
    AbsChatBubble(mContext) {

    private var bubbleText: TextView
    private lateinit var bubbleImage: RecyclingImageView
    private lateinit var bubbleLottie: SecureLottieAnimationView
    private lateinit var bubbleTitle: ImageView
    private var glideRequest: GlideRequests? = null

    private val scaleAnim: AnimatorSet? = null

    init {
        // The view is inflated with no parent, so the layout root's own layout params are dropped;
        // onCreateBubble assigns the real ones later.
        val rootView = LayoutInflater.from(mContext).inflate(getLayout(), null)
        rootBubbleView = rootView
        bubbleText = rootBubbleView.findViewById(R.id.bubble_text)
        bubbleImage = rootBubbleView.findViewById(R.id.bubble_image)
        bubbleLottie = rootBubbleView.findViewById(R.id.bubble_lottie)
        bubbleLottie = rootBubbleView.findViewById(R.id.bubble_lottie)
        bubbleTitle = rootBubbleView.findViewById(R.id.bubble_title)
        glideRequest = GlideApp.with(mContext)
    }

    /**
     * Both animator sets are built once and reused, with setTarget pointing them at the view
     * passed in later calls; the alpha range is fixed when each set is built.
     */
    private var fadeInScaleUpAnim: AnimatorSet? = null
    private var fadeOutScaleDownAnim: AnimatorSet? = null

    private fun fadeInAndScaleUpAnimation(view: View, onEnd: () -> Unit) {
        if (fadeInScaleUpAnim == null) {
            // The alpha is set to 0 before the first fade so the view does not flash at full
            // opacity before the animator begins.
            view.alpha = 0f
            val fadeIn = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
            val alphaAni = ObjectAnimator.ofPropertyValuesHolder(view, fadeIn)
            alphaAni.interpolator = AccelerateDecelerateInterpolator()
            alphaAni.duration = 250

            fadeInScaleUpAnim = AnimatorSet().apply {
                playTogether(alphaAni)
            }
        } else {
            fadeInScaleUpAnim?.setTarget(view)
        }
        // A fresh listener is added on every call and all listeners are removed once the animation
        // ends, so each onEnd runs once. onAnimationEnd also fires when the set is cancelled, so
        // onEnd runs in that case too.
        fadeInScaleUpAnim?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                onEnd()
                fadeInScaleUpAnim?.removeAllListeners()
            }
        })
        fadeInScaleUpAnim?.start()
    }

    private fun fadeOutAndScaleDownAnimation(view: View, onEnd: () -> Unit) {
        if (fadeOutScaleDownAnim == null) {
            view.alpha = 1f
            val fadeIn = PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
            val alphaAni = ObjectAnimator.ofPropertyValuesHolder(view, fadeIn)
            alphaAni.interpolator = AccelerateInterpolator()
            alphaAni.duration = 250

            fadeOutScaleDownAnim = AnimatorSet().apply {
                playTogether(alphaAni)
            }
        } else {
            fadeOutScaleDownAnim?.setTarget(view)
        }
        fadeOutScaleDownAnim?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                onEnd()
                fadeOutScaleDownAnim?.removeAllListeners()
            }
        })
        fadeOutScaleDownAnim?.start()
    }

    /**
     * Lottie emojis are scaled up more for the local user's own messages (1.18) than for other
     * users' messages (1.1).
     */
    private fun getEmojiAnimScale(model: MessageModel): Float {
        if (model.uid == BelvoZoManager.getInstance().uid2) {
            return 1.18f;
        } else {
            return 1.1f;
        }
    }

    /**
     * This gives the fraction of the container's measured height used as the emoji's square size.
     * With a 400 px container, the user's own emoji is 224 px and another user's emoji is 292 px.
     */
    private fun getEmojiSizeScale(model: MessageModel): Float {
        if (model.uid == BelvoZoManager.getInstance().uid2) {
            return 0.56f;
        } else {
            return 0.73f;
        }
    }

    /**
     * This returns a text size in dp: 15 for the local user's messages and 12 for others.
     */
    private fun getTextSize(model: MessageModel): Float {
        if (model.uid == BelvoZoManager.getInstance().uid2) {
            return 15f;
        } else {
            return 12f;
        }
    }

    // 封装一个方法用于放大动画
    private fun scaleAnimation(view: View, scaleIn: Float) {
        // The scale is applied at once, without animating, and the view is then moved to a
        // hardware layer.
        view.scaleX = scaleIn
        view.scaleY = scaleIn
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    /**
     * A null argument hides all three content views. A non-null view is only made visible, and the
     * others are left as they are, so the reset in onCreateBubble or hideBubble keeps just one
     * content view showing.
     */
    private fun setVisibleView(view: View?) {
        if (null == view) {
            bubbleText.visibility = View.GONE
            bubbleImage.visibility = View.GONE
            bubbleLottie.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
    }

    /**
     * The loader shows a loading icon while it works. A null composition or a load error falls
     * back to the text bubble, so a failed emoji still shows its message text.
     */
    private fun showLottieBubble(messageModel: MessageModel) {
        InteractEmojiChatLottieCacheUtils.getInstance().loadLottie(
            mContext,
            messageModel.emojiUrls.url,
            messageModel.iconId,
            object : InteractEmojiChatLottieCacheUtils.LoadListener {
                override fun onLoadResult(composition: LottieComposition?, isOnceEmoji: Boolean) {
                    if (composition == null) {
                        showTextBubble(messageModel)
                        return
                    }
                    bubbleLottie.setComposition(composition)
                    bubbleLottie.playAnimation()
                    setVisibleView(bubbleLottie)
                    scaleAnimation(bubbleLottie, getEmojiAnimScale(messageModel))
                }

                override fun onLoadStart(url: String?, isOnceEmoji: Boolean) {
                    bubbleLottie.setImageResource(R.drawable.emoji_chat_loading_icon)
                }

                override fun onLoadError(throwable: Throwable) {
                    showTextBubble(messageModel)
                }
            })
    }

    private fun showImageBubble(model: MessageModel) {
        setVisibleView(bubbleImage)
        // This binds the URL with a loading placeholder and an error drawable, so a failed load
        // shows the error icon rather than nothing.
        bubbleImage.bind(
            model.emojiUrls.url,
            R.drawable.emoji_chat_loading_icon,
            R.drawable.emoji_chat_load_error
        )
    }

    private fun showTextBubble(model: MessageModel) {
        // 自己发送的表情文字内容可能超出气泡高度，限制显示行数，超出部分省略号
        bubbleContainer?.let {
            bubbleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize(model))

            // For the user's own messages, the text's line limit comes from the container's
            // current height. For example, a 200 px bubble with 24 dp equal to 48 px leaves 152
            // px; a title margin of 13 px leaves 139 px; with a 40 px line height, integer
            // division gives 3 lines.
            if (model.uid == BelvoZoManager.getInstance().uid2 && bubbleContainer != null) {//自己的
                val bubbleHeight = bubbleContainer?.height
                if (bubbleHeight != null && bubbleHeight > 0) {
                    var measuredHeight = bubbleHeight - DensityUtils.dp2px(24f)//内部上下间距
                    if (showPersonalTitle && !TextUtils.isEmpty(model.personalTitleInfo.imgUrl)) {
                        measuredHeight -= DensityUtils.dp2px(6.5f)//个人称号上边距
                    }

                    if (measuredHeight > 0) {
                        val lineHeight = bubbleText.lineHeight
                        if (lineHeight > 0) {
                            val maxLines = measuredHeight / lineHeight
                            // A result of 0 or 1 leaves the existing maxLines unchanged.
                            if (maxLines > 1) {
                                bubbleText.maxLines = maxLines
                            }
                        }
                    }
                }
            }
        }
        // The text and its visibility are set even when bubbleContainer is null; in that case only
        // the size and line limit are skipped.
        bubbleText.text = model.message
        setVisibleView(bubbleText)
    }

    @LayoutRes
    override fun getLayout() = R.layout.interact_chat_bubble_student_layout

    override fun onShowBubble(messageModel: MessageModel, isEmojiSwitch: Boolean) {
        // All content setup waits until the fade-in has finished, and nothing is shown if the
        // container has been cleared by then.
        fadeInAndScaleUpAnimation(rootBubbleView) {
            if (bubbleContainer == null) {
                return@fadeInAndScaleUpAnimation
            }
            //设置小班个人称号
            if (showPersonalTitle && !TextUtils.isEmpty(messageModel.personalTitleInfo.imgUrl)) {
                // The title image loads only in the small-class mode and only when a title URL
                // exists; otherwise bubbleTitle keeps whatever it showed before.
                glideRequest?.load(messageModel.personalTitleInfo.imgUrl)?.into(bubbleTitle)
            }
            // Any style other than LOTTIE, IMAGE or TEXT leaves every content view hidden, so only
            // the faded-in background appears.
            when (getMsgType(messageModel, isEmojiSwitch)) {
                IChatBubble.MsgStyle.LOTTIE -> {
                    showLottieBubble(messageModel)
                }//小动画
                IChatBubble.MsgStyle.IMAGE -> {
                    showImageBubble(messageModel)
                }//大动画
                IChatBubble.MsgStyle.TEXT -> {
                    showTextBubble(messageModel)
                }//文字
                else -> {}
            }
        }
    }

    override fun hideBubble() {
        // The base hideBubble runs only after the fade-out has finished, so the bubble stays in
        // place while it fades.
        fadeOutAndScaleDownAnimation(rootBubbleView) {
            super.hideBubble()
            setVisibleView(null)
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun addBubble2Container() {
        // Clipping the root to its background's outline keeps the content views inside the
        // background's shape.
        rootBubbleView.outlineProvider = ViewOutlineProvider.BACKGROUND
        rootBubbleView.clipToOutline = true
        super.addBubble2Container()
    }

    override fun onCreateBubble(messageModel: MessageModel): StudentChatBubble {
        // If bubbleContainer is null, nothing is laid out and the bubble is returned unchanged.
        bubbleContainer?.let {
            rootBubbleView.run {
                layoutParams = LinearLayout.LayoutParams(
                    it.measuredWidth,
                    it.measuredHeight
                ).apply {
                    width = it.measuredWidth
                    height = it.measuredHeight
                }
            }

            // The emoji's width and height are both derived from the container height, so the
            // emoji stays square whatever the container's width.
            val emojiSize =
                (it.measuredHeight * getEmojiSizeScale(messageModel)).toInt()//全屏高度，表情宽高一样
            // When a title is shown, every content view is pushed down by 6.5 dp; this matches the
            // space subtracted in showTextBubble.
            val titleMarginTop: Int =
                if (showPersonalTitle && !TextUtils.isEmpty(messageModel.personalTitleInfo.imgUrl)) DensityUtils.dp2px(
                    6.5f
                ) else 0

            //大/小emoji
            bubbleLottie.layoutParams =
                FrameLayout.LayoutParams(emojiSize, emojiSize).apply {
                    width = emojiSize
                    height = emojiSize
                    // CENTER already includes horizontal centering, so the emoji ends up centered
                    // on both axes.
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER
                    topMargin = titleMarginTop
                }
            bubbleImage.layoutParams =
                FrameLayout.LayoutParams(emojiSize, emojiSize).apply {
                    width = emojiSize
                    height = emojiSize
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER
                    topMargin = titleMarginTop
                }

            //文本距离上方title
            bubbleText.layoutParams = bubbleText.layoutParams.let { layoutParams ->
                val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.topMargin = titleMarginTop
                marginLayoutParams
            }

            // All content starts hidden, so the fade-in shows only the bubble background until the
            // chosen content view is made visible.
            setVisibleView(null)
        }
        return this
    }
}
