/*
 * Shows a bottom card of two or three quick-reply buttons with a seconds countdown, sliding it
 * into a FrameLayout the caller passes in. showCardView checks the data, sizes the card, builds
 * one weighted TextView per item and restarts a CountDownTimer, while isShowView slides the card
 * in and out. The timer's end, the close icon and a button tap all slide it out, and a tap also
 * hands the item to the ISendMsgListener. The timer is kept between calls, so onDestroy must be
 * called to cancel it.
 */
package com.dradenor.yike.mvp.mix.quickreply.view

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.homework.livecommon.util.DensityUtils
import com.dradenor.lib_teaching_mvp_ui.R
import com.dradenor.yike.mvp.mix.quickreply.bean.QuickReplyData
import com.dradenor.yike.mvp.plugin.common.util.MvpStat
import stat.EventReporter

class QuickReplyChatCardView (context: Context) : FrameLayout(context) {
    private var itemLayout: LinearLayout
    private var rootLayout: FrameLayout
    private var ivClose: ImageView
    private var tvTimeCount: TextView
    private var countDownTimer: CountDownTimer? = null
    private var previousCountDownTime = 0L
    private var listener: ISendMsgListener? = null

    init {
        View.inflate(context, R.layout.interact_chat_card_layout, this)
        tvTimeCount = findViewById(R.id.tv_timer)
        rootLayout = findViewById(R.id.root_layout)
        itemLayout = findViewById(R.id.ll_item_layout)
        ivClose = findViewById(R.id.iv_close_icon)
        ivClose.setOnClickListener {
            EventReporter.report(MvpStat.HVR_006)
            this.isShowView(false)
        }
    }

    fun onDestroy(){
        countDownTimer?.cancel()
        countDownTimer = null
    }

    fun setFullScreenStatus(isFull: Boolean) {
        // INVISIBLE keeps the card's place in its parent, so leaving full screen shows it again
        // where it was.
        this.visibility = if (isFull) View.INVISIBLE else View.VISIBLE
    }

    fun setSendMsgListener(listener: ISendMsgListener){
        this.listener = listener
    }

    fun showCardView(quickReplyData: QuickReplyData, targetView: FrameLayout) {
        // Zero or negative showSeconds, a null list, or any count other than 2 or 3 items shows
        // nothing.
        if (quickReplyData.showSeconds <=0){ return }
        quickReplyData.quickReply?.apply {
            if (isEmpty() || (quickReplyData.quickReply.size !=2 && quickReplyData.quickReply.size != 3)){ return }
            rootLayout.layoutParams?.let {
                val params = it as FrameLayout.LayoutParams
                // Card height is 48% of the container width
                params.width = targetView.width
                // For a 1000 px wide container this is 480 px; isShowView uses the same ratio for
                // its layout params.
                params.height = (targetView.width * 0.48).toInt()
                rootLayout.layoutParams = it
            }
            itemLayout.removeAllViews()
            quickReplyData.quickReply.forEach {item->
                val itemTextView = TextView(context)
                val params = LinearLayout.LayoutParams(0, DensityUtils.dp2px(30f))
                params.weight = 1f
                params.setMargins(DensityUtils.dp2px(5f), 0, DensityUtils.dp2px(5f), 0)
                itemTextView.layoutParams = params
                itemTextView.gravity = Gravity.CENTER
                itemTextView.setTextColor(Color.WHITE)
                itemTextView.setBackgroundResource(R.drawable.chat_card_item_bg)
                if (!item.text.isBlank()){
                    itemTextView.text = item.text
                }
                itemTextView.setOnClickListener {
                    EventReporter.report(MvpStat.HVR_005,"kjxxk_content", item.text.toString())
                    listener?.sendMessage(item)
                    countDownTimer?.cancel()
                    // Cancelling the timer stops onFinish from hiding the card a second time, and
                    // disabling the button blocks a second send while the card slides away.
                    itemTextView.isClickable = false
                    isShowView(false)
                }
                itemTextView.isClickable = true
                itemLayout.addView(itemTextView)
            }

            // The timer is rebuilt only when the duration changes or no timer exists; otherwise
            // the same one is cancelled and restarted, so each show counts down from the full
            // time.
            if(previousCountDownTime != quickReplyData.showSeconds || null == countDownTimer){
                previousCountDownTime = quickReplyData.showSeconds
                countDownTimer = object : CountDownTimer(quickReplyData.showSeconds * 1000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Adding 1 rounds the remaining time up: at 4999 ms left the label reads
                        // 5s, not 4s.
                        tvTimeCount.text = String.format("%ds", millisUntilFinished / 1000 + 1)
                    }

                    override fun onFinish() {
                        isShowView(false)
                    }
                }
            }
            countDownTimer?.cancel()
            countDownTimer?.start()
            isShowView(true, targetView)
        }
    }

    private fun isShowView(show: Boolean, targetView: FrameLayout? = null) {
        // Cancelling first stops a running slide-out; its end action does not run on cancel, so it
        // cannot remove a card that is being shown again.
        this.animate().cancel()
        if (show) {
            // A container that has not been laid out yet has width 0, which would give a zero-size
            // card, so showing is skipped.
            if (targetView == null || targetView.width == 0){ return }
            (parent as? ViewGroup)?.removeView(this)
            val height = (targetView.width * 0.48).toInt()
            this.translationY = height.toFloat()
            this.alpha = 1f
            targetView.addView(this, FrameLayout.LayoutParams(targetView.width, height).apply { gravity = Gravity.BOTTOM })
            // Posting the animation lets the view attach at its offset start position first, so it
            // slides up from one card height below to 0 over 300 ms.
            post {
                this.animate().translationY(0f).setDuration(300).setInterpolator(DecelerateInterpolator()).withLayer().start()
            }
        } else {
            // Slides down by its own height, then detaches and resets translationY so the next
            // show starts from a clean state.
            this.animate().translationY(this.height.toFloat()).setDuration(300).setInterpolator(AccelerateInterpolator()).withLayer().withEndAction {
                (parent as? ViewGroup)?.removeView(this@QuickReplyChatCardView)
                this@QuickReplyChatCardView.translationY = 0f
            }.start()
        }
    }

    interface ISendMsgListener{
        fun sendMessage(quickCardItem: QuickReplyData.QuickCardItem?)
    }
}
