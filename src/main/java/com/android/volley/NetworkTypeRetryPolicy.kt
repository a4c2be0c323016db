package com.android.volley

import com.baidu.homework.common.utils.NetUtils

/**
 * Retry policy whose timeout depends on the network type: [wifiTimeout] on Wi-Fi,
 * [mobileTimeout] otherwise. The Wi-Fi state is read once and then cached.
 *
 * A non-negative timeout passed to [WppW1p1] takes precedence over both values.
 */
class NetworkTypeRetryPolicy @JvmOverloads constructor(
    private val wifiTimeout: Int,
    private val mobileTimeout: Int,
    maxNumRetries: Int,
    backoffMultiplier: Float,
) : DefaultRetryPolicy(wifiTimeout, maxNumRetries, backoffMultiplier) {

    /**
     * Null until the first timeout lookup. After that the cached Wi-Fi state is reused, so later
     * network changes don't affect this policy.
     */
    private var cachedWifiState: Boolean? = null

    private fun isOnWifi(): Boolean {
        if (cachedWifiState == null) {
            cachedWifiState = NetUtils.isWifiConnected()
        }
        return cachedWifiState!!
    }

    private var overrideTimeout: Int? = null

    override fun getCurrentTimeout(): Int {
        // Once an override is set, it wins on every later call.
        overrideTimeout?.let { return it }
        return if (isOnWifi()) wifiTimeout else mobileTimeout
    }

    override fun WppW1p1(timeout: Int) {
        // A negative timeout leaves any earlier override in place.
        if (timeout >= 0) {
            overrideTimeout = timeout
        }
    }
}
