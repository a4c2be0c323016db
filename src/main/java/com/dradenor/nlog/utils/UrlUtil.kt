package com.dradenor.nlog.utils

import java.net.URLDecoder

object UrlUtil {
    /**
     * The query parameters of a link, URL-decoded, in their order; for a repeated key the first
     * value. "a://b?from=x&url=http%3A%2F%2Fc#f" gives {from=x, url=http://c}. No query gives an
     * empty map; a parameter without "=" has an empty value.
     */
    @JvmStatic
    fun parseQueryParameters(url: String?): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        if (url.isNullOrEmpty()) return result
        val start = url.indexOf('?')
        if (start < 0) return result
        val end = url.indexOf('#', start).let { if (it < 0) url.length else it }
        for (part in url.substring(start + 1, end).split('&')) {
            if (part.isEmpty()) continue
            val eq = part.indexOf('=')
            val key = decode(if (eq < 0) part else part.substring(0, eq))
            val value = if (eq < 0) "" else decode(part.substring(eq + 1))
            if (key.isNotEmpty() && !result.containsKey(key)) result[key] = value
        }
        return result
    }

    private fun decode(s: String): String = try {
        URLDecoder.decode(s, "utf-8")
    } catch (e: IllegalArgumentException) {
        s
    }
}
