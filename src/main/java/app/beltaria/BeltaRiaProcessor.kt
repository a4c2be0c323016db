/*
 * Rewrites request and share URLs using host rules read first from a debug preference cache, then
 * from a bundled asset, and finally from an empty HostRules. Every rewrite reads the rules through
 * getHostRules, which fills the hostRules field lazily; setHostRules replaces both the cache and
 * the field. rewritePathRules moves listed auth and antispam paths to fixed hosts, then calls
 * resolveUrl. resolveUrl applies ship-host rewriting only when the current host is a ship host,
 * then applies domain_rewrite_rules. rewritePathRules and rewriteShareUrl both check the result
 * against noncompliant domains and log the switch.
 */
package app.beltaria

import android.net.Uri
import android.text.TextUtils
import com.baidu.homework.base.BaseAppContext
import com.baidu.homework.common.net.model.v1.HostRules
import com.baidu.homework.livecommon.preference.LiveCommonPreference
import com.baidu.homework.livecommon.util.LivePreferenceUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.context.BelvoZoManager
import prefs.DebugPrefs

class BeltaRiaProcessor {

    /**
     * DebugPrefs key for the serialized rules: getHostRules reads it and setHostRules writes it.
     */
    private val cacheKey = "host_rule"

    /**
     * Null until the first getHostRules call, and it stays null if neither the cache nor the asset
     * gives rules.
     */
    private var hostRules: HostRules? = null

    /**
     * 优先读取缓存配置，其次读取预埋配置
     */
    fun getHostRules(): HostRules {
        if (hostRules == null) {
            hostRules = HostRules.fromJsonStr(DebugPrefs.getString(cacheKey))
        }
        // If both sources fail, the field stays null, so every later call reads both sources again
        // and returns a new empty HostRules.
        if(hostRules == null){
            hostRules = loadPresetHostRules()
        }
        return hostRules ?: HostRules()
    }

    /**
     * 解析传入的url, 如果未传入域名, 则添加默认域名
     *
     * @param url    url
     * @param domain 域名
     */
    private fun buildUrl(url: String, domain: String?): String {
        var resultUrl = url
        if (TextUtils.isEmpty(domain)) {
            val appDefaultDomain = getHostRules().app_default_domain
            if (TextUtils.isEmpty(appDefaultDomain)) {
                // With no default domain configured, the url is returned unchanged.
                return resultUrl
            }
            resultUrl = if (resultUrl.startsWith("/")) {
                "https://$appDefaultDomain$resultUrl"
            } else {
                "https://$appDefaultDomain/$resultUrl"
            }
        }
        return resultUrl
    }

    /**
     * 上报不合规域名
     *
     * @param domain 域名
     * @param url    url
     */
    private fun checkNonCompliant(domain: String, url: String) {
        val nonCompliantDomains = getHostRules().noncompliant_domains
        if (nonCompliantDomains != null && nonCompliantDomains.isNotEmpty()) {
            for (noncompliantDomain in nonCompliantDomains) {
                // This is a substring test, so "a.bad.example" matches an entry "bad.example";
                // only the first hit is reported.
                if (domain.contains(noncompliantDomain)) {
                    ErrorReporter.reportNoncompliantUrl(url)
                    return
                }
            }
        }
    }

    /**
     * 解析URL
     *
     * @param url    url
     * @param domain 域名
     * @return url
     */
    fun resolveUrl(url: String, domain: String? = null): String {
        var content = buildUrl(url, domain)
        // Ship rewriting runs before domain_rewrite_rules, so those rules see the ship host.
        if (isShipHost()) {
            content = rewriteAppHost(extractHost(content), content)
        }
        return rewriteHost(extractHost(content), content)
    }

    /**
     * 域名调度规则
     *
     * @param domain 域名
     * @param url    url
     * @return url
     */
    private fun rewriteHost(domain: String, url: String): String {
        val hostRules = getHostRules().domain_rewrite_rules
        if (hostRules.isNullOrEmpty()) {
            return url
        }
        var target = domain
        if (TextUtils.isEmpty(domain)) {
            target = Uri.parse(url)?.host ?: return url
        }
        // The first exact key match wins, and replace swaps every occurrence of the domain text in
        // the url, not only the host part.
        for ((key, value) in hostRules) {
            if (key == target) {
                return url.replace(domain, value)
            }
        }
        return url
    }

