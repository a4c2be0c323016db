/*
 * Receives callbacks from the zms engine for one TrtcStreamImpl and turns them into state changes
 * on that object and calls to its eventListener. Most handlers log on the calling thread, then
 * post their work to trtcStream.mainHandler, so fields such as initStatus, publishing and
 * needStartPreviewAfterPush are changed on that handler's thread rather than on whatever thread
 * the engine calls from. Many handlers first return when AppLog reports the activity destroyed,
 * which drops the posted work entirely. The publish-connected and prepare-mode callbacks share
 * micChecker: either can mark its own condition done, and whichever of them finds
 * micChecker.isChecked() true reports mic connect success.
 */
package app.live;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.log.AppLog;
import app.stream.config.StreamSession;
import com.dradenor.zms.callback.ZmsRunningEvent;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import com.dradenor.zms.constants.ZmsEngineStreamMode;
import com.dradenor.zms.engine_stream.ZmsEngine;
import com.dradenor.zms.engine_stream.ZmsEngineInputStream;
import com.dradenor.zms.engine_stream.ZmsEngineOutputStream;
import com.dradenor.zms.engine_stream.ZmsEnginePreview;

/**
 * Keeps no state of its own beyond the TrtcStreamImpl passed at construction; every handler reads
 * and writes fields of that object.
 */
public class PlayerEventListener extends ZmsRunningEvent {
    /**
     * Owner whose handler, activity, listener and stream maps every callback uses; set once in the
     * constructor and never reassigned.
     */
    final TrtcStreamImpl trtcStream;

    PlayerEventListener(TrtcStreamImpl trtcStream) {
        this.trtcStream = trtcStream;
    }

    /**
     * The failure is logged before the destroyed-activity check, so it reaches the log even when
     * the result itself is dropped.
     */
    @Override
    public void onZmsEngineFailed(ZmsEngine zmsEngine, int errorNo, String msg) {
        AppLog.logger.e("listener", "init zmsEngine 初始化失败 code:" + errorNo + ",msg:" + msg);
        if (AppLog.isActivityDestroyed(trtcStream.activity)) {
            return;
        }
        trtcStream.mainHandler.post(() -> {
            // Status 3 marks engine failure and 2 marks success; checkInitResult reads initStatus
            // and initLog after each is set, so both must be written before that call.
            trtcStream.initStatus = 3;
            // Entries end with ";" so that several init steps sharing initLog stay separable, e.g.
            // "[engine] fail, code = 5, msg = x;".
            trtcStream.initLog.append("[engine] fail, code = ").append(errorNo).append(", msg = ").append(msg).append(";");
            trtcStream.checkInitResult();
        });
    }

    @Override
    public void onZmsEngineSuccess(ZmsEngine zmsEngine) {
        AppLog.logger.e("listener", "init zmsEngine 初始化成功");
        if (AppLog.isActivityDestroyed(trtcStream.activity)) {
            return;
        }
        trtcStream.mainHandler.post(() -> {
            trtcStream.initStatus = 2;
            trtcStream.initLog.append("[engine] success");
            trtcStream.checkInitResult();
        });
    }

    /**
     * @param frameDetail 帧内容
     */
    @Override
    public void onInputStreamFrameDetail(ZmsEngine zmsEngine, ZmsEngineInputStream stream, String frameDetail) {
        super.onInputStreamFrameDetail(zmsEngine, stream, frameDetail);
        // lowFrameRateStrategy is read on the callback thread, not the handler thread; while it is
        // true every frame detail is dropped before it reaches handleSampleData.
        if (trtcStream.lowFrameRateStrategy) {
            AppLog.logger.i("listener", "onInputStreamFrameDetail return because of media reduce experience ");
            return;
        }
        AppLog.logger.i("listener", "onInputStreamFrameDetail  ");
        // Unlike most handlers, the frame detail is handled directly on the callback thread
        // without posting to mainHandler.
        trtcStream.handleSampleData(frameDetail);
    }

