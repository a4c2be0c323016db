/*
 * Turns engine callbacks into updates on a shared RtcStreamManager and into calls on its optional
 * eventListener. Most handlers log on the thread that delivers the callback, return early once the
 * manager's activity is destroyed, and then post a block to manager.mainHandler that reads and
 * writes manager fields. Engine init, publishing, the hand-raise connect and push steps, first
 * frames of pulled streams and preview failures are handed on to static RtcStreamManager helpers.
 * manager.micState decides whether a publish success or failure goes down the hand-raise path or
 * the normal publish path. Connection-lifecycle callbacks such as disconnect, reconnect and
 * ConnFailed only log.
 */
package app.live;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.stream.config.StreamSession;
import app.log.AppLog;
import com.dradenor.zms.callback.ZmsRunningEvent;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import com.dradenor.zms.constants.ZmsEngineStreamMode;
import com.dradenor.zms.engine_stream.ZmsEngine;
import com.dradenor.zms.engine_stream.ZmsEngineInputStream;
import com.dradenor.zms.engine_stream.ZmsEngineOutputStream;
import com.dradenor.zms.engine_stream.ZmsEnginePreview;

/**
 * zms sdk 事件回调监听器，结果通过 mainHandler 切到主线程处理
 */
public class EngineEventListener extends ZmsRunningEvent {

    /**
     * 持有引用，可以操作外部类的字段、方法和事件回调
     */
    private final RtcStreamManager manager;

    /**
     * Package-private, so only code in app.live can build a listener. The manager reference is
     * kept for the listener's whole life, and every handler reads and writes that manager's
     * fields.
     */
    EngineEventListener(RtcStreamManager manager) {
        this.manager = manager;
    }

    /**
     * ZmsEngine 初始化成功回调
     *
     * @param zmsEngine ZmsEngine，必用实例
     */
    @Override
    public void onZmsEngineSuccess(ZmsEngine zmsEngine) {
        AppLog.Logger.e("listener", "init zmsEngine 初始化成功");
        // Activity 已销毁时不再处理
        if (AppLog.isActivityDestroyed(manager.activity)) {
            return;
        }
        // Status and log are set before onEngineInitDone runs, so that helper, which receives the
        // whole manager, sees the final outcome. The success path sets 2, and the failure handler
        // below sets 3 on the same fields.
        manager.mainHandler.post(() -> {
            // 引擎初始化成功
            manager.initStatus = 2;
            manager.initLog.append("[engine] success");
            RtcStreamManager.onEngineInitDone(manager);
        });
    }

    /**
     * ZmsEngine 初始化失败回调
     *
     * @param zmsEngine ZmsEngine，必用实例
     * @param errorNo   错误码
     * @param errorMsg  错误消息
     */
    @Override
    public void onZmsEngineFailed(ZmsEngine zmsEngine, int errorNo, String errorMsg) {
        AppLog.Logger.e("listener", "init zmsEngine 初始化失败 code:" + errorNo + ",msg:" + errorMsg);
        // Activity 已销毁时不再处理
        if (AppLog.isActivityDestroyed(manager.activity)) {
            return;
        }
        manager.mainHandler.post(() -> {
            // 引擎初始化失败
            manager.initStatus = 3;
            // Failure text is appended to the same initLog as success, ending with ";". For
            // example, errorNo 7 and errorMsg "x" append "[engine] fail, code = 7, msg = x;".
            manager.initLog.append("[engine] fail, code = ").append(errorNo)
                    .append(", msg = ").append(errorMsg).append(";");
            RtcStreamManager.onEngineInitDone(manager);
        });
    }

    /**
     * ZmsEngine 释放成功回调
     *
     * @param zmsEngine ZmsEngine，必用实例
     */
    @Override
    public void onReleaseEngineFinished(ZmsEngine zmsEngine) {
        // Only logs. Nothing is posted and the activity state is not checked.
        super.onReleaseEngineFinished(zmsEngine);
        AppLog.Logger.e("releaseSdk", "zmsEngine 释放成功");
    }

