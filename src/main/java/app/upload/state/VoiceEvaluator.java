/*
 * Runs one shared speech-scoring session on top of the evaluation SDK. Each start method rebuilds
 * the request config, destroys any earlier engine, builds a new engine from the config and starts
 * it. The start methods choose the audio source: the microphone, an existing file, or bytes pushed
 * through feedStream. stop and cancel end the session. The SDK reports back through the single
 * EvaluateListener created at construction; it updates the shared status and ready flags and
 * forwards scores, volume and end codes to the EvaluateResult from the latest call, while
 * ThrottledLogger limits logging from high-rate callbacks.
 */
package app.upload.state;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.gson.GsonUtils;
import com.dradenor.router.ServiceFactory;
import com.dradenor.voice.evaluatedemo.VoiceUrls;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.model_net.Hypotheses;
import com.dradenor.voice.v1.evaluate.news.EvaluateManager;
import com.dradenor.voice.v1.evaluate.news.EvaluateResponse;
import com.dradenor.voice.v1.evaluate.news.config.EvaluateRequestConfig;
import com.dradenor.voice.v1.evaluate.news.config.GlobalConfig;
import com.dradenor.voice.v1.evaluate.news.inter.EvaluateCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.context.BelvoZoManager;
import voiceengine.EngineFactory;
import voiceengine.VoiceEngine;
import stat.EventReporter;
import reporting.PlaybackEvent;
import evaluation.EvaluateResult;
import logging.Logger;

/**
 * 评测管理类
 */

public class VoiceEvaluator implements SpeechEvaluator {
    /**
     * When a redirect is installed here and PatchProxy reports a call as supported, the method
     * returns early, or returns the redirect's result, instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 单例实例
    private static volatile VoiceEvaluator instance;
    //日志
    private static final Logger logger = new Logger("newVoice", true);

    /**
     * The engine for the current session. configure destroys the previous one before createEngine
     * builds a new one.
     */
    private VoiceEngine engine;
    /**
     * Rebuilt from scratch by every configure call, so settings from an earlier session never
     * carry over. The start methods then adjust it before createEngine reads it.
     */
    private EvaluateRequestConfig requestConfig;
    /**
     * The caller's result sink. configure sets it, stop may swap it, and every EvaluateListener
     * callback reads it.
     */
    private EvaluateResult listener;
    EngineFactory engineFactory;
    /**
     * Becomes true only in EvaluateListener.onReady and is cleared in configure. feedStream drops
     * data while it is false.
     */
    private boolean ready = false ;
    /**
     * Created once in initialize and copied into every new request config, so one callback object
     * serves all sessions.
     */
    private EvaluateListener evaluateCallback;

    /**
     * Becomes 1 only after engine.start() returns without throwing. It is reset by cancel, by each
     * new start, and by final or invalid results.
     */
    private int status = 0; // 0: idle, 1: running
    /**
     * Only startStreamTest sets it true. stop reads it to decide whether to send onStop3Stream.
     */
    private boolean isStreaming = false;  // 是否是三方流测试模式

    // 私有构造函数
    private VoiceEvaluator() {
        // The factory is looked up before initialize so that createEngine can use it later.
        // initialize sets up the SDK and the shared callback that configure copies into each
        // config.
        engineFactory = ServiceFactory.getService(EngineFactory.class);
        initialize();
    }

