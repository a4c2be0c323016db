package com.dradenor.yike.mvp.container.base.data;

import android.app.Activity;

import com.dradenor.yike.mvp.container.lifecycle.ILifeCallback;

/** What a container view is built with: its activity, its id and whom it tells of its life. */
public class ContainerInfo {
    private final Activity activityContext;
    private final ILifeCallback statusListener;
    private final String id;

    ContainerInfo(Activity activityContext, ILifeCallback statusListener, String id) {
        this.activityContext = activityContext;
        this.statusListener = statusListener;
        this.id = id;
    }

    public Activity getActivityContext() {
        return activityContext;
    }

    public ILifeCallback getStatusListener() {
        return statusListener;
    }

    public String getId() {
        return id;
    }
}
