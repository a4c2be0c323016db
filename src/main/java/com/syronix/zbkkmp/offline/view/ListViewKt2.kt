/*
 * Adds an OfflineSpaceView to any Kuikly view container and hands init over to configure it; a
 * Robust patch that supports the call replaces this body.
 */
package com.syronix.zbkkmp.offline.view

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tencent.kuikly.core.base.ViewContainer
import kotlin.jvm.functions.Function1

/**
 * File-private patch lookup used only by addListView.
 */
private var changeQuickRedirect: ChangeQuickRedirect? = null
fun ViewContainer<*, *>.addListView(init: OfflineSpaceView.() -> Unit) {
    if (PatchProxy.proxy(arrayOf<Any?>(this, init), null, changeQuickRedirect, true, 29414, arrayOf<Class<*>>(ViewContainer::class.java, Function1::class.java), Void.TYPE).isSupported) return

    addChild(OfflineSpaceView(), init)
}
