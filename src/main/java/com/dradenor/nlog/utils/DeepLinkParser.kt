/*
 * Reads a deep link's query parameters and, only when its from value starts with one of two
 * prefixes, returns them as a flat list of alternating keys and values.
 */
package com.dradenor.nlog.utils

import org.json.JSONObject

class DeepLinkParser(private val mDeepLink: String) {

    companion object {
        const val URL_KEY = "url"
        const val FROM_KEY = "from"
        const val OTHER_KEY = "other"
        const val LAXIN_FLAG = "laxin_"
        const val LAHUO_FLAG = "lahuo_"
    }

    /**
     * The order is fixed: from first, then url if present, then all remaining parameters as one
     * JSON string under other; for example, from=laxin_a&url=u&x=1 gives [from, laxin_a, url, u,
     * other, {"x":"1"}]. Null means from is missing or has neither prefix.
     */
    fun parsing(): ArrayList<String>? {
        val urlQueryMap = UrlUtil.parseQueryParameters(mDeepLink)
        val from = urlQueryMap[FROM_KEY] ?: return null
        if (!validateDeepLinkFrom(from)) return null
        val url = urlQueryMap[URL_KEY]
        val other = mutableMapOf<String, String>()
        urlQueryMap.forEach {
            if (it.key != FROM_KEY && it.key != URL_KEY) {
                other[it.key] = it.value
            }
        }
        var resultList = arrayListOf<String>()
        resultList.addAll(arrayOf(FROM_KEY, from).toList())
        if (url != null) {
            resultList.addAll(arrayOf(URL_KEY, url).toList())
        }
        if (other.isNotEmpty()) {
            val otherJson = JSONObject(other).toString()
            resultList.addAll(arrayOf(OTHER_KEY, otherJson).toList())
        }
        return ArrayList(resultList)
    }

    private fun validateDeepLinkFrom(from: String?): Boolean {
        return if (from == null) false else from.startsWith(LAHUO_FLAG) || from.startsWith(DeepLinkParser.LAXIN_FLAG)
    }
}
