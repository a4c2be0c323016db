package com.syronix.airclass.live.plugin.lcs.dispatcher;

import androidx.annotation.MainThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import app.delay.DelayScheduler;
import filterlog.FilterLog;
import app.lcs.connector.LcsConnectorStrategy;
import app.lcs.connector.HybridPageListener;
import app.lcs.connector.SignalConfig;
import app.signal.api.SignalModel;
import app.signal.filter.SignalFilterChain;
import lcs.message.LcsModel;

/**
 * The room's signal dispatcher: {@link #getInstance()} is the one the live and playback rooms
 * share, {@link #create()} makes a separate one (the AI room's). {@link #start} configures it for
 * a lesson and makes it ready, so the signals that came in before (and all later ones) go to the
 * consumers registered for their numbers. Interceptors and filters may drop a signal before it is
 * dispatched; {@link #release()} forgets the consumers and the connection's settings, and the
 * shared one is made anew for the next room, so signals its room held back (before it was ready,
 * or for the video delay) never reach another room.
 */
public class SignalMessageDispatcher extends RealSignalMessageDispatcher {

    /** Looks at a signal before dispatch; true keeps it from every consumer. */
    public interface Interceptor {
        boolean intercept(LcsModel model);
    }

    /** Looks at a signal while it is filtered; true drops it. */
    public interface Filter {
        boolean filter(LcsModel model);
    }

    private static volatile SignalMessageDispatcher instance;

    /** The {@code from} of a signal the video delay (DelayScheduler) gives back. */
    static final int FROM_DELAY = 5;

    private final List<Interceptor> interceptors = new ArrayList<>();
    private final List<Filter> filters = new ArrayList<>();
    private boolean playbackMode;
    private boolean keepOrder;
    private boolean autoParse = true;
    private boolean autoBatch;
    private SignalConfig config;
    private boolean connected;
    /** The signals this dispatcher took in (held weakly); one coming back from the video delay must be one of them. */
    private final Set<LcsModel> taken = Collections.newSetFromMap(new WeakHashMap<LcsModel, Boolean>());

    public static SignalMessageDispatcher getInstance() {
        if (instance == null) {
            synchronized (SignalMessageDispatcher.class) {
                if (instance == null) {
                    instance = new SignalMessageDispatcher();
                }
            }
        }
        return instance;
    }

    /** A dispatcher of its own, apart from the shared one. */
    public static SignalMessageDispatcher create() {
        return new SignalMessageDispatcher();
    }

    public SignalMessageDispatcher setPlaybackMode(boolean playbackMode) {
        this.playbackMode = playbackMode;
        return this;
    }

    public boolean isPlaybackMode() {
        return playbackMode;
    }

    public SignalMessageDispatcher setKeepOrder(boolean keepOrder) {
        this.keepOrder = keepOrder;
        return this;
    }

    public boolean isKeepOrder() {
        return keepOrder;
    }

    /** Whether incoming signal texts are parsed into models and dispatched one by one. */
    public SignalMessageDispatcher setAutoParse(boolean autoParse) {
        this.autoParse = autoParse;
        return this;
    }

    /** Whether a list of incoming signals also goes to batch consumers in one call. */
    public SignalMessageDispatcher setAutoBatch(boolean autoBatch) {
        this.autoBatch = autoBatch;
        return this;
    }

