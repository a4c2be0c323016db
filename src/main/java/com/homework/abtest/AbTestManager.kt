/*
 * Entry point of the A/B-test module. init wraps a non-null Context in a new AbTestManager and
 * passes it to AbTestClient.create. The lookup methods read experiment items from AbTestStorage
 * and log what they found. Each companion method first asks PatchProxy whether an installed patch
 * handles the call and, if so, returns the patch's result instead of running its own body.
 */
package com.homework.abtest

import android.content.Context
import com.homework.abtest.model.ABItemBean
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class AbTestManager {

    /**
     * Set only through attachContext, which is why the setter is private; it stays null on an
     * instance that was never attached.
     */
    var context: Context? = null
        private set

    private fun attachContext(context: Context): AbTestManager {
        this.context = context
        return this
    }

    companion object AbTestApi {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun init(context: Context?): AbTestClient {
            val patch = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 16384, arrayOf<Class<*>>(Context::class.java), AbTestClient::class.java)
            if (patch.isSupported) {
                return patch.result as AbTestClient
            }
            // Throws IllegalStateException for a null context; the patch check above runs first,
            // so a patch may still accept null.
            checkNotNull(context)
            val abTestManager = AbTestManager().attachContext(context)
            AbLog.logError("AbTest init context: $context")
            return AbTestClient.create(abTestManager)
        }

        @JvmStatic
        fun getABItemBean(key: String): ABItemBean {
            val patch = PatchProxy.proxy(arrayOf<Any>(key), this, changeQuickRedirect, false, 16387, arrayOf<Class<*>>(String::class.java), ABItemBean::class.java)
            if (patch.isSupported) {
                return patch.result as ABItemBean
            }
            val aBItemBean = AbTestStorage.getABItemBean(key)
            AbLog.logError("AbTestRequest getABItemBean: $key=$aBItemBean")
            return aBItemBean
        }

        fun getAllABItemBeans(): List<ABItemBean> {
            val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16388, arrayOf<Class<*>>(), List::class.java)
            if (patch.isSupported) {
                // Unchecked cast: the patch result is trusted to be a list of ABItemBean.
                return patch.result as List<ABItemBean>
            }
            val allABItemBeans = AbTestStorage.getAllABItemBeans()
            AbLog.logError("AbTestRequest getAllABItemBeans: $allABItemBeans")
            return allABItemBeans
        }
    }
}
