package com.baidu.homework.livecommon.base;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the classroom plugins. A plugin lives as long as its activity: when the activity is a
 * LifecycleOwner the plugin follows its lifecycle (subclasses override the on* hooks and call
 * super). Signal parsers the plugin registers with registerReceiver get the classroom signals
 * they ask for until unRegisterReceiver, or until the activity is destroyed.
 */
public class PluginPresenterV2<T extends Activity> implements LifecycleEventObserver {

    protected T activity;

    private final List<LcsConsumer> receivers = new ArrayList<>();

    public PluginPresenterV2(T activity) {
        this.activity = activity;
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }
    }

    public T getActivity() {
        return activity;
    }

    /** Registers a signal parser with the room's dispatcher; a repeat registration is ignored. */
    public void registerReceiver(LcsConsumer consumer) {
        if (consumer == null || receivers.contains(consumer)) {
            return;
        }
        receivers.add(consumer);
        SignalMessageDispatcher.getInstance().registerSignalConsumer(consumer);
    }

    public void unRegisterReceiver(LcsConsumer consumer) {
        if (consumer == null || !receivers.remove(consumer)) {
            return;
        }
        SignalMessageDispatcher.getInstance().unregisterSignalConsumer(consumer);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                onCreate(source);
                break;
            case ON_START:
                onStart(source);
                break;
            case ON_RESUME:
                onResume(source);
                break;
            case ON_PAUSE:
                onPause(source);
                break;
            case ON_STOP:
                onStop(source);
                break;
            case ON_DESTROY:
                onDestroy(source);
                break;
            default:
                break;
        }
    }

    /** The teacher used a control of the courseware: the plugin had better not pop anything up now. */
    public void notNeedPop() {
    }

    public void onCreate(@NonNull LifecycleOwner owner) {
    }

    public void onStart(@NonNull LifecycleOwner owner) {
    }

    public void onResume(@NonNull LifecycleOwner owner) {
    }

    public void onPause(@NonNull LifecycleOwner owner) {
    }

    public void onStop(@NonNull LifecycleOwner owner) {
    }

    /** Unregisters every parser still registered and stops following the activity. */
    public void onDestroy(@NonNull LifecycleOwner owner) {
        for (LcsConsumer consumer : new ArrayList<>(receivers)) {
            unRegisterReceiver(consumer);
        }
        owner.getLifecycle().removeObserver(this);
    }
}
