package app.beltaria

import com.baidu.homework.common.net.model.v1.HostRules

/**
 * Reads the host list out of the host rules.
 */
object ActivityNavigator {
    /**
     * The hosts the rules send requests to: the default domain first, then each rewrite target,
     * once each, in rule order. Empty entries are left out.
     */
    @JvmStatic
    fun toHostList(rules: HostRules?): List<String?> {
        if (rules == null) return emptyList()
        val hosts = LinkedHashSet<String>()
        rules.app_default_domain?.takeIf { it.isNotEmpty() }?.let { hosts.add(it) }
        rules.domain_rewrite_rules?.values?.forEach { if (!it.isNullOrEmpty()) hosts.add(it) }
        return hosts.toList()
    }
}
