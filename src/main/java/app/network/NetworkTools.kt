package app.network

import livelog.LiveLogDownload
import java.net.InetAddress

/**
 * Network checks written to the log before a download starts.
 */
object NetworkTools {

    /** Told the addresses a host resolved to (empty when it did not resolve). */
    fun interface ProbeCallback {
        fun onResult(host: String, addresses: List<String>)
    }

    /**
     * Resolves [host] up to [times] times on a background thread (stopping at the first success),
     * logs the result with [desc] and tells [callback].
     */
    @JvmStatic
    fun probeDns(host: String, times: Int, callback: ProbeCallback?, desc: String) {
        Thread({
            var addresses: List<String> = emptyList()
            var error: Exception? = null
            for (i in 0 until maxOf(1, times)) {
                try {
                    addresses = InetAddress.getAllByName(host).mapNotNull { it.hostAddress }
                    if (addresses.isNotEmpty()) break
                } catch (e: Exception) {
                    error = e
                }
            }
            LiveLogDownload.logger.info("$desc dns host:$host result:$addresses error:${error?.message}")
            callback?.onResult(host, addresses)
        }, "dns-probe").apply { isDaemon = true }.start()
    }
}
