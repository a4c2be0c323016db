/*
 * Returns whether the page model's page type equals PAGETYPEA. The result is typed as Any? so that
 * PatchProxy.proxy's value can be returned instead when it reports support.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.syronix.zbkkmp.offline.util.PageTypes

class IsPageTypeCheck(private val page: OfflinePage) : () -> Any? {
    override fun invoke(): Any? {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 29517, arrayOfNulls<Class<*>>(0), Any::class.java)
        if (result.isSupported) {
            return result.result
        }
        return page.model.data.pageType() == PageTypes.instance.PAGETYPEA
    }

    /**
     * Held in the companion, so one redirect is shared by all instances.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
