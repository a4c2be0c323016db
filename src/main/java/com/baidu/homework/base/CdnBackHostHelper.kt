/*
 * Stores a flag that switches the CDN back-host feature on or off. Setting the flag also installs
 * a config on CDNBackHostManager. That config supplies the domain-list API URL, the on-disk rules
 * file path, report sampling rates and range support.
 */
package com.baidu.homework.base

import apputils.AppInfoUtils
import com.baidu.homework.common.utils.DirectoryManager
import com.dradenor.infra.commoncore.InitApplication
import com.dradenor.net.cdn.CDNBackHostManager
import com.dradenor.net.cdn.config.DefaultCDNConfig
import app.beltaria.HostRulesManager
import java.io.File

object CdnBackHostHelper {

    private var enabled: Boolean = false

    /**
     * Returns an empty string when no application is available. Otherwise it builds an absolute
     * path in the DATA directory from the app key plus a fixed rules-file suffix.
     */
    fun getRulesFilePath(): String {
        val app = InitApplication.getApplication() ?: return ""

        val filePath: String = File(
            DirectoryManager.getDirectory(DirectoryManager.DIR.DATA),
            AppInfoUtils.appKey(app) + "_cdn_back_host_rules.json"
        ).absolutePath

        return filePath
    }

    fun isEnabled(): Boolean = enabled

    /**
     * Each call installs a fresh config object, replacing whichever one the manager held before.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        CDNBackHostManager.getInstance().setConfig(
            object : DefaultCDNConfig() {

                override fun apiUrl(): String {
                    // The host comes from HostRulesManager, and the app id fills the appkey query
                    // parameter.
                    return String.format(
                        "https://" + HostRulesManager.resolve("cdnhosts.example") + "/api/cdn/domainlist?appkey=%s",
                        BaseAppContext.getAppId()
                    )
                }

                override fun enable(): Boolean {
                    return if (InitApplication.isQaOrDebug()) {
                        // Both build types currently use the same flag.
                        enabled
                    } else {
                        enabled
                    }
                }

                override fun diskBackHostRulesPath(): String {
                    return CdnBackHostHelper.getRulesFilePath()
                }

                override fun reportRate(key: String?): Float {
                    // Comparing from the literal side means a null key yields false, so null is
                    // sampled at 0.01. Request failures are reported every time, while all other
                    // keys are reported at one percent.
                    return if ("cdn_request_fail".equals(key)) 1f
                    else 0.01f
                }

                override fun supportRange(): Boolean {
                    return true
                }
            }
        )
    }
}
