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
    private ContainerPresenter presenter;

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

    /**
     * A room whose interaction pages a presenter runs (the AI room): the containers go over the
     * whole screen, and the presenter of the lesson's first section is made.
     */
    public ContainerManager init(Activity activity, long courseId, long lessonId, PresenterFactory factory) {
        init(activity, activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content));
        presenter = factory.create(this, 0, courseId, lessonId);
        return this;
    }

    public ContainerPresenter getPresenter() {
        return presenter;
    }

    /** The page that runs now is destroyed. */
    public void injectDestroy(String data) {
        if (presenter != null) {
            presenter.destroy(data);
        }
    }

    /** The page that runs now is reset, to be used again. */
    public void injectReset(String data) {
        if (presenter != null) {
            presenter.reset(data);
        }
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
        if (presenter != null) {
            ContainerPresenter p = presenter;
            presenter = null;
            p.release();
        }
        for (AbsAppContainer container : new ArrayList<>(containers.values())) {
            container.release();
        }
        containers.clear();
        activity = null;
        content = null;
        containerLayoutManager = null;
    }

    /** Makes the presenter of one section of a lesson. */
    public interface PresenterFactory {
        ContainerPresenter create(ContainerManager manager, int sectionIndex, long courseId, long lessonId);
    }

    /** Runs a room's interaction pages in its containers. */
    public interface ContainerPresenter {
        void destroy(String data);

        void reset(String data);

        void release();
    }
}