    /**
     * 连接输出流事件成功监听器
     *
     * @param zmsEngine        ZmsEngine对象实例
     * @param outputStream     ZmsEngineOutputStream实例
     */
    @Override
    public void onOutputStreamConnected(ZmsEngine zmsEngine, ZmsEngineOutputStream outputStream) {
        AppLog.Logger.e("listener", "OnOutputStreamConnected");
        // Activity 已销毁时不再处理
        if (AppLog.isActivityDestroyed(manager.activity)) {
            return;
        }
        manager.mainHandler.post(() -> {
            // This log line runs for every micState, including the hand-raise case.
            AppLog.Logger.e("onPublishSuccess", "streamId:" + manager.config.streamId);

            // 处于举手状态
            if (manager.micState == 1) {
                manager.micChecker.setTarget(manager.pushConnection);
                AppLog.Logger.e("stream_mic", "onPublishSuccess, 推流成功, 检查是否举手成功");
                if (manager.micChecker.isReady()) {
                    // onInputStreamSetStreamChangeSuccess also feeds this checker, with
                    // prepareConnection as target. onMicConnected runs from whichever callback
                    // finds isReady true.
                    RtcStreamManager.onMicConnected(manager);
                }
            } else {
                AppLog.showToast("推流成功");

                if (manager.eventListener != null) {
                    // 通知外部执行推流成功后续逻辑
                    manager.eventListener.onPublishSuccess(manager.config.streamId);
                }

                // 推流成功，标记
                manager.pushSuccess = true;

                // 本地 surfaceView 可用时，主动触发一次渲染
                if (manager.localSurfaceView != null && manager.localSurfaceView.getHolder() != null) {
                    SurfaceHolder holder = manager.localSurfaceView.getHolder();
                    if (holder.getSurface() != null && holder.getSurface().isValid()) {
                        AppLog.Logger.e("startPublish", "推流成功后，surface不为空主动触发一次渲染 mNeedStartPreviewAfterPush= " + manager.soundEnabled);

                        // soundEnabled works as a gate that lets a later success start the
                        // preview. Trace: if it is false, this success skips startPreviewOnSurface
                        // and sets it true, so the next success with a valid surface starts the
                        // preview. If it is already true, the preview starts at once and the flag
                        // stays true.
                        if (manager.soundEnabled) {
                            RtcStreamManager.startPreviewOnSurface(manager, holder);
                        }
                        manager.soundEnabled = true;
                    }
                }
            }
        });
    }

    /**
     * 连接输出流事件断开连接监听器
     *
     * @param zmsEngine        ZmsEngine对象实例
     * @param outputStream     ZmsEngineOutputStream实例
     */
    @Override
    public void onOutputStreamDisconnect(ZmsEngine zmsEngine, ZmsEngineOutputStream outputStream) {
        // Only logs. pushSuccess and micState are left unchanged, so a disconnect alone reports no
        // failure to eventListener.
        AppLog.Logger.e("listener", "onOutputStreamDisconnect");
    }

    /**
     * 连接输出流事件重连成功监听器
     *
     * @param zmsEngine        ZmsEngine对象实例
     * @param outputStream     ZmsEngineOutputStream实例
     */
    @Override
    public void onOutputStreamReconnected(ZmsEngine zmsEngine, ZmsEngineOutputStream outputStream) {
        // Only logs. The success path above (toast, onPublishSuccess, preview start) is not run
        // again on reconnect.
        AppLog.Logger.e("listener", "onOutputStreamReconnected");
    }

    /**
     * 连接输出流事件错误监听器
     *
     * @param zmsEngine        ZmsEngine对象实例
     * @param outputStream     ZmsEngineOutputStream实例
     * @param errorNo          错误ID
     * @param message          错误信息
     */
    @Override
    public void onOutputStreamFailed(ZmsEngine zmsEngine, ZmsEngineOutputStream outputStream, int errorNo, String message) {
        AppLog.Logger.e("listener", "onOutputStreamFailed");
        // Activity 已销毁时不再处理
        if (AppLog.isActivityDestroyed(manager.activity)) {
            return;
        }
        manager.mainHandler.post(() -> {
            AppLog.Logger.e("onPublishFailed", "errorNo: " + errorNo + ", msg = " + message);

            // 推流失败，标记
            manager.pushSuccess = false;

            // The three branches exclude each other. eventListener.onPublishFailed runs only when
            // micState is neither 1 nor 2, and it takes the message first and the error number
            // second.
            if (manager.micState == 1) {
                AppLog.Logger.e("stream_mic", "onPublishFailed, connect失败");
                // 举手 connect 失败
                RtcStreamManager.onMicConnectFailed(manager, errorNo, message);
            } else if (manager.micState == 2) {
                AppLog.Logger.e("stream_mic", "onPublishFailed, push失败");
                // 举手 push 失败
                RtcStreamManager.onMicPushFailed(manager, errorNo, message);
            } else if (manager.eventListener != null) {
                // 通知外部执行推流失败后续逻辑
                manager.eventListener.onPublishFailed(message, errorNo);
            }
        });
    }

