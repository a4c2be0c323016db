package app.beltaria

import android.text.TextUtils
import logging.Logger

/**
 * 域名切换日志工具类
 *
 * 负责记录域名规则切换的详细日志，包括原始URL、重写后URL和使用的规则
 */
object BeltaRiaSwitchLogger {

    /** 日志记录器，标签为 [域名云控] */
    @JvmField
    val logger = Logger("[域名云控]", true)

    /**
     * 记录域名规则切换日志
     *
     * 根据URL是否改变输出不同内容的 Info 日志
     *
     * @param originalUrl 原始URL
     * @param resUrl 重写后的URL
     * @param isNative 是否为原生页面
     * @param rule 使用的规则标识
     */
    fun logRuleSwitch(originalUrl: String, resUrl: String, isNative: Boolean, rule: String) {
        // The URL counts as changed only when both URLs are non-empty and differ, so an empty
        // resUrl is logged as unchanged.
        val changed = !TextUtils.isEmpty(originalUrl) && !TextUtils.isEmpty(resUrl) && originalUrl != resUrl
        val base = "切换${if (isNative) "Na" else "H5"}，$rule，"
        when {
            changed -> logger.i("HostRulesLog", "$base 改变，originalUrl = $originalUrl, resUrl = $resUrl")
            originalUrl.startsWith("http") || originalUrl.startsWith("zyb://") ->
                logger.i("HostRulesLog", "$base 未改变，originalUrl = $originalUrl, resUrl = $resUrl")
        }
    }
}
