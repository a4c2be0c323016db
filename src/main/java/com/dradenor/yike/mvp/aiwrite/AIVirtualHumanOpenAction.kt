/*
 * Handles AIVirtualHumanOpen by building a host view for the digital human and starting it.
 * initZmsDecode runs first, even when json is null. With json, it creates a FrameLayout sized and
 * placed from width, height, x and y, attaches it to the container's content view, and registers a
 * first-frame listener that replies status 1. It then initializes the human in that view and sets
 * its type. If the service reports a failed init, it replies status 0 at once and clears the
 * listener. A success reply therefore comes later, on the first frame, while a failure reply comes
 * right away.
 */
package com.dradenor.yike.mvp.aiwrite

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.annotation.FeAction
import com.dradenor.yike.mvp.container.ContainerManager
import com.dradenor.yike.mvp.people.ITxPeopleFirstFrameListener
import com.dradenor.yike.mvp.people.ITxPeopleSpeakService
import com.dradenor.yike.mvp.people.TxPeopleConstant
import org.json.JSONObject
import app.context.BelvoZoManager
import service.ServiceLocator
import logging.Logger

@FeAction(name = "AIVirtualHumanOpen")
class AIVirtualHumanOpenAction : WebAction() {

    val L = Logger("tag5", true)

    override fun onAction(
        activity: Activity?,
        json: JSONObject?,
        callback: HybridWebView.ReturnCallback?
    ) {
        L.i("", "开启数字人，创建布局")

        val interactActionService = ServiceLocator.getInstance().getService(
            IAiWInteractActionService::class.java
        )

        interactActionService?.initZmsDecode()

        if (json != null) {

            val rootView: View? = ContainerManager.getInstance().content

            // If the content view is null or not a ViewGroup, the view is not attached, but
            // initVhMan still receives it.
            val txPeopleFrameLayout = rootView as? ViewGroup

            val layoutParams = createLayoutParams(json)

            val txPeopleBackgroundView = createBackgroundView(activity, json)

            txPeopleFrameLayout?.addView(txPeopleBackgroundView, layoutParams)

            val peopleSpeakService = ServiceLocator.getInstance().getService(
                ITxPeopleSpeakService::class.java
            )
            // The listener is registered before initVhMan, so it is already in place once
            // initialization starts.
            peopleSpeakService?.setFirstPeopleGetFrame(object : ITxPeopleFirstFrameListener {
                override fun peopleHaveFirstFrame() {
                    val result = JSONObject()
                    result.put("status", 1)
                    callback?.call(result)
                    L.i("", "初始化数字人成功")
                }
            })

            peopleSpeakService?.initVhMan(txPeopleBackgroundView)

            peopleSpeakService?.changeTxHumanType(TxPeopleConstant.getHumanTypeFit())

            // Only an explicit false counts as failure; a null service yields null, so no reply is
            // sent at all.
            if (peopleSpeakService?.getInitTxPeopleResult() == false) {
                val result = JSONObject()
                result.put("status", 0)
                callback?.call(result)
                // Clearing the listener after the failure reply stops a later first frame from
                // sending a second reply through it.
                peopleSpeakService?.setFirstPeopleGetFrame(null)
                L.i("", "初始化数字人失败")
            }
        }
    }

    /**
     * The MATCH_PARENT values are only initial, since all four fields are overwritten from json.
     */
    private fun createLayoutParams(json: JSONObject): FrameLayout.LayoutParams {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Size rounds up, so 100.2 becomes 101; a missing key gives NaN from optDouble, and
        // NaN.toInt() is 0.
        layoutParams.width = Math.ceil(json.optDouble("width")).toInt()
        layoutParams.height = Math.ceil(json.optDouble("height")).toInt()
        // Margins truncate toward zero, so 12.9 becomes 12; missing keys give 0.
        layoutParams.leftMargin = json.optDouble("x").toInt()
        layoutParams.topMargin = json.optDouble("y").toInt()
        return layoutParams
    }


    private fun createBackgroundView(
        pActivity: Activity?,
        json: JSONObject?
    ): FrameLayout {
        // Without an activity, the context from BelvoZoManager is used. json is not read.
        val activity =
            pActivity ?: return FrameLayout(BelvoZoManager.getApplication())
        return FrameLayout(activity)
    }
}
