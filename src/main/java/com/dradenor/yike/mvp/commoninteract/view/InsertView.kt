/*
 * A keypad-driven fill-in-the-blank panel. Taps on the digit and dot keys append their labels to a
 * StringBuilder, capped at MAX_INPUT_LEN. The text is mirrored into tvContent, and the submit key
 * is enabled only while the buffer is non-empty. parseUsedInitData reads the expected answer from
 * the interaction's JSON. Submitting, by the submit key or passively through closeFormLcs, goes
 * through the base submit, and the mSubmiting flag blocks typing and repeat submits while a
 * request is pending. buildInput grades the buffer into right and builds the request, with
 * convertAnswer serializing the typed content; close clears the buffer and stops the animations.
 */
package com.dradenor.yike.mvp.commoninteract.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.homework.common.net.NetError
import com.baidu.homework.livecommon.baseroom.model.RoomData
import com.baidu.homework.livecommon.util.DensityUtils
import com.dradenor.gson.GsonUtils
import com.dradenor.lib_teaching_mvp_ui.R
import com.dradenor.yike.mvp.aibx.AiBxLog
import com.dradenor.yike.mvp.commoninteract.CommonInteractBizTypeManager
import com.dradenor.yike.mvp.commoninteract.CommonInteractSubmit
import com.dradenor.yike.mvp.commoninteract.getAnswerType
import com.dradenor.yike.mvp.commoninteract.getServerAnswerType
import com.dradenor.yike.mvp.commoninteract.model.InsertCardAnswer
import com.dradenor.yike.mvp.commoninteract.type.CloseFrom
import com.dradenor.yike.mvp.commoninteract.type.ServerRightTypeEnum
import com.dradenor.yike.mvp.util.ChangeSkinUtil
import org.json.JSONException
import org.json.JSONObject
import app.context.BelvoZoManager
import stat.EventReporter
import stat.PlaybackEvent

/**
 * Interaction view for the numeric insert card; the init block fixes its bizType before any
 * base-class logic reads it.
 */
class InsertView : AbsCommonInteractView() {

    init {
        bizType = 23
    }

    /**
     * Typed answer buffer: keys append, delete trims the last char, close empties it, and its
     * contents are what get graded and submitted.
     */
    private var input = StringBuilder()
    /**
     * Grading result, where -1 means not graded. It is reset in parseUsedInitData and set only by
     * buildInput when the buffer is non-empty. closeFormLcs and buildInput both branch on whether
     * it is still -1.
     */
    var right = -1
    /**
     * Created once by startInputSplashAnim and reused; clearAnim cancels it without dropping the
     * instance.
     */
    private var splashAnim: ObjectAnimator? = null
    /**
     * Expected answer taken from the interaction data; it is copied into every serialized answer
     * by convertAnswer.
     */
    var correctAnswer: String? = null

    /**
     * Each lazy view lookup runs once on first access and caches its result, including null, so
     * these views must not be read before mRootInteractView is inflated.
     */
    private val clInput by lazy {
        mRootInteractView?.findViewById<ConstraintLayout>(R.id.input_cl)
    }

    private val llInput by lazy {
        mRootInteractView?.findViewById<LinearLayout>(R.id.input_frame)
    }

    private val tvContent by lazy {
        mRootInteractView?.findViewById<TextView>(R.id.tv_content)
    }

    private val inputSplash by lazy {
        mRootInteractView?.findViewById<View>(R.id.input_splash)
    }

    private val clKeyboard by lazy {
        mRootInteractView?.findViewById<View>(R.id.cl_keyboard)
    }


    private val tvKey1 by lazy {
        mRootInteractView?.findViewById<TextView>(R.id.tv_key1)
    }

    private val tvKey2 by lazy {
        mRootInteractView?.findViewById<TextView>(R.id.tv_key2)
    }

    private val tvKey3 by lazy {
        mRootInteractView?.findViewById<TextView>(R.id.tv_key3)
    }

    private val tvKey4 by lazy {
        mRootInteractView?.findViewById<TextView>(R.id.tv_key4)
    }

    private val tvKey5 by lazy {
        mRootInteractView?.findViewById<TextView>(R.id.tv_key5)
    }

