package com.dradenor.yike.mvp.container;

import android.app.Activity;
import android.view.ViewGroup;

import com.dradenor.yike.mvp.container.base.AbsAppContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The containers of the room: the room's interaction area (its content) that their views are laid
 * into, and the containers by id.
 */
public class ContainerManager {
    private static final ContainerManager INSTANCE = new ContainerManager();
    private final Map<String, AbsAppContainer> containers = new LinkedHashMap<>();
    private Activity activity;
    private ViewGroup content;
    private ContainerLayoutManager containerLayoutManager;

    public static ContainerManager getInstance() {
        return INSTANCE;
    }

    /** The room's containers go into its interaction area {@code content}. */
    public ContainerManager init(Activity activity, ViewGroup content) {
        release();
        this.activity = activity;
        this.content = content;
        this.containerLayoutManager = content == null ? null : new ContainerLayoutManager(content);
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getContent() {
        return content;
    }

    public ContainerLayoutManager getContainerLayoutManager() {
        return containerLayoutManager;
    }

    public AbsAppContainer obtainAppContainer(String containerId) {
        return containers.get(containerId);
    }

    public void addAppContainer(AbsAppContainer container) {
        containers.put(container.getContainerId(), container);
    }

    public void removeAppContainer(AbsAppContainer container) {
        containers.remove(container.getContainerId(), container);
    }

    /** The room is left: every container is released. */
    public void release() {
        for (AbsAppContainer container : new ArrayList<>(containers.values())) {
            container.release();
        }
        containers.clear();
        activity = null;
        content = null;
        containerLayoutManager = null;
    }
}