    public SignalMessageDispatcher addInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
        return this;
    }

    public SignalMessageDispatcher addFilter(Filter filter) {
        if (filter != null) {
            filters.add(filter);
        }
        return this;
    }

    /** The settings of the lesson this dispatcher was started for; null before start. */
    public SignalConfig getConfig() {
        return config;
    }

    /**
     * Configures the dispatcher for the lesson in {@code config} and makes it ready: signals held
     * back until now are dispatched.
     */
    @MainThread
    public void start(SignalConfig config) {
        this.config = config;
        if (config != null) {
            configure(config.lessonId, config.uid);
        }
        setReady(true);
        if (config != null && !playbackMode) {
            // A live class's signals come over the long connection; a playback brings its own.
            connected = true;
            // The connector the room chose (LcsConnectorStrategy's flags): classic or Rust.
            LcsConnectorStrategy.INSTANCE.connect(config, new HybridPageListener() {
                @Override
                public void onMessage(List<String> messages) {
                    onSignalTexts(messages, LcsModel.DISPATCH_MSG_FROM_LCS);
                }
            });
        }
    }

    /**
     * Starts the dispatcher for a live room (the default filters on, the room's lesson and room id,
     * the student client) as the rooms do when they enter.
     */
    @MainThread
    public void startRoom(long courseId, long lessonId, long liveRoomId) {
        SignalFilterChain.getInstance().initDefaultFilters();
        SignalConfig config = new SignalConfig();
        config.courseId = courseId;
        config.lessonId = lessonId;
        config.liveRoomId = liveRoomId;
        config.roomId = liveRoomId;
        config.clientType = 2;
        start(config);
    }

    /** Receives the connection's ordered messages instead of this dispatcher (the AI room's reader). */
    public SignalMessageDispatcher setCallback(SignalModel callback) {
        if (callback != null) {
            LcsConnectorStrategy.INSTANCE.setOrderedMessageCallback(callback);
        }
        LcsConnectorStrategy.INSTANCE.enableOrderedMessageChannel(callback != null);
        return this;
    }

    /** Whether the long connection of this dispatcher is up. */
    public boolean isConnected() {
        return connected && LcsConnectorStrategy.INSTANCE.isLcsConnected();
    }

    /** Dispatches one parsed signal (after the interceptors and filters). */
    public void dispatch(LcsModel model) {
        if (model == null) {
            return;
        }
        for (Interceptor interceptor : new ArrayList<>(interceptors)) {
            if (interceptor.intercept(model)) {
                return;
            }
        }
        dispatchSignalMessage(model);
    }

    /**
     * Signal texts from a connection: parsed and dispatched one by one, and, when batching is on
     * and several came together, handed to the batch consumers in one call as well.
     */
    public void onSignalTexts(List<String> texts, int from) {
        if (texts == null || texts.isEmpty() || !autoParse) {
            return;
        }
        List<LcsModel> models = new ArrayList<>();
        for (String text : texts) {
            LcsModel model = LcsModel.parseJsonToModel(text, config != null ? config.uid : 0L);
            if (model == null) {
                continue;
            }
            model.from = from;
            if (from == LcsModel.DISPATCH_MSG_FROM_LCS) {
                model.originFrom = from;
            }
            models.add(model);
        }
        if (autoBatch && models.size() > 1) {
            batchDispatchMessages(models);
        }
        for (LcsModel model : models) {
            dispatch(model);
        }
    }

    @Override
    public boolean isFiltered(LcsModel model) {
        for (Filter filter : new ArrayList<>(filters)) {
            if (filter.filter(model)) {
                return true;
            }
        }
        Map<String, Object> params = new HashMap<>();
        // This connection keeps its data centre; the duplicate filter asks.
        params.put("isChangedIdc", Boolean.FALSE);
        if (config != null) {
            params.put("room_id", String.valueOf(config.liveRoomId));
        }
        return SignalFilterChain.getInstance().isFiltered(model, params) || super.isFiltered(model);
    }

    /** A signal the video delay gives back goes on only if it was held back by this dispatcher's room. */
    @Override
    public void dispatchSignalMessage(LcsModel model) {
        if (model == null) {
            return;
        }
        if (model.from == FROM_DELAY && model.isExecuteDelayed()) {
            if (!taken.contains(model)) {
                FilterLog.i("Signal-Dispatcher", "delayed signal of a room that is gone dropped: sigNo = " + model.sign_no);
                return;
            }
        } else {
            taken.add(model);
        }
        super.dispatchSignalMessage(model);
    }

    public boolean hasConsumer(int signalNo) {
        return hasConsumers(signalNo);
    }

    /** The video delay changed: signals that wait for it are held that many seconds. */
    public void updateDelayTime(int seconds, boolean fromNetwork, String networkInfo) {
        DelayScheduler.getInstance().setDelayTime(seconds, fromNetwork, networkInfo);
    }

    @Override
    public void release() {
        super.release();
        interceptors.clear();
        filters.clear();
        playbackMode = false;
        keepOrder = false;
        config = null;
        if (connected) {
            connected = false;
            LcsConnectorStrategy.INSTANCE.release();
        }
        setReady(false);
        taken.clear();
        synchronized (SignalMessageDispatcher.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
