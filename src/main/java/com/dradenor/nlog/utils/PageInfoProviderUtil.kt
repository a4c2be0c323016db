/*
 * Asks an object for custom page-show or page-hide parameters only when it is a HotWordAdapter,
 * and flattens the returned map into an array of alternating keys and values.
 */
package com.dradenor.nlog.utils

import pageinfo.HotWordAdapter

object PageInfoProviderUtil {

    /**
     * 页面显示的自定义参数变量
     */
    private fun customParamsForPageShowLog(pageinfoProvider: Any?): Map<String, String>? {
        val provider = pageinfoProvider as? HotWordAdapter ?: return null
        return provider.pageShowParams()
    }

    /**
     * Any other provider type, or a null map, yields an empty array.
     */
    fun customParamsArrayForPageShow(pageInfoProvider: Any): Array<String> {
        return mapToArray(customParamsForPageShowLog(pageInfoProvider))
    }

    /**
     * 页面隐藏的自定义参数变量
     */
    private fun customParamsForPageHideLog(pageinfoProvider: Any?): Map<String, String>? {
        val provider = pageinfoProvider as? HotWordAdapter ?: return null
        return provider.pageHideParams()
    }

    fun customParamsArrayForPageHide(pageInfoProvider: Any): Array<String> {
        return mapToArray(customParamsForPageHideLog(pageInfoProvider))
    }

    /**
     * Entries follow the map's iteration order, so {a=1, b=2} becomes [a, 1, b, 2].
     */
    private fun mapToArray(map: Map<String, String>?): Array<String> {
        val list = arrayListOf<String>()
        map?.forEach {
            list.add(it.key)
            list.add(it.value)
        }
        return list.toTypedArray()
    }
}