    private val tvKeyDel by lazy {
        mRootInteractView?.findViewById<TextView>(R.id.tv_key_del)
    }

    private val tvKey6 by lazy {
        mRootInteractView?.findViewById<TextView>(R.id.tv_key6)
    }

    private val tvKey7 by lazy {
        mRootInteractView?.findViewById<TextView>(R.id.tv_key7)
    }

    private val tvKey8 by lazy {
        mRootInteractView?.findViewById<TextView>(R.id.tv_key8)
    }

    private val tvKey9 by lazy {
        mRootInteractView?.findViewById<TextView>(R.id.tv_key9)
    }

    private val tvKey0 by lazy {
        mRootInteractView?.findViewById<TextView>(R.id.tv_key0)
    }

    private val tvKeyDot by lazy {
        mRootInteractView?.findViewById<TextView>(R.id.tv_key_dot)
    }

    private val tvKeySubmit by lazy {
        mRootInteractView?.findViewById<TextView>(R.id.tv_key_submit)
    }

    /**
     * Spinner shown in place of the submit label while a submission is pending.
     */
    private val ivSubmitLoading by lazy {
        mRootInteractView?.findViewById<ImageView>(R.id.iv_submit_loading)
    }


    /**
     * Refreshes the display on show, so the submit key's enabled state matches whatever is in the
     * buffer.
     */
    override fun show() {
        super.show()
        updateInputContent()
    }

    /**
     * Clears the previous answer and grade first, so nothing from an earlier interaction leaks
     * through. The payload shape is {"data":{"answer":...}}. A missing inner object leaves
     * correctAnswer null, a missing key gives an empty string, and malformed JSON throws.
     */
    @Throws(JSONException::class)
    override fun parseUsedInitData() {
        super.parseUsedInitData()
        correctAnswer = null
        right = -1
        mCommonInteractData?.let { data ->
            if (!TextUtils.isEmpty(data.data)) {
                val jsonData = JSONObject(data.data)
                correctAnswer = jsonData.optJSONObject("data")?.optString("answer")
            }
        }
    }

    /**
     * Passive submit when the panel is closed from outside. It is skipped if a submit is already
     * running and sends the buffer even when empty; buildInput then reports NoSubmit. On failure
     * the close pop appears only if the answer had been graded.
     */
    override fun closeFormLcs() {
        if (mSubmiting) return
        AiBxLog.L.i(SUB_TAG, "被动提交")
        submit(input.toString(), false, object : SubmitCallback() {
            override fun onFailed(e: NetError) {
                resetLoading()
                if (right != -1) {
                    showInteractClosePop()
                }
            }

            override fun onSuccess(submit: CommonInteractSubmit) {
                resetLoading()
            }

        })
    }

    /**
     * Wipes the buffer and refreshes the display after the base close, so a reopened panel starts
     * empty with submit disabled.
     */
    override fun close(from: CloseFrom) {
        super.close(from)
        input.clear()
        updateInputContent()
        clearAnim()
    }

    /**
     * Listeners are removed before cancel, so cancelling does not deliver cancel or end callbacks;
     * the submit spinner is reset as well.
     */
    private fun clearAnim() {
        splashAnim?.removeAllListeners()
        splashAnim?.cancel()
        resetLoading()
    }

