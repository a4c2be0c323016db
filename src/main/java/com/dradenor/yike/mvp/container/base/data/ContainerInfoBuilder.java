/*
 * Builds a ContainerInfo fluently: the activity is fixed up front, the listener and id are
 * optional, and build passes null for either one left unset.
 */
package com.dradenor.yike.mvp.container.base.data;

import android.app.Activity;

import com.dradenor.yike.mvp.container.lifecycle.ILifeCallback;

public class ContainerInfoBuilder {
    private final Activity activity;
    private ILifeCallback statusListener;
    private String id;

    public ContainerInfoBuilder(Activity activity) {
        this.activity = activity;
    }

    public ContainerInfoBuilder setStatusListener(ILifeCallback statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    public ContainerInfoBuilder setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * ContainerInfo's constructor is package-private, so code outside this package builds one
     * here.
     */
    public ContainerInfo build() {
        return new ContainerInfo(activity, statusListener, id);
    }
}
