package com.baidu.homework.livecommon.baseroom.component.service;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import component.ComponentHost;

/**
 * Base of a room's component services. A service is made with the room's host
 * ({@code controllerProvider}, whose context is the room's activity); {@link #install()}
 * registers it in the host under every interface it implements, so others find it by interface
 * (ServiceLocator), and ties it to the room's lifecycle. Subclasses override the on* hooks
 * (calling super) and free what they hold in {@link #release()}, which runs when the room is
 * destroyed and takes the service out of the host.
 */
public abstract class AbsComponentService implements LifecycleEventObserver {

    protected ComponentHost controllerProvider;
    private boolean installed;
    protected Handler handler;

    public AbsComponentService(ComponentHost controllerProvider) {
        this.controllerProvider = controllerProvider;
    }

    public ComponentHost getHost() {
        return controllerProvider;
    }

    /** Registers this service in its host and follows the room's lifecycle; returns itself. */
    public AbsComponentService install() {
        if (installed || controllerProvider == null) {
            return this;
        }
        installed = true;
        controllerProvider.register(this);
        if (controllerProvider.getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) controllerProvider.getContext()).getLifecycle().addObserver(this);
        }
        return this;
    }

    /** Makes {@link #handler}, on the main thread, for services that post delayed work. */
    protected void prepareHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public boolean isInstalled() {
        return installed;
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
                source.getLifecycle().removeObserver(this);
                onDestroy(source);
                break;
            default:
                break;
        }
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

    /** The room is gone: the service is released. */
    public void onDestroy(@NonNull LifecycleOwner owner) {
        release();
    }

    /** Takes the service out of its host; subclasses free their own things and call super. */
    public void release() {
        if (installed && controllerProvider != null) {
            controllerProvider.unregister(this);
        }
        installed = false;
    }
}
