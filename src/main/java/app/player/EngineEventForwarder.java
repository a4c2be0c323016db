/*
 * Adapts the ZMS engine's running-event callbacks to the PlayerListener list held by
 * VideoNewController. Most overrides first let the Robust PatchProxy check take over the call,
 * then call the superclass handler, log, and post a Runnable to controller.mainHandler, so
 * controller fields and listener callbacks are touched on that handler's thread rather than the
 * engine's. The handlers also keep controller flags in step: engineReady and pendingPlay decide
 * whether playback resumes once the engine is up. shouldUpdateTime is switched on and off by
 * first-frame, seek, buffering and completion events. The first-frame handler builds the render,
 * source and preview objects the controller holds, and it is the only code that reads or writes
 * previewPending, the one piece of state kept here.
 */
package app.player;

import app.log.AppLog;
import app.log.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.zms.callback.ZmsRunningEvent;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import com.dradenor.zms.engine_stream.ZmsEngine;
import com.dradenor.zms.engine_stream.ZmsEngineInputStream;
import com.dradenor.zms.engine_stream.ZmsEnginePreview;

import java.util.Iterator;

/**
 * Receives ZMS engine events and forwards them to the controller's listeners on the controller's handler.
 */
public class EngineEventForwarder extends ZmsRunningEvent {
    /**
     * Hook passed to every PatchProxy.proxy call in this class. When a proxy call reports
     * isSupported, the local body after it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every handler reads and writes this controller's fields directly through package access.
     * Most handlers dereference its mainHandler without a null check, so the handler must exist
     * before the engine delivers events.
     */
    final VideoNewController controller;
    /**
     * Set on the handler thread while an async preview request with reuse is outstanding.
     */
    private boolean previewPending;

    /**
     * Package-private, so only code in app.player creates a forwarder; it keeps only this one
     * controller reference.
     */
    EngineEventForwarder(VideoNewController controller) {
        this.controller = controller;
    }

    @Override
    public void onZmsEngineSuccess(ZmsEngine zmsEngine) {
        // Robust patch check: if a patch handles the call, the body below does not run. The same
        // guard sits in each posted Runnable too, so a patch can replace the engine-thread part or
        // the handler-thread part on its own.
        if (PatchProxy.proxy(new Object[]{zmsEngine}, this, changeQuickRedirect, false, 27016, new Class[]{ZmsEngine.class}, Void.TYPE).isSupported) {
            return;
        }
        // Needed because inside the anonymous Runnable, this is the Runnable, while the proxy call
        // and controller access need the forwarder.
        final EngineEventForwarder forwarder = this;
        this.controller.mainHandler.post(new Runnable() {
            public void run() {
                if (!PatchProxy.proxy(new Object[0], forwarder, changeQuickRedirect, false, 27048, new Class[0], Void.TYPE).isSupported) {
                    LogUtil.e("ZybVideoNewController", " mHasReturnedPlay= " + forwarder.controller.pendingPlay);
                    // engineReady is set before resume() so the flag is already true when resume
                    // runs. If pendingPlay is false, only the flag changes and nothing starts.
                    forwarder.controller.engineReady = true;
                    if (forwarder.controller.pendingPlay) {
                        forwarder.controller.resume();
                    }
                }
            }
        });
    }