    /**
     * 卡顿回调
     *
     * @param end true when buffering ends
     */
    @Override
    public void onInputStreamBuffering(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, boolean end) {
        super.onInputStreamBuffering(zmsEngine, zmsEngineInputStream, end);
        AppLog.logger.e("listener", "收到网络较差回调，提示用户切换清晰度");
        // There is no destroyed-activity check here, so the toast runnable is posted even after
        // the activity is gone. end is true when buffering ends, which posts nothing.
        if (end) {
            return;
        }
        // The listener is checked inside the runnable, so a listener cleared between posting and
        // running is not called.
        trtcStream.mainHandler.post(() -> {
            if (trtcStream.eventListener != null) {
                trtcStream.eventListener.netIsBadToast();
            }
        });
    }

    @Override
    public void onPreviewSuccess(ZmsEngine zmsEngine, ZmsEnginePreview zmsEnginePreview) {
        super.onPreviewSuccess(zmsEngine, zmsEnginePreview);
        // Only logs; there is no destroyed-activity check, and buildStreamName runs on the handler
        // thread.
        trtcStream.mainHandler.post(() -> {
            AppLog.logger.e("listener", "onPreviewSuccess, streamId = " + trtcStream.buildStreamName(zmsEnginePreview));
        });
    }

    /**
     * engine的预览失败
     *
     * @param preview   预览对应的渲染view ,区分是否本地预览
     */
    @Override
    public void onPreviewFailed(ZmsEngine zmsEngine, ZmsEnginePreview preview, int errorNo, String msg) {
        super.onPreviewFailed(zmsEngine, preview, errorNo, msg);
        if (AppLog.isActivityDestroyed(trtcStream.activity)) {
            return;
        }
        trtcStream.mainHandler.post(() -> {
            AppLog.logger.e("listener", "onPreviewFailed, streamId = " + trtcStream.buildStreamName(preview) + ", errorNo: " + errorNo + ", msg = " + msg);
            // Compared by reference: only the exact localPreview object counts as the local camera
            // preview, and its failure is reported as a camera open failure.
            if (preview == trtcStream.localPreview) {
                AppLog.logger.e("startPreview", "preview fail, 推流失败");
                trtcStream.onCameraOpenFail();
            }
            // Runs for local and remote previews alike, so a local preview with a stream name is
            // logged a second time under the subscribe tag.
            String streamId = trtcStream.buildStreamName(preview);
            if (streamId != null) {
                AppLog.logger.e("subscribe", "拉流预览失败，streamId: " + streamId + ", errorNo: " + errorNo + ", msg = " + msg);
            }
        });
    }

    @Override
    public void onPreviewFirstFrame(ZmsEngine zmsEngine, ZmsEnginePreview zmsEnginePreview) {
        super.onPreviewFirstFrame(zmsEngine, zmsEnginePreview);
        if (AppLog.isActivityDestroyed(trtcStream.activity)) {
            return;
        }
        trtcStream.mainHandler.post(() -> {
            AppLog.logger.e("listener", "onPreviewFirstFrame, streamId = " + trtcStream.buildStreamName(zmsEnginePreview));
            // The local preview stops after logging; no listener is called from this handler for
            // any preview, because remote first-frame notification comes from
            // onInputStreamFirstFrame.
            if (zmsEnginePreview == trtcStream.localPreview) {
                AppLog.logger.e("startPreview", "推流第一帧真实渲染成功");
                return;
            }
            String streamId = trtcStream.buildStreamName(zmsEnginePreview);
            AppLog.logger.e("subscribe", "拉流第一帧渲染真实渲染成功，streamId = " + streamId);
        });
    }

    /**
     * Connected, conn-failed, reconnected and disconnect for input streams only log the stream id
     * and change no state.
     */
    @Override
    public void onInputStreamConnected(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
        trtcStream.mainHandler.post(() -> {
            AppLog.logger.e("listener", "onInputStreamConnected, streamId = " + trtcStream.findStreamIdByInput(zmsEngineInputStream));
        });
    }

