package com.baidu.homework.livecommon.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Something that lives as long as a page: bound to the page's lifecycle with {@link #observe}, it
 * is released ({@link #release()}) when the page is destroyed.
 */
public class PageLifecycleObserver implements LifecycleEventObserver {

    /** Follows {@code owner}'s lifecycle until it is destroyed. */
    public void observe(LifecycleOwner owner) {
        if (owner != null) {
            owner.getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            release();
        }
    }

    /** Frees what the page held; called when the page is destroyed. */
    public void release() {
    }
}
