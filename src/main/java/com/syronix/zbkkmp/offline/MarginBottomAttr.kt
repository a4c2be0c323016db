/*
 * Configures the download bar's attributes by setting a bottom margin that depends on the
 * platform, then handing it the download configuration from the shared holder.
 */
package com.syronix.zbkkmp.offline

import com.syronix.zbkkmp.offline.util.OfflineUtils
import com.syronix.zbkkmp.offline.view.CanDownloadBarAttr

object MarginBottomAttr : (CanDownloadBarAttr) -> Unit {
    override fun invoke(attr: CanDownloadBarAttr) {
        with(attr) {
            // Android gets a bottom margin of 26, and every other platform gets 42.
            attr.marginBottom(
                when {
                    attr.pagerData.isAndroid -> {
                        26f
                    }

                    else -> {
                        42f
                    }
                }
            )
            // The configuration is fetched again from the holder each time this block runs.
            setDownloadConfig(OfflineUtils.DownloadConfigHolder.instance().downloadConfig())
        }
    }
}
