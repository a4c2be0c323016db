/*
 * Supplies device facts to the A/B-test provider interface: model and OS release come from
 * android.os.Build, operator id and network class from NetUtils, and both platform fields are the
 * fixed string "android". The four device lookups first let PatchProxy supply a patched result,
 * while getPlatform and getPlatformName return their constant directly.
 */
package com.homework.abtest

import android.os.Build
import com.baidu.homework.common.utils.NetUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * The class shares its simple name with the interface it implements, so the supertype has to be
 * written with its package.
 */
class DeviceInfoProvider : provider.DeviceInfoProvider {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getDeviceModel(): String {
        val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16373, arrayOf<Class<*>>(), String::class.java)
        if (patch.isSupported) {
            return patch.result as String
        }
        return Build.MODEL
    }

    override fun getOsVersion(): String {
        val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16374, arrayOf<Class<*>>(), String::class.java)
        if (patch.isSupported) {
            return patch.result as String
        }
        return Build.VERSION.RELEASE
    }

    override fun getOperatorId(): String {
        val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16376, arrayOf<Class<*>>(), String::class.java)
        if (patch.isSupported) {
            return patch.result as String
        }
        return NetUtils.getOperatorId()
    }

    override fun getNetworkType(): String {
        val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16375, arrayOf<Class<*>>(), String::class.java)
        if (patch.isSupported) {
            return patch.result as String
        }
        // Maps the network class code to a label: 1 gives "wifi" and 2 to 4 give "2G", "3G" and
        // "4G"; any other code, such as 0 or 5, gives "others".
        return when (NetUtils.getMobileNetworkClass()) {
            1 -> "wifi"
            2 -> "2G"
            3 -> "3G"
            4 -> "4G"
            else -> "others"
        }
    }

    override fun getPlatform(): String {
        return "android"
    }

    override fun getPlatformName(): String {
        return "android"
    }
}