    @Override
    public void onInputStreamFailed(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, int errorNo, String msg) {
        if (AppLog.isActivityDestroyed(trtcStream.activity)) {
            return;
        }
        trtcStream.mainHandler.post(() -> {
            AppLog.logger.e("listener", "onInputStreamFailed, streamId = " + trtcStream.findStreamIdByInput(zmsEngineInputStream));
            String streamId = trtcStream.findStreamIdByInput(zmsEngineInputStream);
            // A null id means the input stream is not mapped to any stream id here, so nothing is
            // reported to the listener.
            if (streamId != null) {
                AppLog.logger.e("onPlayFail", "streamId: " + streamId + ", errorNo: " + errorNo + ", msg = " + msg);
                AppLog.logStatus("拉流失败");
                if (trtcStream.eventListener != null) {
                    // The third argument to onPlayFail is always 0 from this path.
                    trtcStream.eventListener.onPlayFail(errorNo, streamId, 0);
                }
            }
        });
    }

    @Override
    public void onInputStreamConnFailed(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
        super.onInputStreamConnFailed(zmsEngine, zmsEngineInputStream);
        trtcStream.mainHandler.post(() -> {
            AppLog.logger.e("listener", "onInputStreamConnFailed, streamId = " + trtcStream.findStreamIdByInput(zmsEngineInputStream));
        });
    }

    @Override
    public void onInputStreamReconnected(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
        trtcStream.mainHandler.post(() -> {
            AppLog.logger.e("listener", "onInputStreamReconnected, streamId = " + trtcStream.findStreamIdByInput(zmsEngineInputStream));
        });
    }

    @Override
    public void onInputStreamDisconnect(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
        trtcStream.mainHandler.post(() -> {
            AppLog.logger.e("listener", "onInputStreamDisconnect, streamId = " + trtcStream.findStreamIdByInput(zmsEngineInputStream));
        });
    }

