/*
 * Keeps one speech-evaluation Engine for the whole process. init fetches signature data, creates
 * the engine on a one-thread worker executor, and publishes the result on the main thread. start,
 * stop and cancel check the initialized and running flags on the caller's thread, then post the
 * engine calls to that same worker, so they run one at a time in submission order. After a
 * successful create, a scheduled executor refreshes sigData every 30 minutes, and startRecording
 * copies sigData into each session's app block. destroy releases the engine, both executors and
 * pending main-thread posts, so init must run again before the engine can be used.
 */
package com.example.lanvatia.wrap2nddemo

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.lanvatia.aiengine.AudioSrc
import com.lanvatia.aiengine.Engine
import com.lanvatia.aiengine.EvalResult
import com.lanvatia.aiengine.EvalResultListener
import com.lanvatia.aiengine.RetValue
import com.dradenor.yike.ai.teaching.data.ReqLanvatiaSignData
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object LanvatiaEngineManager {
    private val TAG = "LanvatiaDemo"

    /**
     * Set only on the main thread in create's onSuccess, together with initialized. The
     * worker-side stopEngine and cancelEngine dereference it with !!, so they depend on the
     * initialized checks made before posting.
     */
    private var engine: Engine? = null
    /**
     * Set by start and cleared by stop, cancel or a failed engine.start. stop and cancel do
     * nothing while it is false.
     */
    private var running = false
    private var initialized = false
    /**
     * Held weakly so the singleton does not keep the context alive. checkAndRefreshSignature gives
     * up once the context has been collected.
     */
    private var contextRef: WeakReference<Context?> = WeakReference(null)
    private val mainHandler = Handler(Looper.getMainLooper())
    private var workerExecutor: ExecutorService? = null
    private var signatureCheckExecutor: ScheduledExecutorService? = null
    /**
     * Replaced whole by every signature callback. start reads it for its checks, and
     * startRecording reads it again on the worker.
     */
    private var sigData: ReqLanvatiaSignData = ReqLanvatiaSignData()
    private val APP_KEY = "YOUR_APP_KEY"
    /**
     * 30 * 60 * 1000 = 1,800,000 ms. It is both the refresh period and the bound in start's
     * timestamp check.
     */
    private val SIGNATURE_CHECK_INTERVAL_MS = 30 * 60 * 1000 // 30分钟

    /**
     * Returns at once. sigData changes only when requestSignature's callback runs, so a caller
     * that triggers a refresh from start still gets an error for the current attempt.
     */
    private fun checkAndRefreshSignature() {
        LanvatiaUtil.logger.e(TAG, "checkAndRefreshSignature")
        val context = contextRef.get()
        if (context == null) {
            LanvatiaUtil.logger.e(TAG, "checkAndRefreshSignature context error")
            return
        }

        LanvatiaUtil.requestSignature(context) { newSigData ->
            LanvatiaUtil.logger.e(TAG, "checkAndRefreshSignature sig = $newSigData")
            sigData = newSigData
        }
    }

    fun init(ctx: Context, call: InitCallback) {
        LanvatiaUtil.logger.e(TAG, "init call")
        // Stored for later periodic refreshes, which run without a context argument.
        contextRef = WeakReference(ctx)
        LanvatiaUtil.requestSignature(ctx) { newSigData ->
            LanvatiaUtil.logger.e(TAG, "init call, sig = $newSigData")
            sigData = newSigData
            // If either field is empty, init fails before any executor or engine exists, so
            // initialized stays false.
            if (sigData.signature.isEmpty() || sigData.timeStamp.isEmpty()) {
                call.onFail(-1, "签名数据错误")
                return@requestSignature
            }

            LanvatiaUtil.logger.e(TAG, "create 执行")

            // A fresh single-thread pool is created here. Anything posted before this point finds
            // a null executor and is dropped.
            workerExecutor = Executors.newFixedThreadPool(1)
            postToWorker {
                // buildConfig and Engine.create both run on the worker thread, not on the
                // signature callback's thread.
                val cfg = buildConfig(ctx)
                LanvatiaUtil.logger.e(TAG, "create cfg = {$cfg}")
                Engine.create(ctx, cfg, object : Engine.CreateCallback {
                    override fun onSuccess(engine: Engine) {
                        LanvatiaUtil.logger.e(TAG, "create onSuccess")
                        // Posted to the main looper so that initialized, engine and the refresh
                        // timer are all set, in that order, before call.onSuccess runs.
                        mainHandler.post {
                            initialized = true
                            this@LanvatiaEngineManager.engine = engine
                            startSignatureCheckTask()
                            call.onSuccess()
                        }
                    }

                    override fun onFail(err: RetValue) {
                        LanvatiaUtil.logger.e(TAG, "create fail, err = $err")
                        mainHandler.post {
                            initialized = false
                            call.onFail(err.errId, err.error)
                        }
                    }
                })
            }
        }
    }

    /**
     * 构造综合测评配置JSON
     */
    fun buildConfig(applicationContext: Context): JSONObject {
        // If a JSONException is thrown, the keys already put stay in cfg, and the partly filled
        // object is still returned.
        val cfg = JSONObject()
        try {
            val context = applicationContext
            // assets目录下文件临时拷贝，<实际应用时请规划好预制文件存放位置>
            val provisionPath =
                AssetPathHelper.copyAsset(context, "aiengine.provision", false)
            val vadPath = AssetPathHelper.copyAsset(context, "vad.0.13.bin", false)

            // 日志文件路径<实际应用中根据需要配置，demo目标是记录日志>
            val logPath = AssetPathHelper.getOutputDir(context)?.path + "/Log.txt"
            LanvatiaUtil.logger.e(
                TAG,
                "provisionPath:$provisionPath, vadPath:$vadPath, logPath:$logPath"
            )

            cfg.put("appKey", APP_KEY)
            cfg.put("provision", provisionPath)
            // cloud
            val cloud = JSONObject()
            cloud.put("server", "wss://lyyk.cloud.lanvatia.com:443")
            cfg.put("cloud", cloud)
            // vad
            val vad = JSONObject()
            vad.put("enable", 1)
            vad.put("res", vadPath)
            // This matches the 16000 used in startRecording's audio block and recorder parameters.
            vad.put("sampleRate", 16000)
            vad.put("strip", 0)
            cfg.put("vad", vad)
            // prof
            val prof = JSONObject()
            // Profiling output goes to logPath only when LanvatiaUtil.isAvailable() is true.
            prof.put("enable", if (LanvatiaUtil.isAvailable()) 1 else 0)
            prof.put("output", logPath)
            cfg.put("prof", prof)
        } catch (e: JSONException) {
            LanvatiaUtil.logException(e)
        }
        return cfg
    }

    /**
     * 启动定时签名检查任务
     */
    private fun startSignatureCheckTask() {
        LanvatiaUtil.logger.e(TAG, "startSignatureCheckTask")

        // 取消之前的定时任务
        signatureCheckExecutor?.shutdown()

        // 创建新的定时任务执行器
        signatureCheckExecutor = Executors.newSingleThreadScheduledExecutor()

        // 每30分钟检查一次签名
        signatureCheckExecutor?.scheduleWithFixedDelay(
            {
                LanvatiaUtil.logger.e(TAG, "startSignatureCheckTask do check")
                checkAndRefreshSignature()
            },
            SIGNATURE_CHECK_INTERVAL_MS.toLong(),
            SIGNATURE_CHECK_INTERVAL_MS.toLong(),
            TimeUnit.MILLISECONDS
        )
    }


    /**
     * 启动评测录音
     */
    fun start(
        request: JSONObject,
        silenceDuration: Int,
        context: Context?,
        listener: EvalResultListener?
    ) {
        // Returns without calling the listener, so the caller gets no error callback in this case.
        if (!initialized) {
            LanvatiaUtil.logger.e(TAG, "start 没有初始化")
            return
        }
        LanvatiaUtil.logger.e(TAG, "start 执行，request = $request")

        // Starts an asynchronous refresh and reports the error now. The caller has to retry start
        // once the new signature has arrived.
        if (sigData.signature.isEmpty() || sigData.timeStamp.isEmpty()) {
            checkAndRefreshSignature()
            listener?.onError("签名为空", EvalResult())
            return
        }

        // If parsing fails, endTime stays 0. Then 0 minus the current time is negative, so the
        // check below passes.
        var endTime: Long? = 0L
        try {
            endTime = sigData.timeStamp.toLong()
        } catch (e: Exception) {
            LanvatiaUtil.logger.e(TAG, "start 签名时间戳错误: $sigData, $e")
        }

        val curTimeStamp = System.currentTimeMillis()
        // Rejects only a timestamp more than 1,800,000 ms after the current time, both in
        // milliseconds. For example, now + 2,000,000 fails, while now + 1,000,000 or any past
        // value passes.
        if (endTime!! - curTimeStamp > SIGNATURE_CHECK_INTERVAL_MS) {
            checkAndRefreshSignature()
            listener?.onError("签名已过期, $curTimeStamp, $endTime", EvalResult())
            return
        }

        // Set before the recording task runs, so a stop or cancel issued right after start is
        // queued behind startRecording on the worker.
        running = true
        postToWorker {
            startRecording(
                context = context,
                listener = listener,
                request = request,
                silenceDuration = silenceDuration
            )
        }

    }


    /**
     * Runs on the worker thread and builds a fresh per-session config from the current sigData.
     */
    private fun startRecording(
        request: JSONObject,
        silenceDuration: Int,
        context: Context?,
        listener: EvalResultListener?
    ) {
        LanvatiaUtil.logger.e(TAG, "click record button")

        // 评测参数
        // 由于所传参数较多，此处直接使用 JOSNObject 构造
        // <实际应用时请根据需要构造>
        // 至少包含 app/audio/request 三个核心字段
        var cfg: JSONObject = JSONObject()
        // On a JSONException the remaining keys are skipped, but engine.start still receives the
        // partial cfg.
        try {
            // coreProvideType (string) 设置内核类型
            cfg.put("coreProvideType", "cloud")
            // soundIntensityEnable (int) 1.支持音强返回 0.不支持.默认0.若应用，评测返回值会增加音强相关字段
            cfg.put("soundIntensityEnable", 1)
            // vad (JSONObject)
            // vadEnable 是否启用vad
            // refDuration 若 vadEnable 为0，每次音频回调的时长
            // speechLowSeek 第一次在 speechLowSeek 内没有语音则会暂停录音同时停止引擎(中间结果auto-stop)，持续静音则到 refDuration 时抛出 auto-stop (建议值：refDuration * 0.6)
            val vad = JSONObject()
            vad.put("vadEnable", 1)
            vad.put("refDuration", LanvatiaUtil.getProtocolVersion())
            // The caller's silenceDuration is passed through unchanged as speechLowSeek.
            vad.put("speechLowSeek", silenceDuration)
            cfg.put("vad", vad)
            // app (JSONObject) 必填
            // userId (string)
            // sig (string)
            // timestamp (string)
            // alg (string)
            // applicationId (string)
            val app = JSONObject()
            app.put("userId", LanvatiaUtil.getSignature())
            // Read at this moment on the worker, so a refresh that completes between start's
            // checks and this line supplies the newer values.
            app.put("sig", sigData.signature)
            app.put("timestamp", sigData.timeStamp)
            app.put("alg", "sha256")
            app.put("applicationId", APP_KEY)
            cfg.put("app", app)
            // audio (JSONObject) 必填
            // audioType (string) wav支持 mp3不支持real-time-mode
            // channel (int) 仅单声道
            // sampleBytes (int) 2表示16bit
            // sampleRate (int) 16000|11025|8000
            // compress (string) "speex"|"opus"
            val audio = JSONObject()
            audio.put("audioType", "wav")
            audio.put("channel", 1)
            audio.put("sampleBytes", 2)
            audio.put("sampleRate", 16000)
            audio.put("compress", "speex")
            cfg.put("audio", audio)
            //request (JSONObject) 必填
            cfg.put("request", request)
        } catch (e: JSONException) {
            LanvatiaUtil.logException(e)
        }

        // 录音参数设置
        // <实际应用时请根据需要配置>
        // sampleRate为16000 (cfg.audio的sampleRate值，非8000)，vad.sampleRate为16000
        // 客户可根据实际情况调整audio.sampleRat的值
        val recorder = AudioSrc.InnerRecorder()
        // 2 bytes per sample at 16000 Hz, matching the sampleBytes and sampleRate in the audio
        // block above.
        val param = recorder.recordParam
        param.sampleBytes = 2
        param.sampleRate = 16000
        val saveFile = File(LanvatiaUtil.getTestWavPath())
        LanvatiaUtil.logger.e(TAG, "file$saveFile")
        recorder.recordParam.saveFile = saveFile // 本地录音文件路径（输出）

        // 评测结果可在此方法的最后一个参数的EvalResultListener接口获取
        // <实际应用时请自定义界面显示>
        val sbHint = StringBuilder()
        LanvatiaUtil.logger.e(TAG, "start param = $cfg")
        // The safe call gives null if engine is unset. Both a null result and a nonzero errId
        // clear running, and neither calls the listener here.
        val ret = engine?.start(context, recorder, sbHint, cfg, listener)
        if (ret == null || ret.errId != 0) {
            LanvatiaUtil.logException(RuntimeException("start失败"))
            running = false
        }
    }


    /**
     * 停止评测录音
     */
    fun stop() {
        if (!initialized) {
            LanvatiaUtil.logger.e(TAG, "stop 没有初始化")
            return
        }

        if (!running) {
            LanvatiaUtil.logger.e(TAG, "stop 没有在运行")
            return
        }
        LanvatiaUtil.logger.e(TAG, "stop 执行")
        // Cleared at once on the calling thread, so a second stop made before the worker runs
        // returns early.
        running = false
        postToWorker { this.stopEngine() }
    }

    private fun stopEngine() {
        LanvatiaUtil.logger.e(TAG, "stop do执行")
        // Relies on stop's initialized check having seen an engine. After destroy, shutdownNow
        // discards this task if it is still queued.
        val ret = engine!!.stop()
        if (ret.errId != 0) {
            Log.i(TAG, "stop_errorid" + ret.errId)
            LanvatiaUtil.logException(RuntimeException("stop失败"))
        }
    }

    /**
     * 销毁引擎
     */
    fun destroy() {
        // Unlike stop and cancel, destroy continues when not initialized and only logs.
        if (!initialized) {
            LanvatiaUtil.logger.e(TAG, "destroy 没有初始化")
        }
        LanvatiaUtil.logger.e(TAG, "destroy 执行")
        if (engine != null) {
            // Called on the caller's thread, not posted to the worker. The engine field keeps its
            // reference until a later successful init replaces it.
            engine!!.destroy()
        }
        if (workerExecutor != null) {
            // shutdownNow interrupts a running task and drops queued ones, such as a pending stop
            // or cancel.
            workerExecutor!!.shutdownNow()
            workerExecutor = null
        }
        if (signatureCheckExecutor != null) {
            // Stops further signature refreshes. A refresh already running is allowed to finish.
            signatureCheckExecutor!!.shutdown()
            signatureCheckExecutor = null
        }
        // Drops main-thread posts that are queued but have not yet run, such as a create result.
        mainHandler.removeCallbacksAndMessages(null)
        initialized = false
    }

    /**
     * Follows the same checks and state change as stop, but calls engine.cancel on the worker.
     */
    fun cancel() {
        if (!initialized) {
            LanvatiaUtil.logger.e(TAG, "cancel 没有初始化")
            return
        }
        if (!running) {
            LanvatiaUtil.logger.e(TAG, "cancel 没有在运行")
            return
        }
        LanvatiaUtil.logger.e(TAG, "cancel 执行")
        running = false
        postToWorker { cancelEngine() }
    }

    private fun cancelEngine() {
        LanvatiaUtil.logger.e(TAG, "cancel do执行")
        engine!!.cancel()
    }

    /**
     * When the executor is null, either before init's signature callback or after destroy, the
     * runnable is dropped after logging.
     */
    fun postToWorker(runnable: Runnable) {
        if (workerExecutor == null) {
            LanvatiaUtil.logger.e(TAG, "fatal error workerThread is null")
        }
        workerExecutor?.execute(runnable)
    }
}