    /**
     * Reskins only when the skin download type is 1, a skin path exists and all eight colours are
     * non-empty; otherwise the layout's own colours stay. The backgrounds are cast to
     * GradientDrawable so their fill can be recoloured in place. Number keys get the normal and
     * light number colours, and the submit key gets the disable, light and normal submit colours,
     * all with an 8dp radius.
     */
    private fun changeSkin() {
        val list = arrayListOf(
            tvKey0, tvKey1, tvKey2, tvKey3, tvKey4, tvKey5,
            tvKey6, tvKey7, tvKey8, tvKey9, tvKeyDot
        )
        if (ChangeSkinUtil.getSkinsDownloadType() == 1 && !TextUtils.isEmpty(ChangeSkinUtil.getInclassSkinPath())) {
            val FillBlankBgColor = ChangeSkinUtil.getInClassByJsonObject().fillBlank.fillBlankBgColor
            val FillBlankKeyBoardBgColor = ChangeSkinUtil.getInClassByJsonObject().fillBlank.fillBlankKeyBoardBgColor
            val FillBlankSubmitNormalBgColor = ChangeSkinUtil.getInClassByJsonObject().fillBlank.fillBlankSubmitNormalBgColor
            val FillBlankSubmitLightBgColor = ChangeSkinUtil.getInClassByJsonObject().fillBlank.fillBlankSubmitLightBgColor
            val FillBlankSubmitDisableBgColor = ChangeSkinUtil.getInClassByJsonObject().fillBlank.fillBlankSubmitDisableBgColor
            val FillBlankSubmitFontColor = ChangeSkinUtil.getInClassByJsonObject().fillBlank.fillBlankSubmitFontColor
            val FillBlankNumBgColor = ChangeSkinUtil.getInClassByJsonObject().fillBlank.fillBlankNumBgColor
            val FillBlankNumBgLightColor = ChangeSkinUtil.getInClassByJsonObject().fillBlank.fillBlankNumBgLightColor
            if (!TextUtils.isEmpty(FillBlankBgColor) && !TextUtils.isEmpty(FillBlankKeyBoardBgColor)
                && !TextUtils.isEmpty(FillBlankSubmitNormalBgColor) && !TextUtils.isEmpty(FillBlankSubmitLightBgColor)
                && !TextUtils.isEmpty(FillBlankSubmitDisableBgColor) && !TextUtils.isEmpty(FillBlankSubmitFontColor)
                && !TextUtils.isEmpty(FillBlankNumBgColor) && !TextUtils.isEmpty(FillBlankNumBgLightColor)
            ) {
                //以此设定背景和字体色
                val clInputBg = clInput?.background as GradientDrawable
                if (mActivity != null && mActivity?.resources != null) {
                    clInputBg.setColor(ChangeSkinUtil.Color.parseColor(FillBlankBgColor))
                }
                val llInputBg = llInput?.background as GradientDrawable
                if (mActivity != null && mActivity?.resources != null) {
                    llInputBg.setColor(ChangeSkinUtil.Color.parseColor(FillBlankKeyBoardBgColor))
                }
                val clKeyboardBg = clKeyboard?.background as GradientDrawable
                if (mActivity != null && mActivity?.resources != null) {
                    clKeyboardBg.setColor(ChangeSkinUtil.Color.parseColor(FillBlankKeyBoardBgColor))
                }
                val openInteractBg = mFlOpenInteract?.background as GradientDrawable
                if (mActivity != null && mActivity?.resources != null) {
                    openInteractBg.setColor(ChangeSkinUtil.Color.parseColor(FillBlankBgColor))
                }
                for (view in list) {
                    ChangeSkinUtil.setBgColor(
                        view,
                        FillBlankNumBgColor,
                        "",
                        FillBlankNumBgLightColor,
                        "",
                        "",
                        DensityUtils.dp2px(8.0f).toFloat()
                    )
                }
                ChangeSkinUtil.setBgColor(
                    tvKeySubmit,
                    FillBlankSubmitDisableBgColor,
                    "",
                    FillBlankSubmitLightBgColor,
                    FillBlankSubmitNormalBgColor,
                    "",
                    DensityUtils.dp2px(8.0f).toFloat()
                )
                tvKeySubmit?.setTextColor(ChangeSkinUtil.Color.parseColor(FillBlankSubmitFontColor))
            }
        }
    }

    /**
     * Starts the blinking caret first, then applies the skin colours to the inflated views.
     */
    override fun initChildView() {
        startInputSplashAnim()
        changeSkin()
    }

