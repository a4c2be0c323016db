/*
 * Shows the latest chat comment as a banner on top of a container, then fades it out after a
 * delay. The constructor inflates the banner and picks its background colour from the sizing
 * config. It also loads the room settings for the course and lesson, then adds the banner to the
 * container. Each call to renderCommentTopView builds a styled line of tag icon, role label and
 * message text, then calls show. show fades the banner in and posts a delayed fade-out on a
 * main-thread handler. A new message cancels the previous animators and pending fade-out, so only
 * the newest message's timer counts.
 */
package com.dradenor.yike.mvp.plugin.chat2.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.baidu.homework.common.net.model.v1.ChatMsgInfo
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom
import com.baidu.homework.livecommon.util.ActivityUtils
import com.baidu.homework.livecommon.util.DensityUtils
import com.dradenor.lib_teaching_mix.R
import com.dradenor.yike.mvp.record.uiconfig.RcdInClassSizeUtils
import app.context.BelvoZoManager
import logging.Logger

class MixChatCommentTopView(container: ViewGroup, courseId: Long, lessonId: Long) {

    companion object {
        @Suppress("PropertyName", "unused")
        val `TAG` = MixChatCommentTopView::class.simpleName
        /**
         * Display time in seconds used when a message carries zero or a negative value;
         * renderCommentTopView turns it into 8000 ms.
         */
        val DEFAULT_SHOWSECONDS = 8     // 默认8秒
    }

    @Suppress("PrivatePropertyName")
    private val log: Logger = Logger("chat", false)
    private val container: ViewGroup = container
    private var mCommentTagTv: TextView? = null
    private val courseId: Long = courseId
    private val lessonId: Long = lessonId
    private var mTeachingInitroom: TeachingInitroom? = null
    /**
     * Main-looper handler that holds the pending fade-out; clearing all its callbacks is how a
     * newer message or an error cancels the scheduled hide.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * The animators from the latest show call, kept so the next call can cancel them before
     * starting its own.
     */
    private var mFadeIn: ObjectAnimator? = null
    private var mFadeOut: ObjectAnimator? = null

    private var mContext: Context
    private val commentTopview: ViewGroup

    init {
        this.mContext = container.context

        // Inflated without a parent, so its layout params are supplied later when
        // addChatCommentTopView attaches it.
        this.commentTopview = LayoutInflater.from(mContext).inflate(R.layout.mix_comment_top, null, false) as ViewGroup

        // A non-empty assist-teacher-area colour wins; otherwise the chat-list colour is used if
        // present, else the layout's own background stays.
        if (RcdInClassSizeUtils.getInstance().assistTeacherArea != null && !TextUtils.isEmpty(RcdInClassSizeUtils.getInstance().assistTeacherArea.bgColr)) {
            commentTopview.setBackgroundColor(RcdInClassSizeUtils.transColor(RcdInClassSizeUtils.getInstance().assistTeacherArea.bgColr))
        } else {
            RcdInClassSizeUtils.getInstance().chatListSize?.let { chatListSize ->
                chatListSize.bgColr?.let { commentTopview.setBackgroundColor(RcdInClassSizeUtils.transColor(it)) }
            }
        }

        // 获取到teachingInitroom
        mTeachingInitroom = InitRoomCache.getInstance().getValue(courseId, lessonId)

        // Must run after commentTopview is inflated, since it attaches that view and looks up the
        // text view inside it.
        addChatCommentTopView()
    }

    private fun addChatCommentTopView() {
        // Full width, with height wrapping the text.
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        container.addView(commentTopview, params)
        mCommentTagTv = commentTopview.findViewById(R.id.mix_comment_tag_tv)
    }