    /**
     * 连接输出流事件失败回调监听器
     *
     * @param zmsEngine    ZmsEngine对象实例
     * @param outputStream 输出流
     */
    @Override
    public void onOutputStreamConnFailed(ZmsEngine zmsEngine, ZmsEngineOutputStream outputStream) {
        // Only logs after the base call. Unlike onOutputStreamFailed, it leaves pushSuccess
        // unchanged and does not post.
        super.onOutputStreamConnFailed(zmsEngine, outputStream);
        AppLog.Logger.e("listener", "onOutputStreamConnFailed");
    }

    /**
     * 输入流缓冲回调监听器，通知外部提示网络较差
     *
     * @param zmsEngine        ZmsEngine对象实例
     * @param inputStream      输入流ZmsEngineInputStream对象
     * @param isBuffering      是否处于缓冲
     */
    @Override
    public void onInputStreamBuffering(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream, boolean isBuffering) {
        super.onInputStreamBuffering(zmsEngine, inputStream, isBuffering);
        AppLog.Logger.e("listener", "收到网络较差回调，提示用户切换清晰度");
        // Unlike the connect and failure callbacks, this posts without checking whether the
        // Activity is destroyed. isBuffering is true when buffering ends (ZmsRunningEvent), so
        // only the start of buffering posts the bad-network prompt.
        if (isBuffering) {
            return;
        }
        // Each callback that gets past the check posts its own netIsBadToast call. Nothing here
        // merges repeated callbacks.
        manager.mainHandler.post(() -> {
            if (manager.eventListener != null) {
                manager.eventListener.netIsBadToast();
            }
        });
    }

    /**
     * 使用流量提示的回调
     */
    @Override
    public void onAccMobileRxTip(ZmsEngine zmsEngine, long streamId) {
        super.onAccMobileRxTip(zmsEngine, streamId);
        AppLog.Logger.e("onAccMobileRxTip", "使用流量 tip");
        // Activity 已销毁时不再处理
        if (AppLog.isActivityDestroyed(manager.activity)) {
            return;
        }
        // The long streamId from the engine is passed on unchanged. It is not mapped through
        // RtcStreamManager.getStreamId.
        manager.mainHandler.post(() -> {
            if (manager.eventListener != null) {
                manager.eventListener.onAccMobileRxTip(streamId);
            }
        });
    }