    @Override
    public void onInputStreamFirstFrame(ZmsEngine zmsEngine, ZmsEngineInputStream stream) {
        // Two runnables are posted to the same handler; Handler runs undelayed posts in order, so
        // onPlaySuccess is delivered before onFirstFrame for the same stream.
        super.onInputStreamFirstFrame(zmsEngine, stream);
        if (AppLog.isActivityDestroyed(trtcStream.activity)) {
            return;
        }
        trtcStream.mainHandler.post(() -> {
            AppLog.logger.e("listener", "onInputStreamFirstFrame, streamId = " + trtcStream.findStreamIdByInput(stream));
            String streamId = trtcStream.findStreamIdByInput(stream);
            if (streamId != null) {
                AppLog.logger.e("subscribe", "拉流成功，streamId: " + streamId + " stream name" + stream.getStreamName());
                AppLog.logStatus("拉流成功");
                if (trtcStream.eventListener != null) {
                    trtcStream.eventListener.onPlaySuccess(streamId);
                }
            }
        });
        // Records the first frame, then decides whether to notify and whether to rebind the remote
        // preview to its surface.
        trtcStream.mainHandler.post(() -> {
            String streamId = trtcStream.findStreamIdByInput(stream);
            if (streamId != null) {
                // The id is added before the mute check, so a muted stream is still recorded as
                // having produced its first frame.
                trtcStream.firstFrameIds.add(streamId);
                StreamSession session = trtcStream.getStreamConfig(streamId);
                SurfaceView surfaceView = trtcStream.surfaceViews.get(streamId);
                // When the session's input stream has video muted, both the onFirstFrame callback
                // and the preview rebind are skipped.
                if (session != null && session.inputStream != null && session.inputStream.isVideoMuted()) {
                    AppLog.logger.e("subscribe", "因为video已经mute，所以不给第一帧回调，streamId = " + streamId);
                    return;
                }
                AppLog.logger.e("subscribe", "拉流第一帧渲染，streamId = " + streamId);
                if (trtcStream.eventListener != null) {
                    trtcStream.eventListener.onFirstFrame(streamId);
                }
                // A stream whose id equals config.userId is the local user's own stream and is
                // never rebound here.
                boolean isLocalPreviewStream = streamId.equals(trtcStream.config.userId);
                if (!isLocalPreviewStream && session != null) {
                    if (surfaceView != null && surfaceView.getHolder() != null) {
                        SurfaceHolder holder = surfaceView.getHolder();
                        // Rebinding happens only when the surface exists and is valid; otherwise
                        // the preview stays as it was, with no retry.
                        if (holder.getSurface() != null && holder.getSurface().isValid()) {
                            trtcStream.rebindSubscribePreview(session, holder);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onOutputStreamConnected(ZmsEngine zmsEngine, ZmsEngineOutputStream zmsEngineOutputStream) {
        // Logged before the destroyed-activity check, so it appears even when the result is
        // dropped.
        AppLog.logger.e("listener", "OnOutputStreamConnected");
        if (AppLog.isActivityDestroyed(trtcStream.activity)) {
            return;
        }
        trtcStream.mainHandler.post(() -> {
            AppLog.logger.e("onPublishSuccess", "streamId:" + trtcStream.config.userId);
            // State 1 is the mic connect phase: this callback marks pushChecker done, and success
            // is announced only if micChecker is now checked. Otherwise nothing more happens here
            // and publishing is not set, leaving the prepare-mode success callback to complete the
            // check.
            if (trtcStream.micPublishState == 1) {
                trtcStream.micChecker.onConditionDone(trtcStream.pushChecker);
                AppLog.logger.e("stream_mic_async", "onPublishSuccess, 推流成功, 检查是否举手成功");
                if (trtcStream.micChecker.isChecked()) {
                    trtcStream.notifyMicConnectSuccess();
                    return;
                }
            } else {
                // Every state other than 1, including 2, is handled as an ordinary publish
                // success.
                AppLog.logStatus("推流成功");
                if (trtcStream.eventListener != null) {
                    trtcStream.eventListener.onPublishSuccess(trtcStream.config.userId);
                }
                // publishing is set after the listener is notified, so a listener reading it
                // during onPublishSuccess still sees the previous value.
                trtcStream.publishing = true;
                if (trtcStream.localSurfaceView != null) {
                    if (trtcStream.localSurfaceView.getHolder() != null ) {
                        SurfaceHolder holder = trtcStream.localSurfaceView.getHolder();
                        if(holder.getSurface() != null && holder.getSurface().isValid()){
                            AppLog.logger.e("startPublish", "推流成功后，surface不为空主动触发一次渲染mNeedStartPreviewAfterPush= "+trtcStream.needStartPreviewAfterPush );
                            // With a valid surface, the first connection while the flag is false
                            // binds nothing but sets the flag; every later connection then binds
                            // the local render. An invalid surface leaves the flag unchanged.
                            if(trtcStream.needStartPreviewAfterPush){
                                trtcStream.bindLocalRender(holder);
                            }
                            trtcStream.needStartPreviewAfterPush = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * Output conn-failed, disconnect and reconnected only log; publishing is not cleared and no
     * listener is called.
     */
    @Override
    public void onOutputStreamConnFailed(ZmsEngine zmsEngine, ZmsEngineOutputStream zmsEngineOutputStream) {
        super.onOutputStreamConnFailed(zmsEngine, zmsEngineOutputStream);
        AppLog.logger.e("listener", "onOutputStreamConnFailed");

    }

    @Override
    public void onOutputStreamDisconnect(ZmsEngine zmsEngine, ZmsEngineOutputStream zmsEngineOutputStream) {
        AppLog.logger.e("listener", "onOutputStreamDisconnect");
    }

    @Override
    public void onOutputStreamReconnected(ZmsEngine zmsEngine, ZmsEngineOutputStream zmsEngineOutputStream) {
        AppLog.logger.e("listener", "onOutputStreamReconnected");
    }

    @Override
    public void onOutputStreamFailed(ZmsEngine zmsEngine, ZmsEngineOutputStream zmsEngineOutputStream, int errorNo, String msg) {
        AppLog.logger.e("listener", "onOutputStreamFailed");
        if (AppLog.isActivityDestroyed(trtcStream.activity)) {
            return;
        }
        trtcStream.mainHandler.post(() -> {
            AppLog.logger.e("onPublishFailed", "errorNo: " + errorNo + ", msg = " + msg);
            // publishing is cleared for every mic state before the failure is routed.
            trtcStream.publishing = false;
            // State 1 reports a connect failure and state 2 a push failure; any other state goes
            // to onPublishFailed, whose arguments are ordered message first, then code.
            if (trtcStream.micPublishState == 1) {
                AppLog.logger.e("stream_mic_async", "onPublishFailed, connect失败");
                trtcStream.notifyMicConnectFail(errorNo, msg);
            } else if (trtcStream.micPublishState == 2) {
                AppLog.logger.e("stream_mic_async", "onPublishFailed, push失败");
                trtcStream.notifyMicPushFail(errorNo, msg);
            } else {
                if (trtcStream.eventListener != null) {
                    trtcStream.eventListener.onPublishFailed(msg, errorNo);
                }
            }
        });
    }

    /**
     * A change in video size is taken as the end of a definition switch; the width and height are
     * logged nowhere and are not forwarded.
     */
    @Override
    public void onInputStreamVideoSizeChanged(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, int videoWidth, int videoHeigh) {
        super.onInputStreamVideoSizeChanged(zmsEngine, zmsEngineInputStream, videoWidth, videoHeigh);
        AppLog.logger.i("listener", "清晰度切换结束");
        trtcStream.mainHandler.post(() -> {
            if (trtcStream.eventListener != null) {
                trtcStream.eventListener.onInputStreamEndSwitchDefinition();
            }
        });
    }

    @Override
    public void onInputStreamStartSwitchDefinition(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
        // Start, failure and need-switch events for definition switching are each forwarded
        // unchanged to the matching listener method on the handler thread.
        super.onInputStreamStartSwitchDefinition(zmsEngine, zmsEngineInputStream);
        AppLog.logger.i("listener", "清晰度开始切换（rtmp使用）");
        trtcStream.mainHandler.post(() -> {
            if (trtcStream.eventListener != null) {
                trtcStream.eventListener.onInputStreamStartSwitchDefinition();
            }
        });
    }

    @Override
    public void onReleaseEngineFinished(ZmsEngine zmsEngine) {
        // Only logs; no fields of trtcStream are reset here.
        super.onReleaseEngineFinished(zmsEngine);
        AppLog.logger.e("releaseSdk", "zmsEngine 释放成功");
    }

    @Override
    public void onInputStreamSwitchDefinitionFailed(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, ZmsEngineStreamDefinition definition) {
        super.onInputStreamSwitchDefinitionFailed(zmsEngine, zmsEngineInputStream, definition);
        AppLog.logger.i("listener", "清晰度切换失败");
        trtcStream.mainHandler.post(() -> {
            if (trtcStream.eventListener != null) {
                trtcStream.eventListener.onInputStreamSwitchDefinitionFail(definition);
            }
        });
    }

    /**
     * 检测到卡顿，需要提示切换清晰度
     */
    @Override
    public void onInputStreamNeedSwitchDefinition(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
        super.onInputStreamNeedSwitchDefinition(zmsEngine, zmsEngineInputStream);
        AppLog.logger.i("listener", "检测到卡顿，需要切换清晰度");
        trtcStream.mainHandler.post(() -> {
            if (trtcStream.eventListener != null) {
                trtcStream.eventListener.onInputStreamNeedSwitchDefinition();
            }
        });
    }

    /**
     * 回调播放模块接收数据速率
     */
    @Override
    public void onInputStreamPackReceivePerBytes(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, int packReceivePerBytes, boolean isShouldShowReceiving) {
        // Both values are forwarded unchanged; the log labels the rate as kb/s.
        super.onInputStreamPackReceivePerBytes(zmsEngine, zmsEngineInputStream, packReceivePerBytes, isShouldShowReceiving);
        AppLog.logger.i("listener", "回调数据接收速率：" + packReceivePerBytes + "kb/s" + "是否展示：" + isShouldShowReceiving);
        trtcStream.mainHandler.post(() -> {
            if (trtcStream.eventListener != null) {
                trtcStream.eventListener.onInputStreamPackReceivePerBytes(packReceivePerBytes, isShouldShowReceiving);
            }
        });

    }

    @Override
    public void onInputStreamSetStreamModeFailed(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream,
                                                 ZmsEngineStreamMode mode, int errNo, String msg) {
        // Routes by mode rather than by micPublishState: PREPARE is a connect failure, REAL a push
        // failure, and any other mode is ignored.
        super.onInputStreamSetStreamModeFailed(zmsEngine, zmsEngineInputStream, mode, errNo, msg);
        if (AppLog.isActivityDestroyed(trtcStream.activity)) {
            return;
        }
        trtcStream.mainHandler.post(() -> {
            AppLog.logger.e("listener", "onInputStreamSetStreamModeFailed，onMicPushFail, mode = " + mode + ", errNo = " + errNo + ", msg = " + msg);
            if (mode == ZmsEngineStreamMode.STREAM_MODE_PREPARE) {
                AppLog.logger.e("stream_mic_async", "onInputStreamSetStreamModeFailed，connect失败");
                trtcStream.notifyMicConnectFail(errNo, msg);
            } else if (mode == ZmsEngineStreamMode.STREAM_MODE_REAL) {
                AppLog.logger.e("stream_mic_async", "onInputStreamSetStreamModeFailed, push失败");
                trtcStream.notifyMicPushFail(errNo, msg);
            }
        });
    }

    @Override
    public void onInputStreamSetStreamChangeSuccess(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, ZmsEngineStreamMode mode) {
        super.onInputStreamSetStreamChangeSuccess(zmsEngine, zmsEngineInputStream, mode);
        if (AppLog.isActivityDestroyed(trtcStream.activity)) {
            return;
        }
        trtcStream.mainHandler.post(() -> {
            AppLog.logger.e("stream_mic_async", "onInputStreamSetStreamChangeSuccess，onMicPushSuccess, mode = " + mode);
            // PREPARE success marks changeChecker done; together with onOutputStreamConnected
            // marking pushChecker, connect success is announced by whichever callback finds
            // micChecker checked.
            if (mode == ZmsEngineStreamMode.STREAM_MODE_PREPARE) {
                AppLog.logger.e("stream_mic_async", "onInputStreamSetStreamChangeSuccess, connect成功");
                trtcStream.micChecker.onConditionDone(trtcStream.changeChecker);
                if (trtcStream.micChecker.isChecked()) {
                    trtcStream.notifyMicConnectSuccess();
                }
            } else if (mode == ZmsEngineStreamMode.STREAM_MODE_REAL) {
                // REAL success is reported straight to the listener without touching micChecker or
                // micPublishState.
                AppLog.logger.e("stream_mic_async", "onInputStreamSetStreamChangeSuccess, push成功");
                if (trtcStream.eventListener != null) {
                    trtcStream.eventListener.onMicPushSuccess();
                }
            }
        });
    }

    @Override
    public void onInputStreamSetStreamModeDisconnect(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
        super.onInputStreamSetStreamModeDisconnect(zmsEngine, zmsEngineInputStream);
        // Logged before the destroyed-activity check, so the disconnect is recorded even when no
        // failure is delivered.
        AppLog.logger.e("listener", "onInputStreamSetStreamModeDisconnect，onMicPushFail");
        if (AppLog.isActivityDestroyed(trtcStream.activity)) {
            return;
        }
        trtcStream.mainHandler.post(() -> {
            // Routes by micPublishState, as the publish-failure handler does: state 1 gives a
            // connect failure and state 2 a push failure, both with code -1000; any other state
            // reports nothing.
            if (trtcStream.micPublishState == 1) {
                AppLog.logger.e("stream_mic_async", "onInputStreamSetStreamModeDisconnect, connect失败");
                trtcStream.notifyMicConnectFail(-1000, "connect失败，可能是主讲点击结束");
            } else if (trtcStream.micPublishState == 2) {
                AppLog.logger.e("stream_mic_async", "onInputStreamSetStreamModeDisconnect, push失败");
                trtcStream.notifyMicPushFail(-1000, "push失败，可能是主讲点击结束");
            }
        });


    }

    @Override
    public void onAccMobileRxTip(ZmsEngine zmsEngine, long tip) {
        // The tip value is passed through unchanged to the listener on the handler thread.
        super.onAccMobileRxTip(zmsEngine, tip);
        AppLog.logger.e("onAccMobileRxTip", "使用流量 tip");
        if (AppLog.isActivityDestroyed(trtcStream.activity)) {
            return;
        }
        trtcStream.mainHandler.post(() -> {
            if (trtcStream.eventListener != null) {
                trtcStream.eventListener.onAccMobileRxTip(tip);
            }
        });
    }
}