    /**
     * 更新最新的评论
     *
     * @param chatMsgInfo
     */
    fun renderCommentTopView(chatMsgInfo: ChatMsgInfo) {
        // Skips rendering once the hosting activity is finishing.
        if (mContext != null && !ActivityUtils.isActivityFinishing(mContext)) {
            log.e(TAG, "updateData  chatMsgInfo = [$chatMsgInfo]")

            // The single space is a placeholder character that the tag icon span replaces, so the
            // icon sits before the label.
            val builder = SpannableStringBuilder(" ")
            val drawable = ResourcesCompat.getDrawable(mContext.resources, R.drawable.mix_chat_comment_tag, null)
            if (drawable != null) {
                // An ImageSpan draws using the drawable's bounds, so they are set to the intrinsic
                // size; CenterImageSpan also reads bounds.bottom and right for its layout.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val span = CenterImageSpan(drawable)
                builder.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            // 拼昵称
            var color = mContext.resources.getColor(R.color.color_4af2ff)
            val tagContent: String
            // attrType picks label and colour: 0 is the current user (yellow "me" tag) when uid
            // matches uid2, otherwise another user shown with uname. 1 and 2 (teacher and
            // assistant) keep the default colour, and any other value is shown like another user.
            when (chatMsgInfo.attrType) {
                0 -> if (chatMsgInfo.uid == BelvoZoManager.getInstance().uid2) {
                    color = mContext.resources.getColor(R.color.color_ffcb35)
                    tagContent = mContext.resources.getString(R.string.chat_role_me_tag)
                } else {
                    color = mContext.resources.getColor(R.color.color_bbc6ef)
                    tagContent = mContext.getString(R.string.chat_role_other_tag, chatMsgInfo.uname)
                }

                1 -> tagContent = mContext.resources.getString(R.string.chat_role_teacher_tag)
                2 -> {
                    tagContent = mContext.resources.getString(R.string.chat_role_assistant_tag)
                }
                else -> {
                    color = mContext.resources.getColor(R.color.color_bbc6ef)
                    tagContent = mContext.getString(R.string.chat_role_other_tag, chatMsgInfo.uname)
                }
            }
            val span = SpannableString(tagContent)
            // One colour spans the whole label.
            span.setSpan(ForegroundColorSpan(color), 0, span.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            builder.append(span)


            //拼消息内容
            var text: String = chatMsgInfo.content
            val defaultSpan = SpannableString(text)
            // Message text gets a fixed colour whatever the sender's role.
            defaultSpan.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.color_ccffffff)), 0, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            builder.append(defaultSpan)

            mCommentTagTv?.text = builder

            // 设置显示时长，默认8秒
            if (chatMsgInfo.showSeconds <= 0) {
                // The default is written back into the passed message object, so the caller's
                // message holds 8 afterwards.
                chatMsgInfo.showSeconds = DEFAULT_SHOWSECONDS
            }
            // show expects milliseconds: a message with showSeconds 0 becomes 8, so the fade-out
            // is posted 8000 ms after the fade-in starts.
            show(chatMsgInfo.showSeconds * 1000)
        }
    }

    /**
     * Acts only when the room's chat-top switch is on, restarting the cycle: fade in over 250 ms,
     * then after showSeconds milliseconds fade out over 250 ms.
     */
    @SuppressLint("Recycle")
    private fun show(showSeconds: Int) {
        log.e(TAG, "  show  ")
        try {
            if (ActivityUtils.isActivityFinishing(mContext)) return
            val showSwitch: Int? = mTeachingInitroom?.studentTplConf?.styleConfigDTO?.chatTop?.showSwitch
            // If the room settings or any link down to showSwitch is null, the !! throws and the
            // catch below makes the banner transparent instead.
            if (StyleConfigDTO.isSwitchOn(showSwitch!!)) {
                val fadeIn = ObjectAnimator.ofFloat(commentTopview, "alpha", 0f, 1f).setDuration(250)
                val fadeOut = ObjectAnimator.ofFloat(commentTopview, "alpha", 1f, 0f).setDuration(250)
                // Once the fade-out ends, the listener detaches itself and clears pending handler
                // work so nothing else fires for this cycle.
                fadeOut.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        log.e(TAG, "  hide  showSeconds = $showSeconds")
                        fadeOut.removeListener(this)
                        mHandler?.removeCallbacksAndMessages(null)
                        fadeIn.cancel()
                        fadeOut.cancel()
                    }
                })
                // Stops the previous message's animators before replacing them, so an older fade
                // does not keep changing the same view's alpha.
                mFadeIn?.cancel()
                mFadeOut?.cancel()
                mFadeIn = fadeIn
                mFadeOut = fadeOut
                if (fadeIn.isRunning) {
                    fadeIn.cancel()
                }

