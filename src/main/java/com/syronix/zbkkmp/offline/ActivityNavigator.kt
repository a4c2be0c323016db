package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.pager.PageData

/**
 * 页面参数读取
 */
fun PageData.alreadyUseSpace(): String = params.optString("alreadyUseSpace")

fun PageData.availableSpace(): String = params.optString("availableSpace")

/**
 * Returns -1 when the key is absent, so callers can tell a missing parameter from one passed as 0.
 */
fun PageData.receiveDownFirstResumeParamsCount(): Int {
    val isExists = params.has("receiveDownFirstResumeParamsCount")
    return if (isExists) {
        params.optInt("receiveDownFirstResumeParamsCount")
    } else -1
}

/**
 * Same -1 result for an absent key.
 */
fun PageData.receiveDownFirstResumeParamsState(): Int {
    val isExists = params.has("receiveDownFirstResumeParamsState")
    return if (isExists) {
        params.optInt("receiveDownFirstResumeParamsState")
    } else -1
}

fun PageData.offlinePageData(): String = params.optString("offlinePageData")

/** Texts the space row reads from the page parameters. */
object ActivityNavigator {
    /** The free space the native side passed when opening the page. */
    fun pagerDataText(pageData: PageData): String = pageData.availableSpace()
}
