package com.homework.abtest

/**
 * The handle returned by [AbTestManager.init]: the manager bound to the app context, and the
 * device facts sent with experiment requests.
 */
class AbTestClient private constructor(val manager: AbTestManager) {
    val deviceInfo: provider.DeviceInfoProvider = DeviceInfoProvider()

    companion object {
        @JvmStatic
        fun create(manager: AbTestManager): AbTestClient = AbTestClient(manager)
    }
}
