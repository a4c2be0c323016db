package com.dradenor.yike.mvp.plugin.aijianglian

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.live.AudioEventListener
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.InteractResultLcsBean
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache
import com.baidu.homework.livecommon.baseroom.model.RoomData
import com.syronix.airclass.api.LcsNativeAPI
import com.syronix.airclass.api.SimpleLcsListener
import com.syronix.plugin.model.AlriLixData
import com.dradenor.gson.GsonUtils
import com.dradenor.lib_teaching_mvp_ui.R
import com.dradenor.yike.dot.util.GsonUtil
import com.dradenor.yike.mvp.aibx.AiBxStat
import com.dradenor.yike.mvp.aiwrite.AIWriteStartTokenInfo
import com.dradenor.yike.mvp.commoninteract.CommonInteractSubmit
import com.dradenor.yike.mvp.commoninteract.convertData
import com.dradenor.yike.mvp.commoninteract.model.CommonInteractSubmitResultData
import com.dradenor.yike.mvp.commoninteract.type.InteractResultPopFrom
import com.dradenor.yike.mvp.data.UserStatusManager
import com.dradenor.yike.mvp.people.IAudioPlayListener
import com.dradenor.yike.mvp.people.IAudioSpeakService
import com.dradenor.yike.mvp.plugin.aijianglian.bean.VolumeInfo
import com.dradenor.yike.mvp.plugin.aijianglian.callback.AiJiangLianEventCallback
import com.dradenor.yike.mvp.plugin.aijianglian.view.AiJiangLianView
import com.dradenor.yike.mvp.plugin.interactresult.InteractResultServiceImpl
import com.dradenor.yike.mvp.plugin.interactresult.LableChangeCallback
import com.dradenor.yike.mvp.plugin.plugin.interact.IInteractResultService
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter
import com.dradenor.yike.mvp.view.LottieAnimationType
import component.ComponentHost
import service.ServiceLocator
import host.Callbacks
import lcs.message.LcsModel
import app.context.BelvoZoManager
import logging.Logger
import org.json.JSONArray
import org.json.JSONObject
import request.NetRequester
import stat.EventReporter
import app.stream.config.SoundLevelBean

/**
 * Constructor parameters are consumed in init; the course and lesson ids are copied into
 * same-named fields because stats, the answer-status lookup and every request payload need them
 * later.
 */