    /**
     * 配置参数
     */
    private void configure(String text, int mode, String openId, String subject, String useId, String keyPoint,  String from, EvaluateResult listener) {
        if (PatchProxy.proxy(new Object[]{text, new Integer(mode), openId, subject, useId, keyPoint, from, listener}, this, changeQuickRedirect, false, 14850, new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, EvaluateResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Tearing down the old engine here is what lets a new session start while one is still
        // running.
        if (null != engine) {
            engine.destroy();
            engine = null;
        }
        // A fresh session must wait for the new engine's onReady before streamed data is accepted
        // again.
        ready = false;
        requestConfig = new EvaluateRequestConfig(BelvoZoManager.getApplication());
        requestConfig.setOperationType(0);
        requestConfig.setEvaluateRecord(true);
        if (TextUtils.isEmpty(from)) {
            requestConfig.setFrom("bbyy");
        } else {
            requestConfig.setFrom(from);
        }
        requestConfig.setRefText(text);
        // Modes 1, 2 and 3 pass straight through, and 4 also attaches keyPoint. Modes 5 and 14
        // both become score type 5 with keyPoint, and 6 and 11 both become 6. Any other mode, e.g.
        // 7, sets no score type and leaves the config's own default.
        switch (mode) {
            case 1:
                requestConfig.setScoreType(1);
                break;
            case 2:
                requestConfig.setScoreType(2);
                break;
            case 3:
                requestConfig.setScoreType(3);
                break;
            case 4:
                requestConfig.setKeyPoint(keyPoint);
                requestConfig.setScoreType(4);
                break;
            case 5:
            case 14:
                requestConfig.setKeyPoint(keyPoint);
                requestConfig.setScoreType(5);
                break;
            case 6:
            case 11:
                requestConfig.setScoreType(6);
                break;
        }
        // English by default. startEvaluation and startStreamTest overwrite this with their
        // chinese flag, while evaluate keeps false.
        requestConfig.isChinese = false;
        requestConfig.runZybEvaluator = true;
        requestConfig.zybRequestConfig.setUid(String.valueOf(BelvoZoManager.getInstance().getUid2()));
        // 扩展参数为JSON字符串
        Map<String, Object> extraParams = parseExtraParams(openId);
        if (null != extraParams) {
            requestConfig.zybRequestConfig.setExtraParams(extraParams);  // 可选
        }
        requestConfig.zybRequestConfig.setCuid(BelvoZoManager.getCuid());
        requestConfig.zybRequestConfig.setBosBucket("zyb-speech");           /** 设置音频存储bucket */
        requestConfig.zybRequestConfig.setBosDir("flipped-classin");        /** 设置音频存储目录 */
        requestConfig.setLogEnable(BelvoZoManager.isQaOrDebug());
        requestConfig.evaluateConfig.setSyllable(1);  // 返回音节分
        requestConfig.evaluateConfig.setPhdet(1);     // 返回音标分
        // Linking the shared callback into this config routes this session's SDK events to
        // EvaluateListener. Storing the listener afterwards makes those events reach the new
        // caller.
        requestConfig.evaluateCallback = evaluateCallback;
        this.listener = listener;
    }

    private void createEngine() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14849, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // On any exception engine stays null, because configure already cleared it. Callers
        // therefore check for null before starting.
        try {
            engine = engineFactory.createEvaluateEngine(requestConfig);
        } catch (Exception e) {
            logger.e("createEngine", "创建引擎报错， e: " + e.getMessage());
            EventReporter.report(PlaybackEvent.CREATE_ENGINE_ERROR, "msg", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 解析JSON字符串为Map<String, Object>
     */
    private Map<String, Object> parseExtraParams(String subject) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{subject}, this, changeQuickRedirect, false, 14851, new Class[]{String.class}, Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        // Stays null unless the JSON has at least one key, so {} returns null rather than an empty
        // map. A JSONException also ends with null.
        Map<String, Object> result = null;
        try {
            JSONObject jsonObject = new JSONObject(subject);
            Iterator<String> keys = jsonObject.keys();
            if (null != keys && keys.hasNext()) {
                result = new HashMap<>();
            }
            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep their org.json types; for example, a nested object stays a
                // JSONObject.
                result.put(key, jsonObject.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取单例
     * @return VoiceEvaluator 实例
     */
    public static VoiceEvaluator getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14844, new Class[0], VoiceEvaluator.class);
        if (proxy.isSupported) {
            return (VoiceEvaluator) proxy.result;
        }
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance. The second check inside the lock stops two threads from both
        // constructing one.
        if (instance == null) {
            synchronized (VoiceEvaluator.class) {
                if (instance == null) {
                    instance = new VoiceEvaluator();
                }
            }
        }
        return instance;
    }

    private void setStatus(int status) {
        this.status = status;
    }

    /**
     * 初始化评测库
     */
    private void initialize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14845, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // SDK-wide setup with the device id. It runs once, because only the private constructor
        // calls it and getInstance constructs a single instance.
        GlobalConfig globalConfig = new GlobalConfig(BelvoZoManager.getApplication());
        globalConfig.cuid = BelvoZoManager.getCuid();    /** 设置cuid */
        EvaluateManager.getInstance().init(globalConfig);    /** 初始化评测SDK */
        evaluateCallback = new EvaluateListener();
    }

    /**
     * 停止评测-正常结束
     */
    @Override
    public void stop(EvaluateResult listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 14852, new Class[]{EvaluateResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // The new listener replaces the stored one only when a session listener already exists;
        // passing null keeps the current one.
        if (null != this.listener && null != listener) {
            this.listener = listener;
        }
        // 停止引擎，等待结果返回
        if (null != engine) {
            logger.e("stopVoiceTest", "结束评测");
            engine.stop();
            EventReporter.report(PlaybackEvent.STOP_TEST);
        }
        // 通知回调结束
        if (null != this.listener && null != requestConfig && isStreaming) {
            this.listener.onStop3Stream();
        }
    }

    /**
     * 取消评测
     */
    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14855, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The cancel event is reported only if a session was running. The engine is not destroyed
        // here; the next configure does that.
        if (null != engine) {
            engine.cancel();
            if(status == 1) {
                EventReporter.report(PlaybackEvent.CANCEL_TEST);
            }
            logger.e("cancelTest", "取消评测");
        }
        // Reset even when there is no engine, so getStatus reads idle after any cancel.
        setStatus(0);
    }

    @Override
    public void startEvaluation(String text, int mode, String openId, String subject, String useId, String keyPoint, String from, boolean chinese, boolean ws, String akString, EvaluateResult listener) {
        if (PatchProxy.proxy(new Object[]{text, new Integer(mode), openId, subject, useId, keyPoint, from, new Byte(chinese ? (byte) 1 : (byte) 0), new Byte(ws ? (byte) 1 : (byte) 0), akString, listener}, this, changeQuickRedirect, false, 14846, new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE, String.class, EvaluateResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Starting over a running session is reported as a cancel. The old engine itself is
        // destroyed inside configure.
        if(status == 1 && engine != null) {
            EventReporter.report(PlaybackEvent.CANCEL_TEST);
        }
        setStatus(0);
        // 配置参数
        configure(text, mode, akString, subject, useId, keyPoint, from, listener);
        requestConfig.isChinese = chinese;
        requestConfig.recordConfig.sourceTpe = Constant.SourceTypeEnum.RECORDER;
        isStreaming = false;
        requestConfig.zybRequestConfig.setUseWebSocket(ws);  // 是否使用websocket
        requestConfig.setRealTimeMode(false);     // 设置实时模式
        requestConfig.setRecordCompleteUpload(false); // 不上传音频
        // VoiceUrls receives the finished config just before the engine is built from it.
        VoiceUrls.INSTANCE.setUrls(requestConfig);
        // 创建引擎
        createEngine();
        // If engine creation failed, nothing starts and status stays 0, but EVALUATE_START below
        // is still reported.
        if (null != engine) {
            try {
                // 开始评测, 等待评测结果
                engine.start();
                // Status flips only after start succeeds. An exception leaves it at 0 and sends
                // the listener nothing from here.
                setStatus(1);
                Log.e("app_na_newVoice", "startVoiceTest, 录音评测，text: " + text + ", type: " + mode + ", config: " + requestConfig);
            } catch (Exception e) {
                logger.e("startVoiceTest", "评测错误， e: " + e.getMessage());
                EventReporter.report(PlaybackEvent.START_ERROR, "msg", e.getMessage());
                e.printStackTrace();
            }
        }
        EventReporter.report(PlaybackEvent.EVALUATE_START);
    }

    @Override
    public String getSessionId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14853, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Returns the recording file path of the latest configured session, or null before any
        // session has been configured.
        if (null == requestConfig || null == requestConfig.recordConfig) {
            return null;
        }
        String path =  requestConfig.recordConfig.getRecordFile().getPath();
        logger.e("getLastVoicePath", "path: " + path);
        return path;
    }

    @Override
    public void evaluate(String text, int mode, String openId, String subject, String useId, String keyPoint, String filePath, String from, String akString, EvaluateResult listener) {
        if (PatchProxy.proxy(new Object[]{text, new Integer(mode), openId, subject, useId, keyPoint, filePath, from, akString, listener}, this, changeQuickRedirect, false, 14848, new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, String.class, String.class, EvaluateResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if(status == 1 && engine != null) {
            EventReporter.report(PlaybackEvent.CANCEL_TEST);
        }
        setStatus(0);
        // 配置参数
        configure(text, mode, akString, subject, useId, keyPoint,  from, listener);
        // Scores an existing audio file: the source is FILE_DATA, the record file is filePath, and
        // websocket and real-time mode are off.
        requestConfig.recordConfig.sourceTpe = Constant.SourceTypeEnum.FILE_DATA;
        isStreaming = false;
        requestConfig.recordConfig.setRecordFile(new File(filePath));
        requestConfig.zybRequestConfig.setUseWebSocket(false);
        requestConfig.setRealTimeMode(false);
        VoiceUrls.INSTANCE.setUrls(requestConfig);
        // 创建引擎
        createEngine();
        if (null != engine) {
            try {
                // 开始评测, 等待评测结果
                engine.start();
                setStatus(1);
                logger.e("againVoiceForPCM", "重新评测开始，，text: " + text + ", type: " + mode);
            } catch (IOException e) {
                logger.e("againVoiceForPCM", "评测错误， e: " + e.getMessage());
                EventReporter.report(PlaybackEvent.START_ERROR, "msg", e.getMessage());
                e.printStackTrace();
            }
        }
        // AGAIN_START is reported whether or not the engine started.
        EventReporter.report(PlaybackEvent.AGAIN_START);
    }

    @Override
    public int getVolume() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14854, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Returns the length in milliseconds of the current record file as MediaPlayer reports it.
        // It returns -1 when there is no config or file, or when preparing throws IOException.
        if (null != requestConfig && null != requestConfig.recordConfig && requestConfig.recordConfig.getRecordFile() != null) {
            // 使用MediaPlayer获取音频时长，如果成功，返回值
            String path =  requestConfig.recordConfig.getRecordFile().getPath();
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                int duration = mediaPlayer.getDuration();
                // The player is released on both the success path and the IOException path.
                mediaPlayer.release();
                logger.e("getLastVoiceDuration", "duration: " + duration);
                return duration;
            } catch (IOException e) {
                mediaPlayer.release();
                e.printStackTrace();
            }
        }
        logger.e("getLastVoiceDuration", "获取失败");
        return -1;
    }


    /**
     * Exposes the live config of the latest session. configure replaces it, so a reference held by
     * a caller no longer matches after the next start.
     */
    public EvaluateRequestConfig getRequestConfig() {
        return requestConfig;
    }


    public void feedStream(int dataLen, byte[] data, int validLen) {
        // 喂流数据
        if (PatchProxy.proxy(new Object[]{new Integer(dataLen), data, new Integer(validLen)}, this, changeQuickRedirect, false, 14857, new Class[]{Integer.TYPE, byte[].class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Bytes reach the engine only after onReady. Before that, or with no engine, they are
        // dropped, and the warning is logged at most once per 1000 ms.
        if( engine != null) {
            if(ready){
                engine.feed(dataLen, data, validLen);
            }else{
                ThrottledLogger.log("feed3Stream", "还未准备好接收三方流", 1000);
            }
        }
    }

    public void startStreamTest(boolean isStream, String text, int mode, String openId, String subject, String useId, String keyPoint, String from, String akString, boolean chinese, EvaluateResult listener) {
        if (PatchProxy.proxy(new Object[]{new Byte(isStream ? (byte) 1 : (byte) 0), text, new Integer(mode), openId, subject, useId, keyPoint, from, akString, new Byte(chinese ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 14847, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, String.class, Boolean.TYPE, EvaluateResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if(status == 1 && engine != null) {
            EventReporter.report(PlaybackEvent.CANCEL_TEST);
        }
        setStatus(0);
        // 配置参数
        configure(text, mode, openId, "", "", keyPoint, from, listener);
        requestConfig.isChinese = chinese;
        // isStream chooses bytes pushed through feedStream (STREAM_DATA) or the microphone.
        // isStreaming later makes stop send onStop3Stream.
        if (isStream) {
            requestConfig.recordConfig.sourceTpe = Constant.SourceTypeEnum.STREAM_DATA;
            isStreaming = true;
        } else {
            requestConfig.recordConfig.sourceTpe = Constant.SourceTypeEnum.RECORDER;
            isStreaming = false;
        }
        requestConfig.zybRequestConfig.setUseWebSocket(true);  // 使用websocket
        requestConfig.zybRequestConfig.setAkString(akString);
        requestConfig.evaluateConfig.setSyllable(1);  // 返回音节分
        // Unlike the other start methods, this one always uses websocket and real-time mode and
        // sets the akString.
        requestConfig.setRealTimeMode(true);     // 设置实时模式
        requestConfig.setRecordCompleteUpload(false); // 不上传音频
        VoiceUrls.INSTANCE.setUrls(requestConfig);

        // 创建引擎
        createEngine();
        if (null != engine) {
            try {
                // 开始评测, 等待评测结果
                engine.start();
                setStatus(1);
                Log.e("app_na_newVoice", "startVoiceTest, 录音评测，text: " + text + ", type: " + mode + ", config: " + requestConfig);
            } catch (IOException e) {
                logger.e("startVoiceTest", "评测错误， e: " + e.getMessage());
                EventReporter.report(PlaybackEvent.START_ERROR, "msg", e.getMessage());
                e.printStackTrace();
            }
        }
        // The start event reflects the chosen source and is reported even when the engine failed
        // to start.
        if (isStreaming) {
            EventReporter.report(PlaybackEvent.STREAM_START);
        } else {
            EventReporter.report(PlaybackEvent.RECORD_START);
        }
    }

    @Override
    public int getStatus() {
        return this.status;
    }


    /**
     * 内部类，用于处理评测结果
     */
    public class EvaluateListener implements EvaluateCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Private, so only initialize creates it. Being an inner class, its callbacks read and
         * write the outer listener, ready and status.
         */
        private EvaluateListener() {
        }

        /**
         * The raw-string callback is ignored; results are handled in onResult.
         */
        @Override
        public void onResultV2(String result) {
        }

        @Override
        public void onResult(EvaluateResponse response) {
            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 14867, new Class[]{EvaluateResponse.class}, Void.TYPE).isSupported) {
                return;
            }
            logger.e("onResult", String.valueOf(response));
            // A final result resets status before validation, so even an invalid final response
            // leaves status at 0.
            if (null != response && null != response.result && response.result.isFinal) {
                setStatus(0);
            }
            // A missing level ends the session with code 50000 and reports the raw text, or "null"
            // when the response itself is absent. The missing level may be the response, its
            // result, the hypotheses list (or an empty one), or the first entry's hypotheses.
            if (null == response
                    || null == response.result
                    || null == response.result.hypotheses
                    || response.result.hypotheses.size() <= 0
                    || null == response.result.hypotheses.get(0).hypotheses) {
                // 数据有问题
                logger.e("onResult", "回调数据有问题" + response);
                setStatus(0);
                if (null != listener) {
                    listener.onEnd(50000);
                }
                EventReporter.report(PlaybackEvent.RESULT_ERROR, "result", response != null ? response.resultOrigin : "null");
                return;
            }
            // 结果数据
            Hypotheses hypotheses = response.result.hypotheses.get(0).hypotheses;
            if (response.result.isFinal) {
                logger.e("onResult", String.valueOf("分数为：" + (null != hypotheses ? (hypotheses.getScore()) : 0.0)));
                setStatus(0);
                EventReporter.report(PlaybackEvent.RESULT_SCORE);
            }
            // Results with isFinal false are forwarded too, while status stays 1. The word list is
            // serialized twice, filling two separate listener arguments.
            if (null != listener) {
                listener.onResult(hypotheses.getScore(),
                        hypotheses.getAudio_url(),
                        GsonUtils.toJson(hypotheses.getWordList()),
                        hypotheses.getBos_id(),
                        GsonUtils.toJson(hypotheses.getWordList()),
                        response.resultOrigin,
                        response);
            }
        }

        @Override
        public void onEnd() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14868, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // A normal end reaches the listener as code 0.
            logger.e("onEnd", "");
            if (listener != null) {
                listener.onEnd(0);
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, 14866, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // With code 0 or no listener, the error is only logged, with no report and no end
            // callback. Otherwise the SDK's code is passed through onEnd.
            if (null == listener || errorCode == 0) {
                logger.e("onError", "code: " + errorCode);
                return;
            }
            logger.e("onError", "code: " + errorCode + ", msg: " + errorMessage);
            EventReporter.report(PlaybackEvent.ERROR_CALLBACK, "errCode", "" + errorCode, "errMsg", errorMessage);
            listener.onEnd(errorCode);
        }

        @Override
        public void onReconnect() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14865, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            logger.e("onReconnect", "");
        }

        @Override
        public void onReady() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14864, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Setting ready unlocks feedStream for this session, and onBegin is then sent to the
            // caller.
            ready = true;
            logger.e("onReady", "");
            if (null != listener) {
                listener.onBegin();
            }
        }

        @Override
        public void onRecordData(int dataLen, byte[] data) {
            if (PatchProxy.proxy(new Object[]{new Integer(dataLen), data}, this, changeQuickRedirect, false, 14860, new Class[]{Integer.TYPE, byte[].class}, Void.TYPE).isSupported) {
                return;
            }
            // Null buffers are logged and ignored. For other buffers only the length is logged, at
            // most every 300 ms, and the audio is not forwarded.
            if (null == data) {
                logger.e("onRecordData", "空数据");
                return;
            }
            ThrottledLogger.log("onRecordData", "data.length: " + data.length, 300);
        }

        @Override
        public void onRecordError(int errorCode, String errorMessage) {
            if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, 14863, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            logger.e("onRecordError", "code: " + errorCode + ", msg: " + errorMessage);
            // Recording failures end with code 1, distinct from 0 for a normal end and 50000 for
            // an unusable result.
            if (null != listener) {
                listener.onEnd(1);
            }
            EventReporter.report(PlaybackEvent.RECORD_ERROR, "errCode", "" + errorCode, "errMsg", errorMessage);
        }

        @Override
        public void onRecordStart(boolean hasPermission) {
            if (PatchProxy.proxy(new Object[]{new Byte(hasPermission ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14859, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // hasPermission is not acted on; the callback only logs.
            logger.e("onRecordStart", "");
        }

        @Override
        public void onRecordStop() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14862, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            logger.e("onRecordStop", "");
        }

        @Override
        public void onRecordVolume(int volume) {
            if (PatchProxy.proxy(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 14861, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The log is throttled to once per 300 ms, but the listener still receives every
            // volume update.
            ThrottledLogger.log("onRecordVolume", "volume: " + volume, 300);
            if (null != listener) {
                listener.onUpdateVolume(volume);
            }
        }
    }

    /**
     * 带频率控制的日志工具类
     * 可以根据不同的tag设置不同的日志输出频率
     */
    public static class ThrottledLogger {
        public static ChangeQuickRedirect changeQuickRedirect;

        // 存储每个tag最后一次记录的时间戳
        static ConcurrentHashMap<String, Long> lastLogTimes = new ConcurrentHashMap<>();

        /**
         * 按指定频率输出日志
         * @param tag 日志标签(每个标签独立计数)
         * @param message 日志内容
         * @param intervalMs 最小日志间隔(ms)
         */
        public static void log(@NonNull String tag, String message, int intervalMs) {
            if (PatchProxy.proxy(new Object[]{tag, message, new Integer(intervalMs)}, null, changeQuickRedirect, true, 14869, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Seeding 0 means the first message for any tag always passes the time check below.
            if (null == ThrottledLogger.lastLogTimes.get(tag)) {
                ThrottledLogger.lastLogTimes.put(tag, 0L);
            }
            // Intervals from 1 to 49 are raised to 50. Zero or negative skips throttling: the
            // message is logged on every call and the stored time is not touched.
            if (intervalMs < 50 && intervalMs > 0) {
                intervalMs = 50;
            } else if (intervalMs <= 0) {
                VoiceEvaluator.logger.e(tag, message);
                return;
            }

            // With an interval of 300, a message logged at t=1000 blocks one at 1200. One at 1300
            // passes and moves the stored time to 1300.
            if (System.currentTimeMillis() - ThrottledLogger.lastLogTimes.get(tag).longValue() >= intervalMs) {
                VoiceEvaluator.logger.e(tag, message);
                ThrottledLogger.lastLogTimes.put(tag, System.currentTimeMillis());
            }
        }
    }

}
