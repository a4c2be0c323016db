/*
 * Holds the list of Resource entries for an AI lesson download; as a data class, its equality,
 * hashCode and copy all come from that one list.
 */
package com.dradenor.yike.mvp.people

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * AI 课下载配置信息
 */
data class AITopicDownloadConfig(
    val packageList: List<Resource> = emptyList(),
) {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    override fun toString(): String {
        // If a Robust patch installed in changeQuickRedirect handles this call, its string is
        // returned; otherwise the usual data-class text is built.
        val redirTarget = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 45462, arrayOfNulls<Class<*>>(0), String::class.java)
        return if (redirTarget.isSupported) redirTarget.result as String else "AITopicDownloadConfig(packageList=$packageList)"
    }
}