class AiJiangLianServiceImpl(
    controllerProvider: ComponentHost,
    videoPlayerPresenter: MvpVideoPlayerPresenter,
    statusManager: UserStatusManager,
    classContainer: ViewGroup,
    mCourseId: Long,
    mLessonId: Long,
) : AbsComponentService(controllerProvider), IAiJiangLianService {
    private var mVideoPresenter: MvpVideoPlayerPresenter? = null
    private var mContext: Context? = null
    private var mContainer: ViewGroup? = null
    private var mAiJiangLianView: AiJiangLianView? = null
    private var audioService: IAudioSpeakService? = null
    /**
     * Recorder callback registered on mVideoPresenter while recording; kept in a field so
     * removeAsrListener, retryByRecord and releaseRes can unregister the same instance.
     */
    var audioListener: AudioEventListener? = null
    /**
     * Silence countdown created by startCountdown; each start cancels the previous one, so only
     * one runs at a time.
     */
    private var timer: CountDownTimer? = null


    /**
     * Byte total of the chunks currently held in audioDataCache; reset to zero whenever the cache
     * is flushed or cleared.
     */
    private var currentTotalLength = 0

    private val TAG = "jianglian"

    /**
     * Answer status for currentInteractId, copied from the room's init cache by checkAnswerStatus;
     * being answered with an empty llmAnswer makes onJiangLianStart stop early.
     */
    private var isAnswered = false
    private var llmAnswer = ""
    private var highLight = arrayListOf<String>()

    //  ASR数据
    private val asrStrBuilder = StringBuilder()

    //  评价数据音频播放
    private val textBuilder = SpannableStringBuilder()
    /**
     * Evaluation audio frames that arrive before playback is requested. playVolumeByZms drains it
     * and sets volumeListRemoveNull, after which the socket listener hands frames straight to the
     * player; both sides lock on this deque.
     */
    private val volumeList = ArrayDeque<VolumeInfo>()
    /**
     * Microphone chunks waiting to be sent; flushed as one binary frame once SEND_INTERVAL_COUNT
     * chunks are held, and once more by removeAsrListener so the tail of the recording is also
     * sent.
     */
    private val audioDataCache = ArrayList<ByteArray>()
    private var volumeListRemoveNull = false
    private val SEND_INTERVAL_COUNT = 13
    /**
     * Taken from the start message's interactId and sent in every request payload; set back to 0
     * in onJiangLianEnd.
     */
    private var currentInteractId: Long = 0
    private var userStatusManager: UserStatusManager? = null
    private var mCourseId: Long = 0
    private var mLessonId: Long = 0

    /**
     * Delayed step scheduled by parseInteractResult that switches from the result report to the
     * evaluation view; onJiangLianEnd removes it so it cannot fire after the interaction ends.
     */
    private var mRunnable: Runnable? = null

    /**
     * Sixty-second timeouts for the evaluation request (startChat) and for recognition after
     * submit; each shows an error prompt if no answer arrives, and spam or asr_end cancel them.
     */
    private var mChatTimeoutRunnable: Runnable? = null
    private var mASRTimeoutRunnable: Runnable? = null

    private var isShowResult = false

    /**
     * Each timeout is armed at most twice per interaction: the guard is count <= 1 before the
     * increment, so counts 0 and 1 arm it and the count then stays at 2.
     */
    private var mChatTimeoutRetryCount = 0
    private var mASRTimeoutRetryCount = 0

    /**
     * Passed to showCunGongView as mSpamCount <= 1, so only the first spam reply of an interaction
     * passes true; reset in onJiangLianEnd.
     */
    private var mSpamCount = 0

    var mMainHandler = Handler(Looper.getMainLooper())

    /**
     * Same pattern as mSpamCount for errNo 10012: only the first failure passes true as the last
     * showCunGongView argument.
     */
    private var mASRErrorCount = 0
    /**
     * Set when aiWStartAudioListener finds no connection; the next successful connect then
     * restarts recording on the main thread and clears it.
     */
    private var mIsReConnecting = false
    /**
     * The two gates of parseInteractResult: the view reports that its audio finished, and the
     * interact_submit message has arrived. The report is shown only when both are true, whichever
     * comes last.
     */
    private var pigaiAudioFinish = false
    private var receiveInteractResult = false
    /**
     * Last interact_submit payload, kept so paiGaiAudioFinish can run parseInteractResult when the
     * result arrived before the audio finished.
     */
    private var dataObjWrap: JSONObject? = null
    private var highlightsWrap: JSONArray? = null

    /**
     * Turns true once mRunnable has shown the evaluation view; until then evaluation text is
     * buffered in textBuilder. Volatile because the connection listener reads it outside the main
     * handler.
     */
    @Volatile
    private var startShowPigaiView = false
    var L = Logger(TAG, true)
    /**
     * Latest own volume from the recorder; the countdown's onFinish shows the low-volume hint only
     * while this is still 0 or less.
     */
    private var currentSoundLevel = 0f

    /**
     * Requires controllerProvider.context to be an Activity whose layout contains
     * fl_mvp_activity_root, since the cast throws otherwise.
     */
    init {
        mVideoPresenter = videoPlayerPresenter
        mContext = controllerProvider.context
        mContainer = (mContext as Activity).findViewById(R.id.fl_mvp_activity_root)
        mAiJiangLianView = AiJiangLianView(mContainer, classContainer, mCourseId, mLessonId)
        this.mCourseId = mCourseId
        this.mLessonId = mLessonId
        // Timestamp taken once per service instance; it is the prefix of every requestId built in
        // aiWStartAudioListener.
        AiJiangLianConstant.timeStamp = System.currentTimeMillis().toString()
        userStatusManager = statusManager
    }


    /**
     * 初始化sdk，用于初始化audioService
     */
    override fun initZmsSoundSdk() {
        // Looks up the speech-playback service and initialises its player with a listener that
        // only logs. Every later use goes through ?., so a null service here turns playback off
        // rather than failing.
        audioService = ServiceLocator.getInstance().getService(IAudioSpeakService::class.java)
        audioService?.initPlayAudio(object : IAudioPlayListener {
            override fun startPlayAppendPeopleCall() {
                L.i("", "jianglian startPlayAppend")
            }

            override fun endPlayAppendPeopleCall() {
                L.i("", "jianglian endPlayAppendPeople")
            }

            override fun endPlayErrorCall() {
                L.i("", "jianglian endPlayError")
            }

            override fun endPlayPeopleCall() {
                L.i("", "jianglian endPlay")
            }
        })
    }

    override fun initLcsSocketConnection() {
        L.i("", "开始获取Token")
        // First step of connecting: fetch a token, then build the config JSON handed to
        // dealConnection. Request failures and empty tokens are only logged, so no connection is
        // made and connectionId stays empty.
        val input = AIWriteStartTokenInfo.Input.buildInput()
        NetRequester.post(
            BelvoZoManager.getApplication(),
            input, object : Net.SuccessListener<AIWriteStartTokenInfo>() {
                override fun onResponse(writeStartModel: AIWriteStartTokenInfo) {
                    if (!TextUtils.isEmpty(writeStartModel.token)) {
                        L.i("", "获取Token成功")
                        val urlJson = JSONObject()
                        urlJson.put("uId", BelvoZoManager.getInstance().uid2.toString())
                        // Reconnect count, ping interval and auto-reconnect travel to the native
                        // connection inside the same config string as the url and token.
                        urlJson.put("reconnect_max_count", 3)
                        urlJson.put("ping_interval_secs", 10)
                        urlJson.put("auto_reconnect", true)
                        val host = Callbacks.getHost()
                        val wssUrl = if (!TextUtils.isEmpty(host)) {
                            "wss://$host"
                        } else {
                            ""
                        }
                        urlJson.put("url", wssUrl + "/classai/ws/connect")
                        urlJson.put("token", writeStartModel.token)

                        val urlConnectWssUrl = wssUrl
                        L.i("", "获取到token值，去建链  urlConnectWssUrl= $urlConnectWssUrl")

                        dealConnection(urlJson.toString())

                    } else {
                        L.i("", "获取token失败，token值为空")
                    }
                }
            },
            object : Net.ErrorListener() {
                override fun onErrorResponse(netError: NetError) {
                    L.i("", "获取token失败:${netError.message}")
                }
            }
        )
    }


    fun dealConnection(data: String) {
        // A non-empty connectionId means a connection is already up, so repeat calls, such as the
        // reconnect path, do nothing. The id is cleared on msgType 0 and in
        // releaseLcsSocketConnection.
        if (!TextUtils.isEmpty(AiJiangLianConstant.connectionId)) {
            L.i("", "长链接已经有了，不重复建链")
            return
        }
        L.i("", "开始长链接建立链接")
        LcsNativeAPI.startSimpleLcs(data, object : SimpleLcsListener {
            override fun onSimpleLcsMessage(connectionId: String?, text: String?, msgType: Int, data: ByteArray?) {
                L.i("", "onSimpleLcsMessage msgType= $msgType  text= $text")
                // msgType 1 records the connection id, 0 clears it, 2 carries a JSON text frame
                // and 3 carries a binary audio frame with its JSON metadata in text.
                when (msgType) {
                    1 -> {
                        if (connectionId != null) {
                            AiJiangLianConstant.connectionId = connectionId
                            L.i("", "长链接连接成功")
                            // When recording was requested while disconnected, it restarts now on
                            // the main thread with a fresh requestId.
                            if (mIsReConnecting) {
                                mMainHandler.post { aiWStartAudioListener(false) }
                                mIsReConnecting = false
                            }

                        }
                    }

                    0 -> {
                        AiJiangLianConstant.connectionId = ""
                        L.i("", "长链接连接失败")
                    }

                    2 -> {
                        var asrText = ""
                        var type: String? = ""
                        var errNo: Int = -1
                        var errMsg: String? = ""
                        var action: String? = ""
                        var requestId: String? = ""
                        var message: String? = ""
                        var dataObj: JSONObject? = null
                        var highlights: JSONArray? = null
                        // Missing fields fall back to opt defaults, empty strings and 0, so errNo
                        // becomes 0 rather than -1 whenever a nested data object exists without
                        // it.
                        if (text != null) {
                            val dataOut = JSONObject(text)
                            requestId = dataOut.optString("requestId")
                            action = dataOut.optString("action")
                            val nestedObject = dataOut.optJSONObject("data")
                            nestedObject?.let {
                                asrText = nestedObject.optString("text")
                                nestedObject.optString("status")
                                type = nestedObject.optString("type")
                                errNo = nestedObject.optInt("errNo")
                                errMsg = nestedObject.optString("errMsg")
                                dataObj = nestedObject.optJSONObject("data")
                                highlights = nestedObject.optJSONArray("highlights")
                                message = nestedObject.optString("message")
                            }
                        }

                        // Frames from another attempt, whose requestId differs from the current
                        // one, are dropped before any action is handled.
                        if (AiJiangLianConstant.requestId != requestId) {
                            L.i("", "type为2时requestId不符合，拦截掉")
                            return
                        }

                        when (action) {
                            "chat_text" ->
                                when (type) {
                                    "audio_info" -> {
                                        L.i("", "chat_text 收到评价数据：$asrText")
                                        // If the evaluation view is already showing, buffered text
                                        // is flushed first so pieces stay in order. Otherwise the
                                        // flag is checked again on the main thread, because
                                        // mRunnable may have set it in between, and the text is
                                        // buffered until then.
                                        if (startShowPigaiView) {
                                            mMainHandler.post {
                                                //之前存在textBuilder中的数据先透传
                                                if (textBuilder.isNotEmpty()) {
                                                    L.i("", "chat_text 临界数据透传")
                                                    appendPingJiaText(textBuilder.toString())
                                                    //避免重复透传
                                                    textBuilder.clear()
                                                }

                                                appendPingJiaText(asrText)
                                            }
                                        } else {
                                            mMainHandler.post {
                                                if (startShowPigaiView) {
                                                    appendPingJiaText(asrText)
                                                } else {
                                                    textBuilder.append(asrText)
                                                }
                                            }
                                        }
                                    }

                                    "interact_submit" -> {
                                        // Stores the payload so paiGaiAudioFinish can replay it;
                                        // parseInteractResult itself does nothing until the
                                        // audio-finish flag is also set.
                                        receiveInteractResult = true
                                        dataObjWrap = dataObj
                                        highlightsWrap = highlights
                                        mMainHandler.post {
                                            dataObj?.let { parseInteractResult(it, highlights) }
                                        }
                                    }

                                    "control" -> {

                                    }

                                    else -> {

                                    }
                                }

                            "chat_start" -> {
                                L.i("", "char_start 确认回调")

                            }

                            "chat_end" -> {
                                L.i("", "chat_end 确认回调")
                            }

                            "asr_text" -> {

                            }

                            "asr_start" -> {
                                L.i("", "asr_start 确认回调")
                            }

                            "asr_full_text" -> {
                                // The full recognized text is appended to what is already
                                // buffered, and the evaluation request with that text is sent
                                // right away.
                                asrStrBuilder.append(asrText)
                                startChat()
                            }

                            "asr_end" -> {
                                L.i("", "asr_end 确认回调")
                                // Recognition finished, so the 60-second timeout armed in the
                                // submit callback is cancelled.
                                mASRTimeoutRunnable?.let {
                                    mMainHandler.removeCallbacks(it)
                                }
                            }

                            "spam" -> {
                                L.i("", "spam message:$message")
                                // Both timeouts are cancelled so they cannot raise a second error
                                // prompt over the spam prompt.
                                mMainHandler.post {
                                    mChatTimeoutRunnable?.let {
                                        mMainHandler.removeCallbacks(it)
                                    }
                                    mASRTimeoutRunnable?.let {
                                        mMainHandler.removeCallbacks(it)
                                    }
                                    mSpamCount = mSpamCount + 1
                                    mAiJiangLianView?.let {
                                        it.showCunGongView(13, "小朋友，你的回答雪球没听明白！再次回答一遍吧~", "重新作答",
                                            (mSpamCount <= 1))
                                    }
                                }
                            }

                            "error" -> {
                                L.i("", "error 回调，errNo:$errNo")
                                // Only errNo 10011 and 10012 show a prompt; any other code is only
                                // logged.
                                when (errNo) {
                                    10011 -> {
                                        L.i("", "error asr请求失败包括被限流:$errMsg")
                                        mMainHandler.post {
                                            mAiJiangLianView?.let {
                                                it.showCunGongView(11, "雪球工作量太大，出错啦！", "重新提交", false)
                                            }
                                        }
                                    }

                                    10012 -> {
                                        L.i("", "error asr失败:$errMsg")
                                        mMainHandler.post {
                                            mASRErrorCount = mASRErrorCount + 1
                                            mAiJiangLianView?.let {
                                                it.showCunGongView(14, "雪球工作量太大，出错啦！", "重新作答",
                                                    (mASRErrorCount <= 1))
                                            }
                                        }
                                    }
                                }
                            }

                            else -> {

                            }
                        }
                    }

                    3 -> {
                        // The finished flag marks the last audio frame. Until playVolumeByZms has
                        // drained volumeList, frames are queued; afterwards they go straight to
                        // the player. Both paths run under the volumeList lock, so no frame can
                        // slip in between the drain and the flag change.
                        if (data != null) {
                            var isChatEnd: Boolean = false
                            var requestId = ""
                            if (text != null) {
                                val dataOut = JSONObject(text)
                                isChatEnd = dataOut.optBoolean("finished")
                                requestId = dataOut.optString("requestId")
                            }
                            if (AiJiangLianConstant.requestId != requestId){
                                L.i("", "type=3时候requestId不符合，拦截掉")
                                return
                            }
                            synchronized(volumeList) {
                                if (volumeListRemoveNull) {
                                    //volumeList数据已读取完，直接播放
                                    audioService?.appendPlayData(data, isChatEnd)
                                    L.i("", "发送流媒体数据isChatEnd=$isChatEnd")
                                } else {
                                    L.i("", "缓存流媒体数据isChatEnd=$isChatEnd")
                                    volumeList.addLast(VolumeInfo(data, isChatEnd))
                                }
                            }
                        }
                    }

                    else -> {

                    }
                }
            }
        })
    }

    /**
     * Forwards evaluation text to the view; every caller in this class runs it from a main-handler
     * post.
     */
    fun appendPingJiaText(text: String) {
        mAiJiangLianView?.appendPingJiaText(text)
    }

    /**
     * Scans the room's cached interact answer list for interactID and copies status, llmAnswer and
     * highlights, with status > 0 counting as answered. If several entries match, the last wins;
     * if none does, the previous values stay.
     */
    fun checkAnswerStatus(courseID: Long, lessonID: Long, interactID: Long) {
        val classId = InitRoomCache.getInstance().getValue(
            courseID,
            lessonID
        )

        if (classId?.interactInitConf != null) {
            val interactAnswerStatus = classId.interactInitConf.interactAnswerStatus
            if (interactAnswerStatus != null) {
                for (i in 0 until interactAnswerStatus.size) {
                    if (classId.interactInitConf.interactAnswerStatus[i].interactId == interactID) {
                        isAnswered =
                            classId.interactInitConf.interactAnswerStatus[i].status > 0
                        llmAnswer = classId.interactInitConf.interactAnswerStatus[i].llmAnswer
                        highLight = classId.interactInitConf.interactAnswerStatus[i].highlights
                    }
                }
            }
        }
    }


    /**
     * Resets per-interaction state first so nothing from the previous interaction leaks in;
     * getLong throws if the start message lacks interactId.
     */
    override fun onJiangLianStart(bean: LcsModel, json: JSONObject) {
        startShowPigaiView = false
        receiveInteractResult = false
        pigaiAudioFinish = false
        dataObjWrap = null
        highlightsWrap = null
        mIsReConnecting = false
        mChatTimeoutRetryCount = 0
        mASRTimeoutRetryCount = 0
        isShowResult = false
        currentInteractId = json.getLong("interactId")
        volumeListRemoveNull = false
        L.i("", "jianglian start")

        checkAnswerStatus(mCourseId, mLessonId,currentInteractId)
        // Answered without an llmAnswer returns before connecting, showing the view or wiring
        // callbacks.
        if (isAnswered && llmAnswer.isEmpty()) {
            L.d("", "已作答，但llmAnswer没有数据")
            return
        }

        // The connection is set up asynchronously; the view is initialised and shown without
        // waiting for it.
        initLcsSocketConnection()

        mAiJiangLianView?.initAiView()


        EventReporter.report(AiBxStat.K88_001, "courseID", "$mCourseId", "lessonID", "$mLessonId")
        // originFrom 2 or an existing answer goes to restoreShow with the cached answer and
        // highlights; otherwise the fresh answering view is shown.
        if (bean.originFrom != 2 && !isAnswered) {
            //  未作答展示
            mAiJiangLianView?.showAiView()
        } else {
            //恢复展示
            mAiJiangLianView?.restoreShow(isAnswered, llmAnswer, highLight)
        }

        mAiJiangLianView?.setEventCallback(object : AiJiangLianEventCallback {
            override fun retry(isKKu: Boolean) {
                retryByRecord(isKKu)
                EventReporter.report(AiBxStat.K88_003, "courseID", "$mCourseId", "lessonID", "$mLessonId")
            }

            override fun submit() {
                // removeAsrListener flushes the remaining audio and sends asr_end; the timeout
                // armed after it is cancelled by asr_end or spam, otherwise it shows the error
                // prompt after 60 seconds.
                removeAsrListener()
                EventReporter.report(AiBxStat.K88_002, "courseID", "$mCourseId", "lessonID", "$mLessonId")
                if (mASRTimeoutRetryCount <= 1) {
                    mASRTimeoutRunnable?.let {
                        mMainHandler.removeCallbacks(it)
                    }
                    mASRTimeoutRetryCount = mASRTimeoutRetryCount + 1
                    //提交答案超时60秒后调用
                    mASRTimeoutRunnable = Runnable {
                        mAiJiangLianView?.let {
                            it.showCunGongView(14, "雪球工作量太大，出错啦！", "重新作答",
                                (mASRTimeoutRetryCount <= 1))
                        }
                    }
                    mASRTimeoutRunnable?.let { mMainHandler.postDelayed(it, 60 * 1000L) }
                }
            }

            override fun resetTimer() {
                // Restarts the 30-second silence check.
                startCountdown()
            }

            override fun startRecord() {
                //开启麦克风
                aiWStartAudioListener(false)
            }

            override fun finish() {
                releaseRes()
            }

            //点击收听时播放缓存的音频数据
            override fun startPlayResultByZms() {
                playVolumeByZms()
            }

            override fun sendChatStartAgain() {
                L.i("", "sendChatStartAgain")
                startChat()
            }

            override fun paiGaiAudioFinish() {
                // Sets the second gate and replays a stored interact_submit payload, covering
                // results that arrived before the audio finished.
                pigaiAudioFinish = true
                if (dataObjWrap != null) {
                    mMainHandler.post {
                        dataObjWrap?.let { parseInteractResult(it, highlightsWrap) }
                    }
                }
            }
        })
        // The player is initialised last, after the view and its callbacks are in place.
        initZmsSoundSdk()
    }

    override fun onJiangLianEnd() {
        L.i("", "jianglian end")
        // Cancels all delayed work (the report-to-evaluation switch, both timeouts and the
        // countdown) so nothing fires on the released view, then resets counters and gates. The
        // connection and player stay up; releaseRes handles those.
        mRunnable?.let {
            mMainHandler.removeCallbacks(it)
        }
        mAiJiangLianView?.releaseNormal()
        currentInteractId = 0L
        isAnswered = false
        llmAnswer = ""
        // Sends an empty result with the exit animation to the status manager.
        userStatusManager?.updateInteractResultStaus(
            InteractResultLcsBean(),
            LottieAnimationType.RESULT_EXIT_ANIMATOR,
            true
        )
        mChatTimeoutRetryCount = 0
        mRunnable = null
        mChatTimeoutRunnable?.let {
            mMainHandler.removeCallbacks(it)
        }
        mASRTimeoutRunnable?.let {
            mMainHandler.removeCallbacks(it)
        }
        mChatTimeoutRunnable = null
        stopCountdown()
        mSpamCount = 0
        mASRErrorCount = 0
        mIsReConnecting = false
        pigaiAudioFinish = false
        receiveInteractResult = false
        startShowPigaiView = false
        dataObjWrap = null
        highlightsWrap = null
    }

    //  socket发送ASR信息给socket
    override fun aiWStartAudioListener(isRestartSendLlm: Boolean) {
        // Without a connection it only flags a reconnect and requests a token; dealConnection's
        // success branch calls back here with false once connected.
        if (TextUtils.isEmpty(AiJiangLianConstant.connectionId)) {
            L.d("", "connectionId is null,长链接目前连接失败，重连")
            mIsReConnecting = true
            initLcsSocketConnection()
            return
        }
        // Stops a second start while a recording is active; removeAsrListener, retryByRecord and
        // releaseRes clear the flag.
        if (hasInitEdAsrListener) {
            return
        }

        // A restart keeps the counter, so the requestId stays the same and the action is
        // asr_restart; a fresh start bumps it. Example: timeStamp T with number 4 gives T4 on
        // restart and T5 on a fresh start.
        if (!isRestartSendLlm) {
            AiJiangLianConstant.number++
        }
        val action = if (isRestartSendLlm) "asr_restart" else "asr_start"
        AiJiangLianConstant.requestId = AiJiangLianConstant.timeStamp + AiJiangLianConstant.number
        // Set before sending so the guard above blocks a second start even while this call is
        // still running.
        hasInitEdAsrListener = true

        L.i("", "发送ASR数据给长链接，并监听数据，开启流媒体录音 requestId：${AiJiangLianConstant.requestId}")
        val datajson = JSONObject().apply {
            put("liveRoomId", RoomData.getLiveRoomId(mCourseId, mLessonId))
            put("lessonId", mLessonId)
            put("courseId", mCourseId)
            put("operatorUid", BelvoZoManager.getInstance().uid2)
            put("interactId", currentInteractId)
            put("pathInfo", RoomData.getPathInfo(mCourseId, mLessonId))
            put("classCommonData", JSONObject(RoomData.getClassCommonData(mCourseId, mLessonId)))
        }

        val urlJson = JSONObject().apply {
            put("audioType", 1)
            put("requestId", AiJiangLianConstant.requestId)
            put("service", "chat")
            put("action", action)
            put("type", "ai_practice")
            put("data", datajson)
        }

        LcsNativeAPI.sendSimpleLcsText(AiJiangLianConstant.connectionId, urlJson.toString())

        //开始计时
        startCountdown()

        //建立监听
        mVideoPresenter?.startAudioListener(false, null)
        // Non-empty chunks are batched into audioDataCache, and any positive own volume stops the
        // silence countdown.
        audioListener = object : AudioEventListener {
            override fun onStartSucess() {

            }

            override fun onAudioRecordCallback(
                bs: ByteArray?,
                volume: Int,
                bsSize: Int,
                st: Int,
                vadStatus: Int,
                vadBody: String?
            ) {
                if (bs == null) {
                    return
                }
                if (bs.isEmpty()) {
                    return
                }
                audioDataCache.add(bs)
                currentTotalLength += bs.size

                // With SEND_INTERVAL_COUNT at 13, the 13th chunk triggers one combined binary
                // frame and the count starts again from zero.
                if (audioDataCache.size >= SEND_INTERVAL_COUNT) {
                    sendCachedAudio()
                }
            }

            override fun onSelfSoundLevel(id: String?, volume: Float) {
                currentSoundLevel = volume
                if (volume > 0f) {
                    stopCountdown()
                }
            }

            override fun onStartError(error: String?) {

            }

            override fun onOthersSoundLevel(volumes: Array<SoundLevelBean>?) {

            }
        }
        // Registered after sending the start request, so every audio chunk follows the start
        // message on the connection.
        mVideoPresenter?.addAudioRecordListener(audioListener)
    }

    /**
     * 发送结束信息，结束听录音，去掉录音监听
     */
    override fun removeAsrListener() {
        // Flushes the partial batch first so the last chunks reach the server before asr_end.
        sendCachedAudio()
        val urlJson = JSONObject().apply {
            put("audioType", 1)
            put("requestId", AiJiangLianConstant.requestId)
            put("service", "chat")
            put("action", "asr_end")
            put("type", "ai_practice")
            put("data", "{}")
        }

        LcsNativeAPI.sendSimpleLcsText(AiJiangLianConstant.connectionId, urlJson.toString())
        // Clearing the flag lets the next aiWStartAudioListener call start recording again.
        hasInitEdAsrListener = false

        mVideoPresenter?.stopAudioListener(false)
        mVideoPresenter?.removeAudioRecordListener(audioListener)
        audioListener = null

        stopCountdown()
    }


    private fun sendCachedAudio() {
        // Concatenates chunks in arrival order into one array. Example: chunks of 640, 640 and 320
        // bytes give 1600 bytes copied at offsets 0, 640 and 1280. Without a connection the batch
        // is not sent, and the cache is cleared either way.
        if (audioDataCache.isEmpty()) {
            return
        }
        val combined = ByteArray(audioDataCache.sumOf { it.size })
        var offset = 0
        for (chunk in audioDataCache) {
            System.arraycopy(chunk, 0, combined, offset, chunk.size)
            offset += chunk.size
        }
        if (!TextUtils.isEmpty(AiJiangLianConstant.connectionId)) {
            LcsNativeAPI.sendSimpleLcsBinary(AiJiangLianConstant.connectionId, combined)
        }
        // 重置缓存
        audioDataCache.clear()
        currentTotalLength = 0
    }

    /**
     * 提示音量过低，检查麦克风
     */
    override fun showLowVolume() {
        mAiJiangLianView?.showLowVolume()
    }

    override fun dealStopAudioPlay() {
        //  停止评语音频播放
        audioService?.let {
            it.stopPlayerAudio()
        }

        //重新初始化播放
        dealInitAudio()
    }


    override fun onDestroy(owner: LifecycleOwner) {
        super<AbsComponentService>.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super<AbsComponentService>.onPause(owner)
        mAiJiangLianView?.onPause()
    }

    override fun onResume(owner: LifecycleOwner) {
        super<AbsComponentService>.onResume(owner)
        //继续播放声音
        audioService?.resumePlayerAudio()
        mAiJiangLianView?.onResume()
    }

    override fun onStop(owner: LifecycleOwner) {
        super<AbsComponentService>.onStop(owner)
        //暂停播放声音
        audioService?.pausePlayerAudio()
        mAiJiangLianView?.onStop()
    }

    fun startCountdown() {
        // Single 30-second check; cancelling the old timer first keeps restarts from stacking.
        // onFinish shows the low-volume hint only if no positive volume was seen, and any positive
        // volume cancels the timer anyway.
        timer?.cancel()
        timer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                //30秒内都没有检测到声音时提示
                if (currentSoundLevel <= 0) {
                    mAiJiangLianView?.showLowVolume()
                }
            }

        }.start()
    }

    fun stopCountdown() {
        timer?.cancel()
    }


    override fun parseInteractResult(dataObj: JSONObject, highlights: JSONArray?) {
        // Acts only when both gates are set, so it can be called from both the interact_submit
        // handler and paiGaiAudioFinish and runs on whichever call comes last.
        if (receiveInteractResult && pigaiAudioFinish) {
            stopCountdown()
            mChatTimeoutRunnable?.let {
                mMainHandler.removeCallbacks(it)
            }
            mChatTimeoutRunnable= null
            isShowResult = true
            // Highlight entries are read as strings; a null array gives an empty list.
            val list = arrayListOf<String>()
            if (highlights != null) {
                for (i in 0 until highlights.length()) {
                    list.add(highlights.optString(i))
                }
            }
            //0.给定答案变成红色
            mAiJiangLianView?.setTVHighLightLists(list)
            //1.删除所有UI，展示报告
            L.i("", "parseInteractResult removeAiView")
            mAiJiangLianView?.removeAiView()
            // The payload goes through CommonInteractSubmit and convertData with a fixed pid into
            // the shape the shared result service takes; an interactId of 0 there is replaced by
            // currentInteractId.
            val submit = GsonUtil.jsonToBean(dataObj.toString(), CommonInteractSubmit::class.java)
            val data = AlriLixData()
            data.pid = 36134
            val listConvert = convertData(
                CommonInteractSubmitResultData(),
                data,
                submit,
                "",
                InteractResultPopFrom.NetResponsed
            )
            if (listConvert != null && listConvert.getInteractId() == 0L) {
                listConvert.setInteractId(currentInteractId)
            }
            val pll = ServiceLocator.getInstance().getService(IInteractResultService::class.java)
            var isLevelUp = 0
            // The delay below is computed right after pll.parseInteractResult returns, so only a
            // label change reported during that call lengthens it.
            if (pll is InteractResultServiceImpl) {
                //通过该回调记录是否有升级
                pll.setLableChangeCallback(object : LableChangeCallback {
                    override fun onLableChange(level: Int) {
                        isLevelUp = level
                    }
                })
            }
            pll?.parseInteractResult(
                mContext as Activity,
                JSONObject(GsonUtils.toJson(listConvert)),
                object : HybridWebView.ReturnCallback("result", null) {
                    override fun call(result: JSONObject?) {
                        super.call(result)
                    }
                }
            )
            // 3900 ms normally, or 7700 ms (3800 + 3900) when the label callback reported level 1.
            var delay = (if (isLevelUp == 1) {
                3800
            } else {
                0
            }) + 3900L
            // After the report has played, flushes buffered evaluation text, sets
            // startShowPigaiView so later text goes straight to the view, shows the evaluation
            // view, detaches the label callback and reports the result.
            mRunnable = Runnable {
                L.i("", "作答反馈展示完成")
                if (textBuilder.isNotEmpty()) {
                    L.i("", "透传缓存的评价数据")
                    appendPingJiaText(textBuilder.toString())
                    //避免重复透传
                    textBuilder.clear()
                }
                //切换显示评语
                startShowPigaiView = true
                mAiJiangLianView?.showPingJiaView()
                if (pll is InteractResultServiceImpl) {
                    pll.setLableChangeCallback(null)
                }

                submit?.let {
                    EventReporter.report(
                        AiBxStat.K88_005, "courseID", "$mCourseId", "lessonID", "$mLessonId",
                        "xueqiu_feedback", "${getRightType(it.right)}"
                    )
                }
            }
            mMainHandler.postDelayed(mRunnable!!, delay)

        }
    }

    override fun forceFinishNoneAnyFeedback() {
        super.forceFinishNoneAnyFeedback()
        // Runs the base teardown, then releases this service's connection, player, recorder and
        // buffers.
        releaseRes()
    }

    fun dealInitAudio() {
        // Re-initialises playback through initPlayAudioNoEngin with a listener that only logs.
        audioService?.initPlayAudioNoEngin(object : IAudioPlayListener{
            override fun startPlayAppendPeopleCall() {
                L.i("", "startPlayAppendPeople2")
            }

            override fun endPlayAppendPeopleCall() {
                L.i("", "endPlayAppendPeople2")
            }

            override fun endPlayErrorCall() {
                L.i("", "endPlayError2")
            }

            override fun endPlayPeopleCall() {
                L.i("", "endPlayPeople2")
            }
        })
    }

    /**
     * Maps the submit's right value to the feedback code used in the K88_005 stat: 2→2, 3→1, 4→3,
     * anything else →0.
     */
    fun getRightType(right: Int): Int {
        return when (right) {
            2 -> {
                2
            }

            3 -> {
                1
            }

            4 -> {
                3
            }

            else -> {
                0
            }
        }
    }

    fun releaseRes() {
        // Full teardown: closes the connection, stops and releases the player and drops
        // audioService, stops recording, releases the view and clears every buffer. Playback then
        // needs initZmsSoundSdk again, which onJiangLianStart calls.
        L.i("", "releaseRes")
        releaseLcsSocketConnection()
        audioService?.let {
            it.stopPlayerAudio()
            it.releasePlayAudioSpeak()
        }
        audioService = null
        L.i("", "停止录音")
        hasInitEdAsrListener = false
        mVideoPresenter?.stopAudioListener(false)
        mVideoPresenter?.removeAudioRecordListener(audioListener)
        mAiJiangLianView?.release()
        asrStrBuilder.clear()
        textBuilder.clear()
        volumeList.clear()
        audioDataCache.clear()
        audioListener = null
    }

    override fun releaseLcsSocketConnection() {
        // Clears connectionId after closing, so the next dealConnection opens a new connection
        // instead of returning early.
        if (!TextUtils.isEmpty(AiJiangLianConstant.connectionId)) {
            LcsNativeAPI.closeSimpleLcs(AiJiangLianConstant.connectionId)
            AiJiangLianConstant.connectionId = ""
        }

    }

    private var hasInitEdAsrListener = false
    /**
     * Drops all data from the previous attempt and stops the recorder before starting again. isKKu
     * true gives a fresh requestId with asr_start; false keeps the id and sends asr_restart.
     */
    fun retryByRecord(isKKu: Boolean) {
        asrStrBuilder.clear()
        textBuilder.clear()
        volumeList.clear()
        audioDataCache.clear()
        currentTotalLength = 0
        mVideoPresenter?.stopAudioListener(false)
        mVideoPresenter?.removeAudioRecordListener(audioListener)
        hasInitEdAsrListener = false
        L.i("", "重新作答====")
        aiWStartAudioListener(!isKKu)
    }

    //告诉上游已完成语音识别，开始评价
    fun startChat() {
        L.i("", "startChat chatText:$asrStrBuilder")
        // Arms the 60-second evaluation timeout at most twice per interaction. It passes true as
        // the last showCunGongView argument only when it fires while the count is still 1, that
        // is, after the first arming only.
        if (mChatTimeoutRetryCount <= 1) {
            mChatTimeoutRunnable?.let {
                mMainHandler.removeCallbacks(it)
            }
            mChatTimeoutRetryCount = mChatTimeoutRetryCount + 1
            //提交答案超时60秒后调用
            mChatTimeoutRunnable = Runnable {
                L.i("", "mChatTimeout 计时结束")
                mAiJiangLianView?.let {
                    it.showCunGongView(11, "雪球工作量太大，出错啦！", "重新提交",
                        (mChatTimeoutRetryCount == 1))
                }
            }
            mChatTimeoutRunnable?.let {
                mMainHandler.postDelayed(mChatTimeoutRunnable!!, 60 * 1000L)
            }
            L.i("", "mChatTimeout 开始计时")
        }

        // The request reuses the recording's requestId, so the evaluation text and audio frames
        // that come back pass the requestId check in dealConnection.
        val datajson = JSONObject().apply {
            put("liveRoomId", RoomData.getLiveRoomId(mCourseId, mLessonId))
            put("lessonId", mLessonId)
            put("courseId", mCourseId)
            put("operatorUid", BelvoZoManager.getInstance().uid2)
            put("interactId", currentInteractId)
            put("pathInfo", RoomData.getPathInfo(mCourseId, mLessonId))
            put("classCommonData", JSONObject(RoomData.getClassCommonData(mCourseId, mLessonId)))
            put("chatText", asrStrBuilder.toString())
        }

        val urlJson = JSONObject().apply {
            put("audioType", 1)
            put("requestId", AiJiangLianConstant.requestId)
            put("service", "chat")
            put("action", "chat_start")
            put("type", "ai_practice")
            put("data", datajson)
        }

        LcsNativeAPI.sendSimpleLcsText(AiJiangLianConstant.connectionId, urlJson.toString())
    }


    /**
     * 播放评价数据
     */
    fun playVolumeByZms() {
        // Drains queued frames into the player in arrival order under the lock, then sets
        // volumeListRemoveNull so the listener plays new frames directly. Each frame is removed as
        // it is played, so a repeated call never plays a frame twice.
        synchronized(volumeList) {
            volumeListRemoveNull = false
            while (volumeList.isNotEmpty()) {
                val voData = volumeList.removeFirst()
                audioService?.appendPlayData(voData.volumeData, voData.isChatEnd)
            }
            volumeListRemoveNull = true
        }
        L.i("", "volumeList 数据读取完成")
    }
}