    /**
     * 输入流首帧回调监听器
     *
     * @param zmsEngine   ZmsEngine系统实例
     * @param inputStream 输入流实例ZmsEngineInputStream对象
     */
    @Override
    public void onInputStreamFirstFrame(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream) {
        super.onInputStreamFirstFrame(zmsEngine, inputStream);
        // getStreamId maps the input stream to the manager's string id. It may give null, and
        // every block below tests for that before acting.
        AppLog.Logger.e("listener", "onInputStreamFirstFrame, streamId = " + RtcStreamManager.getStreamId(manager, inputStream));
        // Activity 已销毁时不再处理
        if (AppLog.isActivityDestroyed(manager.activity)) {
            return;
        }
        // First post: a toast and onPlaySuccess. It does nothing when the stream id cannot be
        // resolved.
        manager.mainHandler.post(() -> {
            String streamId = RtcStreamManager.getStreamId(manager, inputStream);
            if (streamId != null) {
                AppLog.Logger.e("subscribe", "拉流成功，streamId: " + streamId);
                AppLog.showToast("拉流成功");

                if (manager.eventListener != null) {
                    manager.eventListener.onPlaySuccess(streamId);
                }
            }
        });
        // Both blocks go to the same handler, so this second block runs after the first. That
        // means onPlaySuccess always comes before onFirstFrame. The id is resolved again here
        // because the block runs later.
        manager.mainHandler.post(() -> {
            // 拉流第一帧回调
            String streamId = RtcStreamManager.getStreamId(manager, inputStream);
            if (streamId != null) {
                // 添加到第一帧数组中
                manager.firstFrameIds.add(streamId);

                // 在 surfaceView 渲染
                StreamSession session = RtcStreamManager.getSession(manager, streamId);
                SurfaceView surfaceView = manager.teacherViews.get(streamId);
                // With muted video, the block returns before onFirstFrame and before rendering. A
                // null session skips this check and carries on.
                if (session != null && session.inputStream.isPullMuteVideo()) {
                    AppLog.Logger.e("subscribe", "因为video已经mute，所以不给第一帧回调，streamId = " + streamId);
                    return;
                }
                // 不是本地流，有拉流对象，有 SurfaceView，SurfaceView 的 Surface 可用，才能渲染
                AppLog.Logger.e("subscribe", "拉流第一帧渲染，streamId = " + streamId);

                // 第一帧触发外部回调
                if (manager.eventListener != null) {
                    // onFirstFrame fires for the local stream too, and for remote streams that
                    // later fail the render checks below.
                    manager.eventListener.onFirstFrame(streamId);
                }

                // 本地流不需要渲染
                if (streamId.equals(manager.config.localStreamId)) {
                    return;
                }
                // Rendering needs three things: a session, a SurfaceView in teacherViews under
                // this id, and a holder. Without any of them the block ends quietly with nothing
                // retried.
                if (session == null || surfaceView == null || surfaceView.getHolder() == null) {
                    return;
                }
                SurfaceHolder holder = surfaceView.getHolder();
                // A surface that is not yet valid also ends the block. No render is started for
                // this frame from here.
                if (holder.getSurface() == null || !holder.getSurface().isValid()) {
                    return;
                }
                // 可以开始渲染
                RtcStreamManager.renderToSurface(manager, session, holder);
            }
        });
    }

    /**
     * 输入流帧信息回调监听器
     *
     * @param zmsEngine   ZmsEngine系统实例
     * @param inputStream 输入流实例ZmsEngineInputStream对象
     * @param frameDetailStr 帧信息
     */
    @Override
    public void onInputStreamFrameDetail(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream, String frameDetailStr) {
        super.onInputStreamFrameDetail(zmsEngine, inputStream, frameDetailStr);

        // This handler is not posted. The frequencyReduced flag is read, and handleFrameDetail
        // runs, on whatever thread delivers the callback. No activity check is made either.
        if (manager.frequencyReduced) {
            AppLog.Logger.i("listener", "onInputStreamFrameDetail return because of media reduce experience ");
            return;
        }
        RtcStreamManager.handleFrameDetail(manager, frameDetailStr);
    }

    /**
     * 输入流需要切换清晰度回调监听器
     *
     * @param zmsEngine   ZmsEngine系统实例
     * @param inputStream 输入流实例ZmsEngineInputStream对象实例
     */
    @Override
    public void onInputStreamNeedSwitchDefinition(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream) {
        super.onInputStreamNeedSwitchDefinition(zmsEngine, inputStream);
        AppLog.Logger.i("listener", "检测到卡顿，需要切换清晰度");
        // The definition-switch and packet callbacks below skip the activity-destroyed check. Each
        // one only relays to eventListener through mainHandler.
        manager.mainHandler.post(() -> {
            if (manager.eventListener != null) {
                manager.eventListener.onInputStreamNeedSwitchDefinition();
            }
        });
    }

    /**
     * 输入流开始切换清晰度回调监听器
     *
     * @param zmsEngine   ZmsEngine系统实例
     * @param inputStream 输入流实例ZmsEngineInputStream对象
     */
    @Override
    public void onInputStreamStartSwitchDefinition(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream) {
        super.onInputStreamStartSwitchDefinition(zmsEngine, inputStream);

        AppLog.Logger.i("listener", "清晰度开始切换（rtmp使用）");

        manager.mainHandler.post(() -> {
            if (manager.eventListener != null) {
                manager.eventListener.onInputStreamStartSwitchDefinition();
            }
        });
    }

