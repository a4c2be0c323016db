/*
 * An abstract container adds itself to its ContainerManager in the constructor and removes itself
 * in release, holding fields that other code sets and reads between those two calls. The fields
 * are the status it has, the status it should reach, its level and whether it is ready on its own.
 * Subclasses supply injectData, and log tags each line with the runtime subclass's name.
 */
package com.dradenor.yike.mvp.container.base;

import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.plugin.ppt.util.FeAction;

import logging.Logger;

/**
 * A container in the room's interaction area, known to its {@link ContainerManager} by its id
 * from construction until release.
 */
public abstract class AbsAppContainer {
    private static final Logger L = new Logger("container", true);
    private final ContainerManager manager;
    private final String containerId;
    /**
     * Starts null until a caller sets it, and setting it leaves shouldStatus alone, so the two can
     * differ.
     */
    private ContainerStatus currentStatus;
    private ContainerStatus shouldStatus;
    private ContainerLevel containerLevel;
    private boolean selfReady;

    public AbsAppContainer(ContainerManager manager, String containerId) {
        this.manager = manager;
        this.containerId = containerId;
        // Runs inside the base constructor, so the manager gets this object before any subclass
        // constructor body or field initializer has run.
        manager.addAppContainer(this);
    }

    public String getContainerId() {
        return containerId;
    }

    public ContainerStatus getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(ContainerStatus currentStatus) {
        this.currentStatus = currentStatus;
    }

    public ContainerStatus getShouldStatus() {
        return shouldStatus;
    }

    public void setShouldStatus(ContainerStatus status) {
        this.shouldStatus = status;
    }

    public ContainerLevel getContainerLevel() {
        return containerLevel;
    }

    public void setContainerLevel(ContainerLevel level) {
        this.containerLevel = level;
    }

    public boolean isSelfReady() {
        return selfReady;
    }

    public void setSelfReady(boolean selfReady) {
        this.selfReady = selfReady;
    }

    /** Hands data to the container's page under the given action. */
    public abstract void injectData(FeAction action, String data);

    /** The container leaves its manager. */
    public void release() {
        manager.removeAppContainer(this);
    }

    public void log(String text) {
        // The tag is the runtime class's simple name, so lines from each subclass are told apart
        // under the shared "container" logger.
        L.d(getClass().getSimpleName(), text);
    }
}