    /**
     * The six alpha keyframes are spaced 200 ms apart over the 1000 ms loop. The caret fades in
     * over 0 to 200 ms, stays visible until 600 ms, fades out by 800 ms and stays hidden for the
     * last 200 ms, then restarts. An existing animator is cleared and restarted rather than
     * rebuilt.
     */
    private fun startInputSplashAnim() {
        if (splashAnim == null) {
            splashAnim = ObjectAnimator.ofFloat(
                inputSplash,
                "alpha",
                *floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f)
            )
                .apply {
                    duration = 1000L
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.RESTART
                    interpolator = LinearInterpolator()
                }
        } else {
            clearAnim()
        }
        splashAnim?.start()
    }

    /**
     * Every digit and the dot share onKeyDown, which appends the tapped view's own text, so each
     * key's label is exactly what gets typed.
     */
    override fun initListener() {
        tvKey0?.setOnClickListener(::onKeyDown)
        tvKey1?.setOnClickListener(::onKeyDown)
        tvKey2?.setOnClickListener(::onKeyDown)
        tvKey3?.setOnClickListener(::onKeyDown)
        tvKey4?.setOnClickListener(::onKeyDown)
        tvKey5?.setOnClickListener(::onKeyDown)
        tvKey6?.setOnClickListener(::onKeyDown)
        tvKey7?.setOnClickListener(::onKeyDown)
        tvKey8?.setOnClickListener(::onKeyDown)
        tvKey9?.setOnClickListener(::onKeyDown)
        tvKey0?.setOnClickListener(::onKeyDown)
        tvKeyDot?.setOnClickListener(::onKeyDown)
        tvKeyDel?.setOnClickListener(::deleteString)
        tvKeySubmit?.setOnClickListener(::submitResult)
    }

    /**
     * Ignored while a submit is pending or once 15 characters are typed; at that point taps do
     * nothing until a delete. The cast relies on only TextView keys being wired here.
     */
    fun onKeyDown(view: View) {
        if (mSubmiting) return
        if (input.length >= MAX_INPUT_LEN) {
            return
        }
        view as TextView
        input.append(view.text)
        updateInputContent()
        l.e(SUB_TAG, "输入点击了：${view.text}， 当前输入内容：$input")
    }

    /**
     * Removes only the last character; on an empty buffer nothing is removed, but the display is
     * still refreshed.
     */
    fun deleteString(view: View) {
        if (mSubmiting) return
        if (input.isNotEmpty()) {
            input.deleteCharAt(input.length - 1)
        }
        updateInputContent()
        l.e(SUB_TAG, "点击了删除按钮， 当前输入内容：$input")
    }

    /**
     * Starts the spinner before submitting; both callbacks restore the label. The report below
     * fires right after the submit call, without waiting for its result.
     */
    fun submitResult(view: View) {
        if (mSubmiting) return
        startLoading()
        AiBxLog.L.i(SUB_TAG, "主动点击提交")
        submit(input.toString(), false, object : SubmitCallback() {
            override fun onFailed(e: NetError) {
                resetLoading()
            }

            override fun onSuccess(submit: CommonInteractSubmit) {
                resetLoading()
            }

        })
        // Duration is the milliseconds since mStartTime, so a submit 4.5 s after the start reports
        // "4500"; the content is the raw buffer.
        EventReporter.report(
            PlaybackEvent.SUBMIT_EVENT,
            "interact_id", interactId.toString(),
            "interact_type", pid.toString(),
            "answer_type", "1",
            "content", input.toString(),
            "duration", (System.currentTimeMillis() - mStartTime).toString(),
            "action_type", "0"
        )
        l.e(SUB_TAG, "输入的数为：${tvContent?.text}")
    }

    /**
     * Blanks the submit label and spins the loading image; resetLoading undoes both.
     */
    private fun startLoading() {
        l.e(SUB_TAG, "startLoading")
        tvKeySubmit?.text = ""
        ivSubmitLoading?.visibility = View.VISIBLE
        ivSubmitLoading?.startAnimation(
            AnimationUtils.loadAnimation(
                BelvoZoManager.getApplication(),
                R.anim.submit_loading
            )
        )
    }

    private fun resetLoading() {
        l.e(SUB_TAG, "resetLoading")
        ivSubmitLoading?.clearAnimation()
        ivSubmitLoading?.visibility = View.GONE
        tvKeySubmit?.text = "提交"
    }

    /**
     * Pure pass-through to the base submit, kept so both submit paths share one entry point.
     */
    override fun submit(answer: String, autoSubmit: Boolean, callback: SubmitCallback) {
        super.submit(answer, autoSubmit, callback)
    }

    /**
     * Submit is enabled exactly when at least one character has been typed.
     */
    private fun updateInputContent() {
        tvContent?.text = input
        if (input.isEmpty()) {
            tvKeySubmit?.isEnabled = false
        } else {
            tvKeySubmit?.isEnabled = true
        }
    }

    /**
     * Docks the panel to the bottom at full width and content height; the cast expects FrameLayout
     * params from the parent.
     */
    override fun initInteractLp() {
        mRootInteractView?.apply {
            layoutParams?.apply {
                val params = this as FrameLayout.LayoutParams
                width = FrameLayout.LayoutParams.MATCH_PARENT
                height = FrameLayout.LayoutParams.WRAP_CONTENT
                params.gravity = Gravity.BOTTOM
                mRootInteractView?.layoutParams = this
            }
        }
    }

    /**
     * Grades the buffer, not the answer parameter; the parameter is only serialized through
     * convertAnswer. With an empty buffer, right stays -1 and rightType stays NoSubmit. The
     * expected answer is re-parsed here, with null meaning no interaction data and an empty string
     * meaning no answer.
     */
    override fun buildInput(answer: String): CommonInteractSubmit.Input? {
        var rightType = ServerRightTypeEnum.NoSubmit.type
        if (input.isNotEmpty()) {
            // null when there is no interact data, empty when the data has no answer
            val rightAnswer = mCommonInteractData?.data?.let {
                try {
                    JSONObject(it).optJSONObject("data")?.optString("answer") ?: ""
                } catch (e: JSONException) {
                    ""
                }
            }
            val inputAnswer = input.toString()
            right = getAnswerType(pid, inputAnswer, rightAnswer)
            rightType = getServerAnswerType(pid, inputAnswer, rightAnswer)
        }

        // Without commonData no request input is built and null is returned.
        commonData?.let { data ->
            val room = RoomData.getCurrentRoominfo(data.courseId, data.lessonId, data.liveRoomId)
            AiBxLog.L.i("InsertView", "互动提交 right = $right")
            // Ungraded answers still produce a request, but the close pop is shown and the user is
            // marked as not involved.
            if (right == -1) {
                showInteractClosePop()
                involved = false
            }
            commonData?.let {
                return CommonInteractSubmit.Input.buildInputByRight(
                    it.classId.toString(),
                    it.courseId.toString(),
                    it.groupId.toString(),
                    it.lessonId.toString(),
                    interactId.toString(),
                    it.liveRoomId.toString(),
                    CommonInteractBizTypeManager.getBizType(it.courseId, it.lessonId, pid).toString(),
                    RoomData.getPolicyString(it.courseId, it.lessonId),
                    room?.roomType.toString(),
                    RoomData.getPathInfo(it.courseId, it.lessonId),
                    RoomData.getPathMode(it.courseId, it.lessonId),
                    convertAnswer(answer),
                    RoomData.getClassCommonData(it.courseId, it.lessonId),
                    rightType
                )
            }
        }
        return null
    }

    /**
     * Wraps the answer in a one-element JSON array that also holds the elapsed milliseconds and
     * the expected answer.
     */
    override fun convertAnswer(answer: String): String {
        val jsonArray: ArrayList<InsertCardAnswer> = ArrayList()
        jsonArray.add(InsertCardAnswer().apply {
            duration = System.currentTimeMillis() - mStartTime
            content = answer
            correctAnswer = this@InsertView.correctAnswer
        })
        return GsonUtils.toJson(jsonArray)
    }

    /**
     * Returns the answer from the interaction JSON, or null if parsing throws for any reason.
     */
    fun getRightAnswer(): String? {
        return try {
            val jsonData = JSONObject(mCommonInteractData?.let { it.data } ?: null).optJSONObject("data")
            jsonData.optString("answer")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun configLayoutId() = R.layout.common_interact_insert_layout

    companion object {
        private const val SUB_TAG = "InsertView"
        /**
         * Upper bound on typed characters, enforced in onKeyDown.
         */
        const val MAX_INPUT_LEN = 15
    }

}
