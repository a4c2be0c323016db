/*
 * A web page container that lays its root frame into the room's interaction area through
 * ContainerLayoutManager when built, and takes it out on release. The page's bridge actions are
 * looked up in HybridActionManager and run against the container manager's activity, while
 * injectData calls into the page by name.
 */
package com.dradenor.yike.mvp.container.appimpl;

import android.widget.FrameLayout;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.ContainerLayoutManager;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.plugin.ppt.util.FeAction;
import com.syronix.action.HybridActionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An interaction page in the room: its web page is laid into the room's interaction area while the
 * container lives, and injected data goes to the page's function of the action's name.
 */
public class H5InteractAppContainer extends AbsAppContainer {
    private final ContainerManager containerManager;
    private final HybridWebView webView;
    private final FrameLayout root;

    public H5InteractAppContainer(ContainerManager containerManager, String containerId, ContainerLevel level, String url) {
        super(containerManager, containerId);
        this.containerManager = containerManager;
        setContainerLevel(level);
        root = new FrameLayout(containerManager.getActivity());
        webView = new HybridWebView(containerManager.getActivity());
        root.addView(webView);
        // The page's bridge calls run as the room's actions.
        webView.addActionListener(new HybridWebView.ActionListener() {
            @Override
            public void onAction(String action, JSONObject params, HybridWebView.ReturnCallback callback) {
                // An action with no registered handler is dropped, and its callback is never
                // called.
                WebAction webAction = HybridActionManager.getInstance().getWebAction(webView, action);
                if (webAction == null) {
                    return;
                }
                try {
                    webAction.onAction(containerManager.getActivity(), params, callback);
                } catch (JSONException e) {
                    // A JSON error in the handler answers the page with code -1 and the
                    // exception's message.
                    callback.call(HybridWebView.errorAnswer(-1, e.getMessage()));
                }
            }
        });
        ContainerLayoutManager layout = containerManager.getContainerLayoutManager();
        if (layout != null) {
            // Without a layout manager the page still loads, but it is not placed in the room.
            layout.addContentView(root, level, containerId, null);
        }
        // Loading starts only after the view is placed, so it comes last in the constructor.
        webView.loadUrl(url);
    }

    public HybridWebView getWebView() {
        return webView;
    }

    @Override
    public void injectData(FeAction action, String data) {
        log("injectData " + action + " " + data);
        // The function called is the FeAction constant's name, so renaming a constant changes what
        // the page is asked to run.
        webView.runJsCommand(action.name(), data);
    }

    @Override
    public void release() {
        // Removal is by container id, the same id the constructor used when adding the root frame.
        super.release();
        ContainerLayoutManager layout = containerManager.getContainerLayoutManager();
        if (layout != null) {
            layout.removeContentViewById(getContainerId());
        }
        // The web view is released after its frame leaves the layout.
        webView.release();
    }
}
