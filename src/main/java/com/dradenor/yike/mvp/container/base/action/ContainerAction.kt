package com.dradenor.yike.mvp.container.base.action

import android.app.Activity
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView
import org.json.JSONObject

/**
 * An action a container's page calls: the container view the page lies in hands itself in. Called
 * from a page outside any container, it has nothing to act on.
 */
abstract class ContainerAction : WebAction() {
    abstract fun onContainerAction(a: Activity, json: JSONObject, v: AbsLifeCycleContainerView)

    override fun onAction(activity: Activity, params: JSONObject, returnCallback: HybridWebView.ReturnCallback?) {
    }
}