    /**
     * 输入流切换清晰度失败回调监听器
     *
     * @param zmsEngine        ZmsEngine系统实例
     * @param inputStream      输入流实例ZmsEngineInputStream
     * @param definition       清晰度等级
     */
    @Override
    public void onInputStreamSwitchDefinitionFailed(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream, ZmsEngineStreamDefinition definition) {
        super.onInputStreamSwitchDefinitionFailed(zmsEngine, inputStream, definition);

        AppLog.Logger.i("listener", "清晰度切换失败");
        manager.mainHandler.post(() -> {
            if (manager.eventListener != null) {
                // The engine's definition level is passed on to eventListener unchanged.
                manager.eventListener.onInputStreamSwitchDefinitionFail(definition);
            }
        });
    }

    /**
     * 输入流视频尺寸变化回调，视为清晰度切换结束
     *
     * @param zmsEngine        ZmsEngine系统实例
     */
    @Override
    public void onInputStreamVideoSizeChanged(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream, int width, int height) {
        super.onInputStreamVideoSizeChanged(zmsEngine, inputStream, width, height);
        AppLog.Logger.i("listener", "清晰度切换结束");
        // Any video size change is reported as the end of a definition switch. Width and height
        // are not passed on.
        manager.mainHandler.post(() -> {
            if (manager.eventListener != null) {
                manager.eventListener.onInputStreamEndSwitchDefinition();
            }
        });
    }

    /**
     * 输入流收包回调
     *
     * @param zmsEngine        ZmsEngine系统实例
     * @param inputStream      输入流实例ZmsEngineInputStream
     * @param pakcetsPerSecond 收包数量
     */
    @Override
    public void onInputStreamPackReceivePerBytes(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream, int pakcetsPerSecond, boolean isVideo) {
        super.onInputStreamPackReceivePerBytes(zmsEngine, inputStream, pakcetsPerSecond, isVideo);

        // One post is made per callback, so the post rate follows how often the engine reports
        // packet counts.
        manager.mainHandler.post(() -> {
            if (manager.eventListener != null) {
                manager.eventListener.onInputStreamPackReceivePerBytes(pakcetsPerSecond, isVideo);
            }
        });
    }


    /**
     * 输入流连接成功监听器
     *
     * @param zmsEngine        ZmsEngine对象实例
     * @param inputStream      输入流
     */
    @Override
    public void onInputStreamConnected(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream) {
        // Only logs. Pull success is reported from onInputStreamFirstFrame, not from connect.
        AppLog.Logger.e("listener", "onInputStreamConnected, streamId = " + RtcStreamManager.getStreamId(manager, inputStream));
    }

    /**
     * 输入流连接重连成功监听器
     *
     * @param zmsEngine        ZmsEngine对象实例
     * @param inputStream      输入流
     */
    @Override
    public void onInputStreamReconnected(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream) {
        AppLog.Logger.e("listener", "onInputStreamReconnected, streamId = " + RtcStreamManager.getStreamId(manager, inputStream));
    }

    /**
     * 输入流连接断开监听器
     *
     * @param zmsEngine        ZmsEngine对象实例
     * @param inputStream      输入流
     */
    @Override
    public void onInputStreamDisconnect(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream) {
        // Only logs. No eventListener call and no session cleanup happen on disconnect.
        AppLog.Logger.e("listener", "onInputStreamDisconnect, streamId = " + RtcStreamManager.getStreamId(manager, inputStream));
    }

    /**
     * 输入流连接失败监听器
     *
     * @param zmsEngine        ZmsEngine对象实例
     * @param inputStream      输入流
     */
    @Override
    public void onInputStreamConnFailed(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream) {
        super.onInputStreamConnFailed(zmsEngine, inputStream);
        // Only logs. Pull failure is reported to eventListener only from onInputStreamFailed.
        AppLog.Logger.e("listener", "onInputStreamConnFailed, streamId = " + RtcStreamManager.getStreamId(manager, inputStream));
    }