                if (fadeOut.isRunning) {
                    fadeOut.cancel()
                }
                // Drops the previous message's pending fade-out, so the new message gets its full
                // display time.
                mHandler?.removeCallbacksAndMessages(null)
                commentTopview.alpha = 1f
                fadeIn.start()
                // Runs on the main thread after the delay and starts the 250 ms fade to alpha 0.
                val runnable = Runnable {
                    if (fadeOut.isRunning) {
                        fadeOut.cancel()
                    }
                    fadeOut.start()
                }
                mHandler?.postDelayed(runnable, showSeconds.toLong())
            }
        } catch (e: Exception) {
            // On any failure the pending fade-out is dropped and the banner is made fully
            // transparent.
            log.e(TAG, "show Exception  $e")
            mHandler?.removeCallbacksAndMessages(null)
            commentTopview.alpha = 0f
        }
    }

    /**
     * Image span that centres its drawable vertically on the text line and reserves a 4 dp gap
     * after it.
     */
    inner class CenterImageSpan(drawable: Drawable) : ImageSpan(drawable) {

        override fun draw(
            canvas: Canvas, text: CharSequence,
            start: Int, end: Int, x: Float,
            top: Int, y: Int, bottom: Int, paint: Paint,
        ) {
            try {
                val drawable = drawable
                val fm = paint.fontMetricsInt
                // Centres the drawable on the midpoint of ascent and descent: with y 100, ascent
                // -30, descent 8 and a 40 px tall drawable, the midpoint is 89 and the drawable's
                // top goes to 69.
                val transY = ((y + fm.descent + y + fm.ascent) / 2
                        - drawable.bounds.bottom / 2).toFloat()
                // save and restore keep the translation from carrying over to the rest of the text
                // drawing.
                canvas.save()
                canvas.translate(x, transY)
                drawable.draw(canvas)
                canvas.restore()
            } catch (e: Exception) {
                log.e(TAG, "CenterImageSpan draw exception [${e.printStackTrace()}]")
            }
        }

        override fun getSize(
            paint: Paint, text: CharSequence,
            start: Int, end: Int,
            fm: Paint.FontMetricsInt?,
        ): Int {
            try {
                val drawable = drawable
                val rect = drawable.bounds
                // fm is null when only the width is asked for; otherwise the line metrics are set
                // so the line is as tall as the drawable.
                if (fm != null) {
                    val fmPaint = paint.fontMetricsInt
                    val fontHeight = fmPaint.bottom - fmPaint.top
                    val drHeight = rect.bottom - rect.top

                    // With a 40 px drawable and 48 px font height: centerY = 20 - 12 = 8 and
                    // ascent = -20 - 12 = -32, a 40 px span shifted up by a quarter of the font
                    // height.
                    val centerY = drHeight / 2 - fontHeight / 4
                    fm.ascent = -drHeight / 2 - fontHeight / 4
                    fm.top = fm.ascent
                    fm.bottom = centerY
                    fm.descent = centerY
                }
                // Width is the drawable's right bound plus a 4 dp gap before the label.
                return rect.right + DensityUtils.dp2px(4f)
            } catch (e: Exception) {
                log.e(TAG, "CenterImageSpan getSize exception [${e.printStackTrace()}]")
                // On failure only the gap width is reserved.
                return DensityUtils.dp2px(4f)
            }
        }
    }

}