    /**
     * 进行域名的替换，如有出错则以原来的 url 为主
     *
     * @param domain 域名
     * @param url    url
     * @return url
     */
    private fun rewriteAppHost(domain: String, url: String): String {
        try {
            // Hosts starting with "img" are never sent to ship rewriting.
            if (domain.startsWith("img")) {
                return url
            }
            var replaceUrl = url
            var replaceHost = domain
            // The comparison uses the text after the first '/' in the current host, or the whole
            // value when it has no '/'.
            if (domain == BelvoZoManager.getHost()
                    .substringAfter('/', BelvoZoManager.getHost())
            ) {
                // 命中当前 host 时改用默认域名
                replaceUrl = replaceUrl.replace(domain, getHostRules().app_default_domain)
                replaceHost = getHostRules().app_default_domain

            }

            // Example: "api.alpha.example" with identifier "abc" becomes "api-abc-e.ship.example",
            // and replace puts it in place of replaceHost.
            val shipDomain = rewriteShipHost(extractHost(replaceUrl))

            return replaceUrl.replace(replaceHost, shipDomain)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return url
    }

    /**
     * 根据ship标识调度ship域名
     *
     * @param domain 域名
     * @return 调度之后的域名
     */
    private fun rewriteShipHost(domain: String): String {
        try {
            // isShipHost is checked again here, so getDefaultShipHost returns the plain default
            // domain when the current host is not a ship host.
            if (!isShipHost()) {
                return domain
            }

            val final = domain.split(".").toTypedArray()
            // Only the second and third labels form the suffix, so "a.b.alpha.example" gives
            // "b.alpha" and no match; missing labels become empty, e.g. "localhost" gives ".".
            val domainSuffix = "${final.getOrElse(1) { "" }}.${final.getOrElse(2) { "" }}"
            if (domainSuffixMap.containsKey(domainSuffix)) {
                val identifier =
                    LivePreferenceUtils.getStringPreference(LiveCommonPreference.KEY_SHIP_HOST_IDENTIFIER)

                val targetSuffix = domainSuffixMap[domainSuffix]
                val targetDomain = domain.split("\\.".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                // The first label, a dash, the stored identifier and the mapped suffix are joined
                // in that order.
                return String.format("%s-%s%s", targetDomain[0], identifier, targetSuffix)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return domain
    }

    /***
     * 获取基础域名对应的ship域名
     */
    fun getDefaultShipHost(): String {
        val appDefaultDomain = getAppDefaultDomain()
        val shipHost = rewriteShipHost(appDefaultDomain)
        return shipHost
    }

    /***
     * 获取基础域名
     */
    fun getAppDefaultDomain(): String {
        return getHostRules().app_default_domain
    }

    fun setHostRules(hostRules: HostRules) {
        DebugPrefs.putString(cacheKey, hostRules.toJsonStr())
        this.hostRules = hostRules
    }


    /**
     * Maps a two-label suffix to the ship suffix that rewriteShipHost appends after "-identifier".
     */
    private val domainSuffixMap = mapOf(
        "alpha.example" to "-e.ship.example",
        "beta.example" to "-z.ship.example",
        "alpha-dd.example" to "-dd.ship-dd.example",
        "alpha-cc.example" to "-cc.ship-cc.example",
        "gamma.example" to "-ykw.ship.example",
        "delta.example" to "-yk.ship.example"
    )

    /**
     * 判断当前 Host 是否为 ship 域名
     */
    fun isShipHost(): Boolean {
        // Plain substring tests on the current host from BelvoZoManager.
        return (BelvoZoManager.getHost().contains(".ship.example") ||
                BelvoZoManager.getHost().contains(".ship-cc.example") ||
                BelvoZoManager.getHost().contains(".ship-dd.example") ||
                BelvoZoManager.getHost().contains("-ykw.ship.example") ||
                BelvoZoManager.getHost().contains("-yk.ship.example"))
    }

    /**
     * 分享域名调度规则
     */
    fun rewriteShareUrl(originalUrl: String): String {
        val shareUrl = originalUrl
        val urlUri = try {
            Uri.parse(shareUrl)
        } catch (e: Exception) {
            e.printStackTrace()
            return shareUrl
        }
        // A url without a host, such as a relative path, is returned unchanged.
        val sourceHost = urlUri?.host ?: return shareUrl

        val rules = getHostRules().sharing_domain_rewrite_rules
        var hasError = false
        val newUrl = try {
            // 找到匹配的规则
            var newHost: String? = null
            // Hosts must match exactly, and the loop stops at the first match.
            for ((oldHost, targetHost) in rules) {
                if (oldHost == sourceHost) {
                    newHost = targetHost
                    break
                }
            }

            // 如果找到匹配的规则，进行 host 替换
            if (newHost != null) {
                // Every occurrence of the old host text in the url is replaced.
                shareUrl.replace(sourceHost, newHost).also {
                    BeltaRiaSwitchLogger.logger.i("doRewriteShare", "匹配到规则，原 host: $sourceHost, 新 host: $newHost")
                }
            } else {
                shareUrl
            }
        } catch (e: Exception) {
            BeltaRiaSwitchLogger.logger.e("doRewriteShare", "处理 URL 失败: ${e.message}", e)
            hasError = true
            shareUrl
        }
        // The compliance check also runs when the rewrite failed; in that case it checks the
        // unchanged url.
        checkNonCompliant(extractHost(newUrl), newUrl)
        if (hasError) {
            return newUrl
        }
        // Any non-empty result is logged as a switch, even when no rule matched and the url is
        // unchanged.
        if (!TextUtils.isEmpty(newUrl)) {
            BeltaRiaSwitchLogger.logRuleSwitch(
                shareUrl,
                newUrl,
                true,
                "分享域名调度规则"
            )
            return newUrl
        }
        return shareUrl
    }

    fun replaceHost(originalHost: String): String {
        var targetHost = originalHost
        val hostRules = getHostRules().domain_rewrite_rules
        if (!hostRules.isNullOrEmpty()) {
            for ((key, value) in hostRules) {
                // There is no break, and targetHost is updated, so rules can chain: with a→b
                // iterated before b→c, "a" becomes "c".
                if (key == targetHost) {
                    targetHost = value
                }
            }
        }
        BeltaRiaSwitchLogger.logger.i("replaceHost", "originalHost: $originalHost targetHost $targetHost")
        return targetHost
    }

    private fun extractHost(url: String): String {
        try {
            // A url without a host is returned whole, so callers can get a non-host string back.
            return Uri.parse(url).host ?: url
        } catch (e: Exception) {
            return url
        }
    }

    /**
     * 先按路径规则替换 host，再进行域名调度
     */
    fun rewritePathRules(originalUrl: String): String {
        var resultUrl = originalUrl
        val uri: Uri
        val path: String
        try {
            uri = Uri.parse(resultUrl)
            path = uri.path ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            return resultUrl
        }
        // Urls with no path skip both path rules and domain dispatch.
        if (TextUtils.isEmpty(path)) {
            return originalUrl
        }
        var host = uri.host ?: return originalUrl
        val pathHostMap  = mapOf(
            "/pluto/app/antispam" to "pluto.gamma.example",
            "/pluto/app/popstatus" to "pluto.gamma.example",
            "/session/submit/tokenlogintoken" to "passport.gamma.example",
            "/session/submit/tokenlogin" to "passport.gamma.example",
            "/session/submit/login" to "passport.gamma.example",
            "/session/submit/logout" to "passport.gamma.example",
            "/session/submit/passwordtoken" to "passport.gamma.example",
            "/session/submit/passwordset" to "passport.gamma.example",
            "/session/submit/relogin" to "passport.gamma.example",
            "/session/submit/checkphonestatus" to "passport.gamma.example"
        )

        // The test looks for the path anywhere in the url, so "/session/submit/tokenlogintoken"
        // also hits "/session/submit/tokenlogin"; host is updated after each hit, so a later hit
        // replaces the new host.
        for ((oldPath, targetHost) in pathHostMap) {
            if (resultUrl.contains(oldPath)) {
                resultUrl = resultUrl.replace(host, targetHost)
                host = targetHost
                BeltaRiaSwitchLogger.logger.i( "rewrite", "路径规则命中: $oldPath -> $targetHost")
            }
        }

        // host is always non-empty here, so buildUrl leaves the url as is and only ship and domain
        // rules apply.
        var redirectResult = resolveUrl(resultUrl, host)

        checkNonCompliant(extractHost(redirectResult), redirectResult)

        if (!TextUtils.isEmpty(redirectResult)) {
            BeltaRiaSwitchLogger.logRuleSwitch(
                resultUrl,
                redirectResult,
                true,
                "域名调度规则"
            )
            return redirectResult
        }
        return resultUrl
    }

    /**
     * 读取 assets 中预埋的 host 配置
     */
    private fun loadPresetHostRules(): HostRules? {
        BeltaRiaSwitchLogger.logger.i("BeltaRiaProcessor", "开始读取预埋配置")
        try {
            // Reads the whole bundled pre_host.json asset as text.
            val jsonString = BaseAppContext.getApplication().assets
                .open("pre_host.json")
                .bufferedReader()
                .use { it.readText() }

            val gson = Gson()
            val jsonObject = gson.fromJson(jsonString, JsonObject::class.java)

            // Both a wrapper with a "data" object and a bare rules object are accepted.
            return if (jsonObject.has("data")) {
                gson.fromJson(jsonObject.getAsJsonObject("data"), HostRules::class.java)
            } else {
                gson.fromJson(jsonString, HostRules::class.java)
            }
        } catch (e: Exception) {
            BeltaRiaSwitchLogger.logger.e( "BeltaRiaProcessor", "读取预埋配置失败: ${e.message}", e)
            // On failure null is returned, and getHostRules then falls back to an empty
            // HostRules.
            ErrorReporter.reportDomainErrorType(1)
            return null
        }
    }

    companion object

}