    /**
     * 输入流失败监听器
     *
     * @param zmsEngine        ZmsEngine对象实例
     * @param inputStream      输入流
     * @param errorNo          错误ID
     * @param errorMsg         错误信息
     */
    @Override
    public void onInputStreamFailed(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream, int errorNo, String errorMsg) {
        AppLog.Logger.e("listener", "onInputStreamFailed, streamId = " + RtcStreamManager.getStreamId(manager, inputStream));
        // Activity 已销毁时不再处理
        if (AppLog.isActivityDestroyed(manager.activity)) {
            return;
        }
        manager.mainHandler.post(() -> {
            String streamId = RtcStreamManager.getStreamId(manager, inputStream);
            // If the id cannot be resolved, no toast is shown and onPlayFail is not called.
            if (streamId != null) {
                AppLog.Logger.e("onPlayFail", "streamId: " + streamId + ", errorNo: " + errorNo + ", msg = " + errorMsg);
                AppLog.showToast("拉流失败");

                if (manager.eventListener != null) {
                    // 通知外部执行拉流失败后续逻辑
                    manager.eventListener.onPlayFail(errorNo, streamId, 0);
                }
            }
        });
    }

    /**
     * 预览成功回调
     *
     * @param zmsEngine        ZmsEngine对象实例
     * @param preview  ZmsEnginePreview
     */
    @Override
    public void onPreviewSuccess(ZmsEngine zmsEngine, ZmsEnginePreview preview) {
        super.onPreviewSuccess(zmsEngine, preview);
        // Only logs the preview's stream id. Nothing is posted.
        AppLog.Logger.e("listener", "onPreviewSuccess, streamId = " + RtcStreamManager.getPreviewStreamId(manager, preview));
    }

    /**
     * 预览失败回调
     *
     * @param zmsEngine   ZmsEngine对象实例
     * @param preview     ZmsEnginePreview
     * @param errorNo     错误
     * @param message     错误信息
     */
    @Override
    public void onPreviewFailed(ZmsEngine zmsEngine, ZmsEnginePreview preview, int errorNo, String message) {
        super.onPreviewFailed(zmsEngine, preview, errorNo, message);
        AppLog.Logger.e("listener", "onPreviewFailed, streamId = " + RtcStreamManager.getPreviewStreamId(manager, preview) + ", errorNo: " + errorNo + ", msg = " + message);
        // Activity 已销毁时不再处理
        if (AppLog.isActivityDestroyed(manager.activity)) {
            return;
        }
        manager.mainHandler.post(() -> {
            // 本端预览
            if (preview == manager.localPreview) {
                AppLog.Logger.e("startPreview", "preview fail, 推流失败");
                RtcStreamManager.restartPreview(manager);

            }
            String streamId = RtcStreamManager.getPreviewStreamId(manager, preview);
            // A preview with no resolvable stream id gets no second log line.
            if (streamId != null) {
                AppLog.Logger.e("subscribe", "拉流预览失败，streamId: " + streamId + ", errorNo: " + errorNo + ", msg = " + message);
            }
        });
    }

    /**
     * 预览第一帧回调
     *
     * @param zmsEngine        ZmsEngine对象实例
     * @param preview          ZmsEnginePreview
     */
    @Override
    public void onPreviewFirstFrame(ZmsEngine zmsEngine, ZmsEnginePreview preview) {
        super.onPreviewFirstFrame(zmsEngine, preview);
        AppLog.Logger.e("listener", "onPreviewFirstFrame, streamId = " + RtcStreamManager.getPreviewStreamId(manager, preview));
        // Activity 已销毁时不再处理
        if (AppLog.isActivityDestroyed(manager.activity)) {
            return;
        }
        manager.mainHandler.post(() -> {
            // 本端预览
            if (preview == manager.localPreview) {
                AppLog.Logger.e("startPreview", "推流第一帧真实渲染成功");
                return;
            }
            String streamId = RtcStreamManager.getPreviewStreamId(manager, preview);
            AppLog.Logger.e("subscribe", "拉流第一帧渲染真实渲染成功，streamId = " + streamId);
        });
    }

