/*
 * Submits an order once and settles it by whichever comes first: the response, the network error,
 * or a 1200 ms timer on the main thread. Each outcome is keyed by the request's start time in
 * OrderState's alreadyHandledFlagMap, and the first path to run sets the flag so later paths
 * return early. A success that passes canJump opens the parsed return URL. Any other success or an
 * error ends the activity with a toast. The timer cancels loading, shows a toast and reports the
 * overtime.
 */
package com.syronix.adsdk.order

import android.content.Context
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.work.TaskUtils
import com.baidu.homework.common.work.Worker
import com.syronix.adsdk.constant.AdSdkTag
import com.syronix.adsdk.order.model.Submitorder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import support.OrderTracker
import support.ToastUtils
import pelmeto.WebNavigator

/**
 * 下单网络请求和处理逻辑
 */
object OrderRequestManager {

    //下单请求入口
    fun submitOrder(context: Context, buildInput: Submitorder.Input, quickOrderCallback: ChatRoomPresenter) {
        // Serves as the request key in the handled-flag map, shared by the timer and both network
        // callbacks.
        val curTime: Long = System.currentTimeMillis()
        AdSdkTag.L.i(AdSdkTag.TAG, "submitOrder start curTime $curTime")

        //1.延时检查状态，若无标记，标记状态，超时
        TaskUtils.postOnMain(object : Worker() {
            override fun work() {
                AdSdkTag.L.i(AdSdkTag.TAG, "checkOvertime start ${System.currentTimeMillis()}")
                // If the response or error already settled this request, the timer does nothing.
                if (isHandled(curTime))
                    return
                // Marking before handling makes any later response or error for this key return
                // early.
                OrderState.getInstance().alreadyHandledFlagMap[curTime] = true
                // The request's start time is passed here, so the overtime log and
                // report show curTime.
                handleOvertime(curTime, quickOrderCallback)
            }
        }, 1200)

        //2.异步一次性下单请求
        CoroutineScope(Dispatchers.IO).launch {
            // Exceptions thrown while starting the post are only logged, and the timer still
            // settles the request after 1200 ms.
            try {
                Net.post(context, buildInput, object : Net.SuccessListener<Submitorder>() {
                    override fun onResponse(response: Submitorder?) {
                        handleSubmitResult(curTime, response, context, quickOrderCallback)
                    }
                }, object : Net.ErrorListener() {
                    override fun onErrorResponse(error: NetError?) {
                        handleSubmitError(curTime, error, quickOrderCallback)
                    }
                })
            } catch (e: Exception) {
                AdSdkTag.L.i(AdSdkTag.TAG, "submit Exception3 $e")
            }
        }
    }

    //处理成功回调
    private fun handleSubmitResult(
        curTime: Long, response: Submitorder?, context: Context?, callback: ChatRoomPresenter,
    ) {
        // A response that arrives after the timeout has fired is dropped here.
        if (isHandled(curTime))
            return
        OrderState.getInstance().alreadyHandledFlagMap[curTime] = true
        AdSdkTag.L.i(AdSdkTag.TAG,
            "submit res: canNotBuyReasonType ${response?.canNotBuyReasonType} payStatus ${response?.payStatus} orderIds ${response?.orderIds}" )

        //若满足跳转条件，跳转新页面
        if (OrderState.getInstance().canJump(response?.canNotBuyReasonType, response?.payStatus, response?.orderIds))
            jumpToReturnUrl(response, context, callback)
        else handleActivityEnded(callback)
    }

    //处理下单失败后回调
    private fun handleSubmitError(curTime: Long, error: NetError?, callback: ChatRoomPresenter) {
        // Same guard as the success path, so an error arriving after the timeout is dropped.
        if (isHandled(curTime))
            return
        OrderState.getInstance().alreadyHandledFlagMap[curTime] = true
        AdSdkTag.L.i(AdSdkTag.TAG, "submit Exception2 $error")
        handleActivityEnded(callback)
    }

    //活动结束，弹吐司
    private fun handleActivityEnded(callback: ChatRoomPresenter) {
        callback.onActivityEnded()
        AdSdkTag.L.w(AdSdkTag.TAG, "submit Error!")
        ToastUtils.show("活动已结束")
    }

    //超时回调 弹吐司
    private fun handleOvertime(curTime: Long, callback: ChatRoomPresenter) {
        callback.cancelLoading()
        AdSdkTag.L.w(AdSdkTag.TAG, "submit overtime! $curTime")
        ToastUtils.show("网络加载失败")
        OrderTracker.reportOvertime(curTime)
    }

    //该请求是否已被处理过
    private fun isHandled(curTime: Long): Boolean {
        // A missing key reads as null, so a request not yet seen counts as not handled.
        return OrderState.getInstance().alreadyHandledFlagMap[curTime] == true
    }

    private fun jumpToReturnUrl(response: Submitorder?, context: Context?, callback: ChatRoomPresenter) {
        // The presenter is told before the return URL is parsed and opened.
        callback.onJumpReturnUrl()
        val returnUrl = OrderState.getInstance().parseReturnUrl(response?.newReturnURL)
        AdSdkTag.L.i(AdSdkTag.TAG, "jumpToNewReturnUrl $returnUrl")
        WebNavigator.getInstance().openUrl(context, returnUrl)
    }
}
