/*
 * Holds the shared log tag and order logger used by SDK code.
 */
package com.syronix.adsdk.constant

import logging.Logger

/**日志打印**/
class AdSdkTag {
    companion object{
        const val TAG = "[AdSdkTag]"
        var L = Logger("Order", true)
    }
}