    /**
     * 输入流设置mode成功事件监听器
     *
     * @param zmsEngine        ZmsEngine对象实例
     * @param inputStream      输入流
     * @param streamMode       模式：如果是STREAM_MODE_PREPARE，则表明是connect成功，如果是STREAM_MODE_REAL，则表明push成功
     */
    @Override
    public void onInputStreamSetStreamChangeSuccess(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream, ZmsEngineStreamMode streamMode) {
        super.onInputStreamSetStreamChangeSuccess(zmsEngine, inputStream, streamMode);
        AppLog.Logger.e("stream_mic", "onInputStreamSetStreamChangeSuccess，onMicPushSuccess, mode = " + streamMode);
        if (AppLog.isActivityDestroyed(manager.activity)) {
            return;
        }
        manager.mainHandler.post(() -> {
            // Branches on streamMode and does not check micState. Modes other than PREPARE and
            // REAL post a block that does nothing.
            if (streamMode == ZmsEngineStreamMode.STREAM_MODE_PREPARE) {
                AppLog.Logger.e("stream_mic", "onInputStreamSetStreamChangeSuccess, connect成功");
                // prepareConnection becomes the checker's target. onMicConnected runs only if
                // isReady then reports true.
                manager.micChecker.setTarget(manager.prepareConnection);
                if (manager.micChecker.isReady()) {
                    RtcStreamManager.onMicConnected(manager);
                }
            } else if (streamMode == ZmsEngineStreamMode.STREAM_MODE_REAL) {
                AppLog.Logger.e("stream_mic", "onInputStreamSetStreamChangeSuccess, push成功");
                if (manager.eventListener != null) {
                    manager.eventListener.onMicPushSuccess();
                }
            }
        });
    }

    /**
     * 输入流设置mode断开的回调
     *
     * @param zmsEngine        ZmsEngine对象实例
     * @param inputStream      输入流
     */
    @Override
    public void onInputStreamSetStreamModeDisconnect(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream) {
        super.onInputStreamSetStreamModeDisconnect(zmsEngine, inputStream);
        AppLog.Logger.e("listener", "onInputStreamSetStreamModeDisconnect，onMicPushFail");
        if (AppLog.isActivityDestroyed(manager.activity)) {
            return;
        }
        manager.mainHandler.post(() -> {
            // Disconnect maps to a failure based on micState. 1 goes to onMicConnectFailed and 2
            // goes to onMicPushFailed, each with the fixed code -1000 and a fixed message. Any
            // other micState posts a block that does nothing.
            if (manager.micState == 1) {
                AppLog.Logger.e("stream_mic", "onInputStreamSetStreamModeDisconnect, connect失败");
                // 举手 connect 失败
                RtcStreamManager.onMicConnectFailed(manager, -1000, "connect失败，可能是主讲点击结束");
            } else if (manager.micState == 2) {
                AppLog.Logger.e("stream_mic", "onInputStreamSetStreamModeDisconnect, push失败");
                // 举手 push 失败
                RtcStreamManager.onMicPushFailed(manager, -1000, "push失败，可能是主讲点击结束");
            }
        });
    }

    /**
     * 输入流设置mode失败的回调
     *
     * @param zmsEngine        ZmsEngine对象实例
     * @param inputStream      输入流
     * @param streamMode       业务类型，见STREAM_MODE_XX
     * @param errorNo          错误ID
     * @param message          错误信息
     */
    @Override
    public void onInputStreamSetStreamModeFailed(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream, ZmsEngineStreamMode streamMode, int errorNo, String message) {
        super.onInputStreamSetStreamModeFailed(zmsEngine, inputStream, streamMode, errorNo, message);
        AppLog.Logger.e("listener", "onInputStreamSetStreamModeFailed，onMicPushFail, mode = " + streamMode + ", errNo = " + errorNo + ", msg = " + message);
        if (AppLog.isActivityDestroyed(manager.activity)) {
            return;
        }
        manager.mainHandler.post(() -> {
            // Branches on streamMode rather than micState, so the failure helper follows the mode
            // the engine reports. The engine's own errorNo and message are passed on. pushSuccess
            // is left unchanged here.
            if (streamMode == ZmsEngineStreamMode.STREAM_MODE_PREPARE) {
                AppLog.Logger.e("stream_mic", "onInputStreamSetStreamModeFailed，connect失败");
                RtcStreamManager.onMicConnectFailed(manager, errorNo, message);
            } else if (streamMode == ZmsEngineStreamMode.STREAM_MODE_REAL) {
                AppLog.Logger.e("stream_mic", "onInputStreamSetStreamModeFailed, push失败");
                RtcStreamManager.onMicPushFailed(manager, errorNo, message);
            }
        });
    }

}
