package app.beltaria

import java.util.concurrent.ConcurrentHashMap

/**
 * Resolves a service host name through the host rewrite rules (the domain_rewrite_rules of the
 * host rules the app fetches); a host without a rule stays as it is.
 */
object DomainResolver {

    /** Java callers reach the resolver as DomainResolver.resolver. */
    @JvmField
    val resolver: DomainResolver = this

    private val rules = ConcurrentHashMap<String, String>()

    /** Replaces the rewrite rules (original host to target host). */
    @JvmStatic
    fun setRewriteRules(newRules: Map<String, String>?) {
        rules.clear()
        newRules?.let { rules.putAll(it) }
    }

    @JvmStatic
    fun resolve(host: String): String = rules[host] ?: host

    fun resolveDomain(host: String): String = resolve(host)

    fun resolveHost(host: String): String = resolve(host)
}
