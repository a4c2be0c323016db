/*
 * Adds an OfflineDownloadView to any Kuikly view container and hands init over to configure it,
 * unless a Robust patch handles the call first.
 */
package com.syronix.zbkkmp.offline.view

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tencent.kuikly.core.base.ViewContainer
import kotlin.jvm.functions.Function1

private var changeQuickRedirect: ChangeQuickRedirect? = null
fun ViewContainer<*, *>.addPressView(init: OfflineDownloadView.() -> Unit) {
    // The receiver travels in the argument array, since the target is null for this top-level
    // function.
    if (PatchProxy.proxy(arrayOf<Any?>(this, init), null, changeQuickRedirect, true, 29272, arrayOf<Class<*>>(ViewContainer::class.java, Function1::class.java), Void.TYPE).isSupported) return

    addChild(OfflineDownloadView(), init)
}
