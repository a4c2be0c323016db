package com.dradenor.yike.mvp.container.base;

import com.dradenor.yike.mvp.container.base.data.ContainerInfo;

import org.json.JSONObject;

import logging.Logger;

/**
 * A container's view: load builds it and hands it to the container through the info's status
 * listener, update feeds it data, clearResource lets it go.
 */
public abstract class AbsLifeCycleContainerView {
    private static final Logger L = new Logger("container", true);
    protected final ContainerInfo containerInfo;
    private ContainerStatus containerStatus;

    public AbsLifeCycleContainerView(ContainerInfo containerInfo) {
        this.containerInfo = containerInfo;
    }

    public ContainerInfo getContainerInfo() {
        return containerInfo;
    }

    public abstract void onLifeCycleChange(LifeOperate operate, JSONObject data);

    public abstract void runNormalCommand(String command, String arg);

    public abstract void release();

    public void load() {
        onLifeCycleChange(LifeOperate.LOAD, null);
    }

    public void update(JSONObject data) {
        onLifeCycleChange(LifeOperate.UPDATE, data);
    }

    public void clearResource() {
        release();
    }

    /** The AI closes the container's page: its view is let go. */
    public void closeByAi() {
        clearResource();
    }

    public void updateContainerStatus(ContainerStatus status) {
        containerStatus = status;
    }

    public ContainerStatus getContainerStatus() {
        return containerStatus;
    }

    public void log(String text) {
        L.d(getClass().getSimpleName(), text);
    }
}