    @Override
    public void onZmsEngineFailed(final ZmsEngine zmsEngine, final int code, final String msg) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, new Integer(code), msg}, this, changeQuickRedirect, false, 27017, new Class[]{ZmsEngine.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Logged at once on the engine's thread. In the posted Runnable, each listener gets the
        // engine's own code and msg unchanged through onError.
        LogUtil.e("ZybVideoNewController", "onZmsEngineFailed");
        final EngineEventForwarder forwarder = this;
        this.controller.mainHandler.post(new Runnable() {
            public void run() {
                if (!PatchProxy.proxy(new Object[]{new Integer(code), msg}, forwarder, changeQuickRedirect, false, 27047, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    // Listeners are called in list order on the handler thread, all with the same
                    // code and message.
                    Iterator<PlayerListener> it = forwarder.controller.listeners.iterator();
                    while (it.hasNext()) {
                        it.next().onError(code, msg);
                    }
                }
            }
        });
    }

    @Override
    public void onInputStreamConnected(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream}, this, changeQuickRedirect, false, 27020, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only logs: no controller field changes and no listener hears of a successful connection.
        super.onInputStreamConnected(zmsEngine, zmsEngineInputStream);
        LogUtil.e("ZybVideoNewController", "onInputStreamConnected");
    }

    @Override
    public void onInputStreamConnFailed(final ZmsEngine zmsEngine, final ZmsEngineInputStream zmsEngineInputStream) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream}, this, changeQuickRedirect, false, 27021, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onInputStreamConnFailed(zmsEngine, zmsEngineInputStream);
        LogUtil.e("ZybVideoNewController", "onInputStreamConnFailed");
        // A connection failure carries no code, so listeners receive the fixed pair -1 and
        // "onInputStreamConnFailed" through the same onError that engine failures use. That code
        // and text are the only way to tell the two cases apart.
        final EngineEventForwarder forwarder = this;
        this.controller.mainHandler.post(new Runnable() {
            public void run() {
                if (!PatchProxy.proxy(new Object[0], forwarder, changeQuickRedirect, false, 27044, new Class[0], Void.TYPE).isSupported) {
                    Iterator<PlayerListener> it = forwarder.controller.listeners.iterator();
                    while (it.hasNext()) {
                        it.next().onError(-1, "onInputStreamConnFailed");
                    }
                }
            }
        });
    }

    @Override
    public void onInputStreamFailed(final ZmsEngine zmsEngine, final ZmsEngineInputStream zmsEngineInputStream, final int code, final String msg) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream, new Integer(code), msg}, this, changeQuickRedirect, false, 27014, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onInputStreamFailed(zmsEngine, zmsEngineInputStream, code, msg);
        // Unlike engine failures, the code and msg here are not passed on. Listeners get the
        // argument-less onVideoInputStreamFailed instead of onError.
        final EngineEventForwarder forwarder = this;
        this.controller.mainHandler.post(new Runnable() {
            public void run() {
                if (!PatchProxy.proxy(new Object[0], forwarder, changeQuickRedirect, false, 27049, new Class[0], Void.TYPE).isSupported) {
                    LogUtil.e("ZybVideoNewController", "on video play InputStreamFailed");
                    Iterator<PlayerListener> it = forwarder.controller.listeners.iterator();
                    while (it.hasNext()) {
                        it.next().onVideoInputStreamFailed();
                    }
                }
            }
        });
    }

    @Override
    public void onInputStreamFirstFrame(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream}, this, changeQuickRedirect, false, 27013, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onInputStreamFirstFrame(zmsEngine, zmsEngineInputStream);
        LogUtil.e("ZybVideoNewController", "onInputStreamFirstFrame");
        // The whole first-frame setup runs later on the handler thread: it marks time updates on,
        // refreshes surfaces, builds render and source, gets a preview, and tells listeners
        // onFirstVideoOrAudio.
        final EngineEventForwarder forwarder = this;
        this.controller.mainHandler.post(new Runnable() {
            public void run() {
                // If the controller has no engine when the Runnable runs, nothing happens, and no
                // listener hears of the first frame.
                if (!PatchProxy.proxy(new Object[0], forwarder, changeQuickRedirect, false, 27050, new Class[0], Void.TYPE).isSupported && forwarder.controller.zmsEngine != null) {
                    forwarder.controller.shouldUpdateTime = true;
                    // Surfaces are read from whichever surface views exist now. A null view leaves
                    // the earlier surface or surface_second in surfaceMode as it was, and
                    // createStreamAVWithRenders uses whatever is there.
                    if (forwarder.controller.mainSurfaceView != null) {
                        forwarder.controller.surfaceMode.surface = forwarder.controller.mainSurfaceView.getHolder().getSurface();
                    }
                    if (forwarder.controller.secondSurfaceView != null) {
                        forwarder.controller.surfaceMode.surface_second = forwarder.controller.secondSurfaceView.getHolder().getSurface();
                    }
                    forwarder.controller.isFirstReady = true;
                    // A new render and source are built on every first-frame event, including on
                    // the extraFlag paths below that keep an existing preview.
                    forwarder.controller.videoRender = forwarder.controller.zmsEngine.createStreamAVWithRenders(forwarder.controller.surfaceMode);
                    forwarder.controller.avSource = forwarder.controller.zmsEngine.createStreamAVSource(forwarder.controller.inputStream);
                    // Four paths follow: async or sync, each split by extraFlag into reusing an
                    // existing preview or always building a new one. Each path notifies
                    // onFirstVideoOrAudio either directly, through a fresh post, or once the async
                    // callback runs.
                    if (forwarder.controller.useAsync) {
                        LogUtil.e("ZybVideoNewController", "createPreview Async");
                        if (forwarder.controller.extraFlag) {
                            // A request starts only when there is no preview and none is in
                            // flight. For example, the first event sees preview null and
                            // previewPending false, so it sets the flag and requests a preview. A
                            // second event before the callback sees previewPending true and takes
                            // the plain notification below, so two events give one preview and two
                            // notification rounds.
                            if (forwarder.controller.preview == null && !forwarder.previewPending) {
                                // Set before the request so that a repeat event skips it. Only the
                                // handler Runnable posted from this callback clears it.
                                forwarder.previewPending = true;
                                forwarder.controller.zmsEngine.createPreviewAsync(forwarder.controller.avSource, forwarder.controller.videoRender, false, zmsEnginePreview -> {
                                    if (!PatchProxy.proxy(new Object[]{zmsEnginePreview}, forwarder, changeQuickRedirect, false, 27054, new Class[]{ZmsEnginePreview.class}, Void.TYPE).isSupported) {
                                        // Stored when the callback runs. A null result leaves
                                        // preview null and start is skipped, so once
                                        // previewPending is cleared the next first-frame event
                                        // asks again.
                                        forwarder.controller.preview = zmsEnginePreview;
                                        if (forwarder.controller.preview != null) {
                                            forwarder.controller.preview.start();
                                        }
                                        // The notification and the flag reset are posted back to
                                        // mainHandler, so previewPending is written only on the
                                        // handler thread and listeners run there as well.
                                        forwarder.controller.mainHandler.post(new Runnable() {
                                            public void run() {
                                                // Cleared before the proxy check, so the flag resets
                                                // even when a patch takes over the notification.
                                                forwarder.previewPending = false;
                                                if (!PatchProxy.proxy(new Object[0], forwarder, changeQuickRedirect, false, 27055, new Class[0], Void.TYPE).isSupported) {
                                                    Iterator<PlayerListener> it = forwarder.controller.listeners.iterator();
                                                    while (it.hasNext()) {
                                                        it.next().onFirstVideoOrAudio();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                                return;
                            }
                            // Here a preview already exists or a request is pending, so no new
                            // preview is made. Listeners still hear of the first frame through a
                            // fresh post that runs after the current message.
                            forwarder.controller.mainHandler.post(new Runnable() {
                                public void run() {
                                    if (!PatchProxy.proxy(new Object[0], forwarder, changeQuickRedirect, false, 27053, new Class[0], Void.TYPE).isSupported) {
                                        Iterator<PlayerListener> it = forwarder.controller.listeners.iterator();
                                        while (it.hasNext()) {
                                            it.next().onFirstVideoOrAudio();
                                        }
                                    }
                                }
                            });
                            return;
                        }
                        // Without extraFlag, every event issues a new request without consulting
                        // previewPending. Each callback overwrites controller.preview with its own
                        // result.
                        forwarder.controller.zmsEngine.createPreviewAsync(forwarder.controller.avSource, forwarder.controller.videoRender, false, zmsEnginePreview -> {
                            if (!PatchProxy.proxy(new Object[]{zmsEnginePreview}, forwarder, changeQuickRedirect, false, 27051, new Class[]{ZmsEnginePreview.class}, Void.TYPE).isSupported) {
                                forwarder.controller.preview = zmsEnginePreview;
                                if (forwarder.controller.preview != null) {
                                    forwarder.controller.preview.start();
                                }
                                forwarder.controller.mainHandler.post(new Runnable() {
                                    public void run() {
                                        if (!PatchProxy.proxy(new Object[0], forwarder, changeQuickRedirect, false, 27052, new Class[0], Void.TYPE).isSupported) {
                                            Iterator<PlayerListener> it = forwarder.controller.listeners.iterator();
                                            while (it.hasNext()) {
                                                it.next().onFirstVideoOrAudio();
                                            }
                                        }
                                    }
                                });
                            }
                        });
                        return;
                    }
                    // Synchronous path: createPreview returns the preview directly, so listeners
                    // are told at the end of this same Runnable rather than from a callback.
                    if (forwarder.controller.extraFlag) {
                        // An existing preview is kept and not started again; only a null preview
                        // is replaced.
                        if (forwarder.controller.preview == null) {
                            forwarder.controller.preview = forwarder.controller.zmsEngine.createPreview(forwarder.controller.avSource, forwarder.controller.videoRender, false);
                            if (forwarder.controller.preview != null) {
                                forwarder.controller.preview.start();
                            }
                        }
                    } else {
                        // The preview is rebuilt on every event. If createPreview returns null,
                        // preview becomes null and start is skipped, yet listeners below are still
                        // notified.
                        forwarder.controller.preview = forwarder.controller.zmsEngine.createPreview(forwarder.controller.avSource, forwarder.controller.videoRender, false);
                        if (forwarder.controller.preview != null) {
                            forwarder.controller.preview.start();
                        }
                    }
                    Iterator<PlayerListener> it = forwarder.controller.listeners.iterator();
                    while (it.hasNext()) {
                        it.next().onFirstVideoOrAudio();
                    }
                }
            }
        });
    }

    @Override
    public void onPreviewFirstFrame(ZmsEngine zmsEngine, ZmsEnginePreview zmsEnginePreview) {
        // Runs on the engine's thread rather than posted, and no listener is told. The first
        // preview frame pauses inputStream once; after isBanxueStart is set, later preview first
        // frames change nothing while it stays true.
        if (!PatchProxy.proxy(new Object[]{zmsEngine, zmsEnginePreview}, this, changeQuickRedirect, false, 27015, new Class[]{ZmsEngine.class, ZmsEnginePreview.class}, Void.TYPE).isSupported) {
            super.onPreviewFirstFrame(zmsEngine, zmsEnginePreview);
            if (!this.controller.isBanxueStart) {
                this.controller.isBanxueStart = true;
                if (this.controller.inputStream != null) {
                    this.controller.inputStream.pause();
                }
            }
        }
    }

    @Override
    public void onCurrentPositionCallBack(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, final long position, long duration) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream, new Long(position), new Long(duration)}, this, changeQuickRedirect, false, 27025, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only position reaches the handler; duration is not forwarded. Each callback posts its
        // own captured position, so checkTimeUpdate sees the values in arrival order.
        super.onCurrentPositionCallBack(zmsEngine, zmsEngineInputStream, position, duration);
        final EngineEventForwarder forwarder = this;
        this.controller.mainHandler.post(new Runnable() {
            public void run() {
                if (!PatchProxy.proxy(new Object[]{new Long(position)}, forwarder, changeQuickRedirect, false, 27040, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                    forwarder.controller.checkTimeUpdate(position);
                }
            }
        });
    }

    @Override
    public void onCacheBufferSizeCallBack(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, final long bufferSize, long streamId) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream, new Long(bufferSize), new Long(streamId)}, this, changeQuickRedirect, false, 27026, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only bufferSize is handed to checkCacheTimeUpdate; streamId is not used.
        super.onCacheBufferSizeCallBack(zmsEngine, zmsEngineInputStream, bufferSize, streamId);
        final EngineEventForwarder forwarder = this;
        this.controller.mainHandler.post(new Runnable() {
            public void run() {
                if (!PatchProxy.proxy(new Object[]{new Long(bufferSize)}, forwarder, changeQuickRedirect, false, 27039, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                    forwarder.controller.checkCacheTimeUpdate(bufferSize);
                }
            }
        });
    }

    @Override
    public void onSeekCompleted(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream}, this, changeQuickRedirect, false, 27024, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSeekCompleted(zmsEngine, zmsEngineInputStream);
        LogUtil.e("ZybVideoNewController", "onSeekCompleted");
        final EngineEventForwarder forwarder = this;
        this.controller.mainHandler.post(new Runnable() {
            public void run() {
                if (!PatchProxy.proxy(new Object[0], forwarder, changeQuickRedirect, false, 27041, new Class[0], Void.TYPE).isSupported) {
                    // Turns time updates back on after onPreSeek turned them off. First frame and
                    // buffer end also set the flag; completion, buffer start and a qualifying
                    // pre-seek clear it.
                    forwarder.controller.shouldUpdateTime = true;
                    Iterator<PlayerListener> it = forwarder.controller.listeners.iterator();
                    while (it.hasNext()) {
                        it.next().onSeekCompleted();
                    }
                }
            }
        });
    }

    @Override
    public void onPreSeek(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, final long position) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream, new Long(position)}, this, changeQuickRedirect, false, 27032, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onPreSeek(zmsEngine, zmsEngineInputStream, position);
        final EngineEventForwarder forwarder = this;
        this.controller.mainHandler.post(new Runnable() {
            public void run() {
                // Applies only when hlsStartTime is above zero; with 0 or less, a pre-seek changes
                // nothing. Otherwise the target is kept in seekToTime, and shouldUpdateTime stays
                // false until seek completion, first frame or buffer end sets it again.
                if (!PatchProxy.proxy(new Object[]{new Long(position)}, forwarder, changeQuickRedirect, false, 27033, new Class[]{Long.TYPE}, Void.TYPE).isSupported && forwarder.controller.hlsStartTime > 0) {
                    forwarder.controller.shouldUpdateTime = false;
                    forwarder.controller.seekToTime = position;
                    LogUtil.e("ZybVideoNewController", "book preSeek position= " + position);
                }
            }
        });
    }

    @Override
    public void onCompleted(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream}, this, changeQuickRedirect, false, 27023, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCompleted(zmsEngine, zmsEngineInputStream);
        LogUtil.e("ZybVideoNewController", "onCompleted");
        final EngineEventForwarder forwarder = this;
        this.controller.mainHandler.post(new Runnable() {
            public void run() {
                if (!PatchProxy.proxy(new Object[0], forwarder, changeQuickRedirect, false, 27042, new Class[0], Void.TYPE).isSupported) {
                    // Time updates stop before listeners hear onCompleted, so a listener reacting
                    // to completion already sees them off.
                    forwarder.controller.shouldUpdateTime = false;
                    Iterator<PlayerListener> it = forwarder.controller.listeners.iterator();
                    while (it.hasNext()) {
                        it.next().onCompleted();
                    }
                }
            }
        });
    }

    @Override
    public void onFoundAiPostionCallBack(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, final long position) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream, new Long(position)}, this, changeQuickRedirect, false, 27027, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onFoundAiPostionCallBack(zmsEngine, zmsEngineInputStream, position);
        final EngineEventForwarder forwarder = this;
        this.controller.mainHandler.post(new Runnable() {
            public void run() {
                // The position is passed to every listener unchanged as onAiInteractFind.
                if (!PatchProxy.proxy(new Object[]{new Long(position)}, forwarder, changeQuickRedirect, false, 27038, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                    Iterator<PlayerListener> it = forwarder.controller.listeners.iterator();
                    while (it.hasNext()) {
                        it.next().onAiInteractFind(position);
                    }
                }
            }
        });
    }

    @Override
    public void onInputStreamNeedSwitchDefinition(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream}, this, changeQuickRedirect, false, 27029, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onInputStreamNeedSwitchDefinition(zmsEngine, zmsEngineInputStream);
        LogUtil.e("ZybVideoNewController", "检测到卡顿，需要切换清晰度");
        final EngineEventForwarder forwarder = this;
        this.controller.mainHandler.post(new Runnable() {
            public void run() {
                // Listeners get only the signal; no definition is chosen or switched here.
                if (!PatchProxy.proxy(new Object[0], forwarder, changeQuickRedirect, false, 27036, new Class[0], Void.TYPE).isSupported) {
                    Iterator<PlayerListener> it = forwarder.controller.listeners.iterator();
                    while (it.hasNext()) {
                        it.next().onInputStreamNeedSwitchDefinition();
                    }
                }
            }
        });
    }

    @Override
    public void onInputStreamSwitchDefinitionFailed(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, final ZmsEngineStreamDefinition zmsEngineStreamDefinition) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream, zmsEngineStreamDefinition}, this, changeQuickRedirect, false, 27030, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, ZmsEngineStreamDefinition.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onInputStreamSwitchDefinitionFailed(zmsEngine, zmsEngineInputStream, zmsEngineStreamDefinition);
        LogUtil.e("ZybVideoNewController", "清晰度切换失败");
        final EngineEventForwarder forwarder = this;
        this.controller.mainHandler.post(new Runnable() {
            public void run() {
                // The definition that failed is passed through to listeners unchanged.
                if (!PatchProxy.proxy(new Object[]{zmsEngineStreamDefinition}, forwarder, changeQuickRedirect, false, 27035, new Class[]{ZmsEngineStreamDefinition.class}, Void.TYPE).isSupported) {
                    Iterator<PlayerListener> it = forwarder.controller.listeners.iterator();
                    while (it.hasNext()) {
                        it.next().onInputStreamSwitchDefinitionFail(zmsEngineStreamDefinition);
                    }
                }
            }
        });
    }

    @Override
    public void onInputStreamVideoSizeChanged(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, int width, int height) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 27028, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onInputStreamVideoSizeChanged(zmsEngine, zmsEngineInputStream, width, height);
        // width and height are not passed on; a size change reaches listeners as the argument-less
        // onInputStreamEndSwitchDefinition.
        LogUtil.e("ZybVideoNewController", "切换成功");
        final EngineEventForwarder forwarder = this;
        this.controller.mainHandler.post(new Runnable() {
            public void run() {
                if (!PatchProxy.proxy(new Object[0], forwarder, changeQuickRedirect, false, 27037, new Class[0], Void.TYPE).isSupported) {
                    Iterator<PlayerListener> it = forwarder.controller.listeners.iterator();
                    while (it.hasNext()) {
                        it.next().onInputStreamEndSwitchDefinition();
                    }
                }
            }
        });
    }

    @Override
    public void onInputStreamBuffering(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, final boolean end) {
        // The proxy receives the boolean boxed as a Byte of 1 or 0, the same form the Runnable's
        // own check uses.
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream, new Byte(end ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 27022, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onInputStreamBuffering(zmsEngine, zmsEngineInputStream, end);
        LogUtil.e("ZybVideoNewController", "onInputStreamBuffering end= " + end);
        final EngineEventForwarder forwarder = this;
        this.controller.mainHandler.post(new Runnable() {
            public void run() {
                if (!PatchProxy.proxy(new Object[]{new Byte(end ? (byte) 1 : 0)}, forwarder, changeQuickRedirect, false, 27043, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    // A true end means buffering ended, matching the "end=" log. This sets playReady
                    // and sends onBufferEnd. A false end clears playReady and sends onBufferStart.
                    if (end) {
                        // This is the shouldUpdateTime flag that seek completion and first frame
                        // also switch on. The false branch below switches it off, as completion
                        // does.
                        forwarder.controller.shouldUpdateTime = true;
                        Iterator<PlayerListener> it = forwarder.controller.listeners.iterator();
                        while (it.hasNext()) {
                            it.next().onBufferEnd();
                        }
                        return;
                    }
                    forwarder.controller.shouldUpdateTime = false;
                    Iterator<PlayerListener> it2 = forwarder.controller.listeners.iterator();
                    while (it2.hasNext()) {
                        it2.next().onBufferStart();
                    }
                }
            }
        });
    }

    @Override
    public void onReleaseEngineFinished(final ZmsEngine zmsEngine) {
        // The source manager is released on the handler only while sdkEnabled is true both here
        // and when the Runnable runs. If the field is cleared in between, that release is skipped.
        if (!PatchProxy.proxy(new Object[]{zmsEngine}, this, changeQuickRedirect, false, 27018, new Class[]{ZmsEngine.class}, Void.TYPE).isSupported) {
            super.onReleaseEngineFinished(zmsEngine);
            LogUtil.e("ZybVideoNewController", "onReleaseEngineFinished mIsNeedReleaseZms= " + this.controller.sdkEnabled);
            try {
                // The only handler that checks mainHandler for null. With no handler, nothing is
                // posted and avSourceManager is not released.
                if (this.controller.sdkEnabled && this.controller.mainHandler != null) {
                    final EngineEventForwarder forwarder = this;
                    this.controller.mainHandler.post(new Runnable() {
                        public void run() {
                            // A null avSourceManager also skips the release.
                            if (!PatchProxy.proxy(new Object[0], forwarder, changeQuickRedirect, false, 27046, new Class[0], Void.TYPE).isSupported && forwarder.controller.sdkEnabled && forwarder.controller.avSourceManager != null) {
                                forwarder.controller.avSourceManager.release(new EngineReleaseCallback(forwarder));
                            }
                        }
                    });
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onInputStreamPackReceivePerBytes(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, final int bytes, final boolean isAudio) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream, new Integer(bytes), new Byte(isAudio ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 27031, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onInputStreamPackReceivePerBytes(zmsEngine, zmsEngineInputStream, bytes, isAudio);
        // Each packet callback causes its own post, so listeners see byte counts one callback at a
        // time in arrival order. isAudio is passed through with each count.
        final EngineEventForwarder forwarder = this;
        this.controller.mainHandler.post(new Runnable() {
            public void run() {
                if (!PatchProxy.proxy(new Object[]{new Integer(bytes), new Byte(isAudio ? (byte) 1 : 0)}, forwarder, changeQuickRedirect, false, 27034, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    Iterator<PlayerListener> it = forwarder.controller.listeners.iterator();
                    while (it.hasNext()) {
                        it.next().onInputStreamPackReceivePerBytes(bytes, isAudio);
                    }
                }
            }
        });
    }

    @Override
    public void onAccMobileRxTip(ZmsEngine zmsEngine, final long streamId) {
        if (!PatchProxy.proxy(new Object[]{zmsEngine, new Long(streamId)}, this, changeQuickRedirect, false, 27019, new Class[]{ZmsEngine.class, Long.TYPE}, Void.TYPE).isSupported) {
            super.onAccMobileRxTip(zmsEngine, streamId);
            AppLog.e("onAccMobileRxTip", "使用流量 tipbytes");
            final EngineEventForwarder forwarder = this;
            this.controller.mainHandler.post(new Runnable() {
                public void run() {
                    if (!PatchProxy.proxy(new Object[]{new Long(streamId)}, forwarder, changeQuickRedirect, false, 27045, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                        Iterator<PlayerListener> it = forwarder.controller.listeners.iterator();
                        while (it.hasNext()) {
                            PlayerListener next = it.next();
                            // The only handler that skips null entries in listeners; every other
                            // handler calls each entry without a check.
                            if (null != next) {
                                next.onAccMobileRxTip(streamId);
                            }
                        }
                    }
                }
            });
        }
    }
}
