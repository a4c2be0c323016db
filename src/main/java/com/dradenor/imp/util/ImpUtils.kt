/*
 * Extracts a query parameter's raw value from a URL string and inflates gzip bytes into UTF-8
 * text. Both catch every Throwable, log it through impLog and then fall back to null or an empty
 * string.
 */
package com.dradenor.imp.util

import com.dradenor.imp.ext.impLog
import java.io.ByteArrayInputStream
import java.net.URLDecoder
import java.util.zip.GZIPInputStream

object ImpUtils {

    /**
     * 获取Url原始kv,不解码
     */
    fun getRawQueryParameter(url: String, queryKey: String): String? {
        try {
            val index = url.indexOf("?")
            if (index == -1) return null
            val query = url.substring(index + 1)
            val split = query.split("&")
            for (i in split.indices) {
                val key = split[i]
                val indexKey = key.indexOf("=")
                // Pairs without '=' are skipped, so a bare flag never matches.
                if (indexKey == -1) continue
                val currentKey = key.substring(0, indexKey)
                // Only the key is URL-decoded for matching, and the value is returned as written.
                // For example, "a?x%20y=b%20c" with queryKey "x y" gives "b%20c".
                val decodeKey = URLDecoder.decode(currentKey, "utf-8")
                if (decodeKey == queryKey) {
                    // The first matching pair wins, so later duplicates are ignored.
                    return key.substring(indexKey + 1)
                }
            }
        } catch (e: Throwable) {
            impLog("getRawQueryParameter ex:$e")
            return null
        }
        return null
    }

    /**
     *  gzip扩展
     */
    fun decompress(compressedData: ByteArray): String {
        return try {
            var text = ""
            GZIPInputStream(ByteArrayInputStream(compressedData)).bufferedReader(Charsets.UTF_8)
                .use {
                    // use closes the reader and the gzip stream even when reading throws.
                    text = it.readText()
                }
            text
        } catch (e: Throwable) {
            // Corrupt or non-gzip input ends here, and it returns the same empty string as a valid
            // empty payload.
            impLog("GZIP解析失败:$e")
            ""
        }
    }
}
