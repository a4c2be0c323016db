/*
 * Requests one remote switch value for the logged-in user and stores it in AppSwitchConfig when
 * the response arrives. requestTethysSwitch builds a one-key list and reads that key's current
 * local value through OfflineEvent. It then sends the request through AdRequester, handing the
 * same key list to SwitchResponseListener. On success, dispatchSwitchMatch uses reflection over
 * AppSwitchMatch's declared fields and stores each field whose name equals a requested key.
 * SwitchErrorListener only logs failures.
 */
package com.baidu.homework.belvozo.config

import android.text.TextUtils
import com.baidu.homework.base.BaseAppContext
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.AppSwitchItem
import com.baidu.homework.common.net.model.v1.AppSwitchMatch
import com.baidu.homework.common.utils.NetUtils
import h5config.H5ConfigKey
import request.AdRequester
import app.context.BelvoZoManager
import logging.Logger
import offline.OfflineEvent

object FlutterLoginSwitchUtil {

    private val tag: String = FlutterLoginSwitchUtil::class.java.canonicalName

    private val logger = Logger(tag, true)

    /**
     * 请求flutter开关, 未登录时不请求
     */
    fun requestTethysSwitch() {
        // Without a network it returns before any request, so no listener runs and no switch is
        // stored.
        if (!NetUtils.isNetworkConnected()) {
            logger.i(tag, "requestTethysSwitch无网络")
            return
        }
        // The network check comes first, so when offline and logged out only the no-network
        // message is logged.
        if (!BelvoZoManager.getInstance().isLogin) {
            logger.e(tag, "requestTethysSwitch未登录, 不请求flutter开关")
            return
        }
        // This list is both the request input and the filter for the response, so a key is stored
        // only if AppSwitchMatch has a field with exactly that name.
        val input = arrayListOf<String>()
        input.add(H5ConfigKey.LoginFlutterOptimizeCom.key)
        val switchValues = OfflineEvent.getInstance().getSwitchValues(input)
        AdRequester.sendRequest(
            BaseAppContext.getApplication(),
            AppSwitchMatch.Input.buildInput(switchValues, 1024L, 1024L, 0L),
            SwitchResponseListener(input),
            SwitchErrorListener()
        )
    }

    private class SwitchErrorListener: Net.ErrorListener() {

        override fun onErrorResponse(e: NetError) {
            logger.i(tag, "requestTethysuiSwitch 请求失败 $e")
        }
    }

    private class SwitchResponseListener(private val list: List<String>): Net.SuccessListener<AppSwitchMatch>() {

        override fun onResponse(response: AppSwitchMatch) {
            dispatchSwitchMatch(response)
            //开关信息派发
        }

        /**
         * 根据网络接口返回数据, 设置ui开关
         */
        fun dispatchSwitchMatch(match: AppSwitchMatch) {
            // Fields are matched by their Java name, so renaming a field in AppSwitchMatch changes
            // which key it is saved under.
            val declaredFields = AppSwitchMatch::class.java.declaredFields
            for (field in declaredFields) {
                try {
                    val item = field[match] as AppSwitchItem
                    val keyName = field.name
                    var flag = false
                    // Linear scan over the requested keys in which empty keys never match; with
                    // list ["x"], only a field named "x" sets flag.
                    for (key in list) {
                        if (!TextUtils.isEmpty(key) && key == keyName) {
                            flag = true
                            break
                        }
                    }
                    if (flag) {
                        logger.i(tag, "${field.name}requestTethysuiSwitch 请求成功 key = $keyName, item = $item")
                        // The value is stored under the resolved form of the field name, not the
                        // raw name.
                        AppSwitchConfig.setSwitch(H5ConfigKey.getResolvedKey(keyName), item)
                    }
                } catch (e: IllegalAccessException) {
                    // Only IllegalAccessException is caught here; after logging, the loop
                    // continues with the next field.
                    logger.i(
                        tag,
                        "${field.name}requestTethysuiSwitch 请求数据解析异常 key = , 异常信息 = ${e.localizedMessage}"
                    )
                }
            }
        }
    }
}
