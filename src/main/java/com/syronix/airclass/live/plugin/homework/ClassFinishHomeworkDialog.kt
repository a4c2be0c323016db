/*
 * Shows a small bottom-right dialog that counts down from 5, then opens the stored jump URL and
 * finishes the host activity. setHomeworkData must be called before the dialog is shown, because
 * initView starts the countdown at once. A main-looper handler re-posts one message per second and
 * decrements the shared countdown field. Closing, dismissing or pausing clears that handler, so no
 * jump happens; the homework button reports a click and jumps immediately.
 */
package com.syronix.airclass.live.plugin.homework

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.homework.livecommon.base.LiveBaseDialog
import com.baidu.homework.livecommon.util.DensityUtils
import com.syronix.airclass.lib_teaching_plugin.R
import router.AdLandingOpener
import stat.EventReporter
import stat.PlaybackEvent

class ClassFinishHomeworkDialog : LiveBaseDialog(), View.OnClickListener {
    private var closeButton: ImageView? = null
    private var doHomeworkView: TextView? = null
    private var countView: TextView? = null
    /**
     * Next value to display; updateCountdownText shows it and then decrements, so the text reads
     * 5, 4, 3, 2, 1.
     */
    private var countdown = 5
    private var countdownHandler: Handler? = null
    private var jumpUrl: String? = null
    private var lessonId: Long = 0
    private var courseId: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.live_finish_homework_dialog
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.apply {
            val lp = attributes
            // With right and bottom gravity, x and y are offsets inward from those edges, placing
            // the dialog 60dp from the right and 20dp above the bottom.
            lp.gravity = Gravity.RIGHT or Gravity.BOTTOM
            lp.width = DensityUtils.dp2px(360f)
            lp.height = DensityUtils.dp2px(85f)
            lp.x = DensityUtils.dp2px(60f)
            lp.y = DensityUtils.dp2px(20f)
            attributes = lp
        }
        view.apply {
            closeButton = findViewById(R.id.img_dialog_homework_close)
            doHomeworkView = findViewById(R.id.txt_do_homework)
            countView = findViewById(R.id.txt_do_homework_count)
        }
        closeButton?.setOnClickListener(this)
        doHomeworkView?.setOnClickListener(this)
        startCountdown()
    }

    @SuppressLint("HandlerLeak")
    fun startCountdown() {
        countdownHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val what = msg.what
                if (what == MSG_COUNTDOWN) {
                    // Starting from 5, the first message shows 5 at once and each later one shows
                    // the next value, so the sixth message, about five seconds in, finds 0 and
                    // jumps.
                    if (countdown > 0) {
                        updateCountdownText()
                        sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000)
                    } else {
                        // Clears any pending tick so the jump branch runs only once.
                        removeCallbacksAndMessages(null)
                        if (fragmentManager != null) {
                            dismissAllowingStateLoss()
                        }
                        AdLandingOpener.open(activity, jumpUrl)
                        activity?.finish()
                    }
                }
            }
        }
        countdownHandler?.sendEmptyMessage(MSG_COUNTDOWN)
    }

    /**
     * Also nulls the handler, so a second call does nothing; startCountdown does not reset
     * countdown, so a restart continues from the current value.
     */
    private fun stopCountdown() {
        countdownHandler?.removeCallbacksAndMessages(null)
        countdownHandler = null
    }

    fun setHomeworkData(jumpUrl: String?, lessonId: Long, courseId: Long) {
        this.jumpUrl = jumpUrl
        this.lessonId = lessonId
        this.courseId = courseId
    }

    override fun onClick(v: View) {
        if (v.id == R.id.img_dialog_homework_close) {
            // Dismissal reaches onDismiss, which stops the countdown, so closing cancels the
            // automatic jump.
            dismissAllowingStateLoss()
        } else if (v.id == R.id.txt_do_homework) {
            EventReporter.report(
                PlaybackEvent.HOMEWORK_DIALOG_CLICK,
                "whether_playback", "0", "lessonID", lessonId.toString(), "courseID", courseId.toString()
            )
            AdLandingOpener.open(activity, jumpUrl)
            activity?.finish()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        stopCountdown()
    }

    override fun onPause() {
        super.onPause()
        stopCountdown()
        // Going to the background both stops the countdown and closes the dialog, so the automatic
        // jump fires only if the dialog stays up for the full countdown.
        dismissAllowingStateLoss()
    }

    private fun updateCountdownText() {
        countView?.let {
            it.text = countdown--.toString()
        }
    }

    companion object {
        private const val MSG_COUNTDOWN = 1234
    }
}
