package com.dradenor.yike.mvp.container.lifecycle;

import android.view.View;

import logging.Logger;

/** An {@link ILifeCallback} that only logs, for the container of the given id. */
public class LifeCallbackAdapter implements ILifeCallback {
    private static final Logger L = new Logger("container", true);
    protected final String containerId;

    public LifeCallbackAdapter(String containerId) {
        this.containerId = containerId;
    }

    @Override
    public void onViewCreated(View contentView) {
        L.d("LifeCallbackAdapter", containerId + " onViewCreated");
    }

    @Override
    public void onDestroyed() {
        L.d("LifeCallbackAdapter", containerId + " onDestroyed");
    }
}
