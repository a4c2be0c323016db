/*
 * Starts an immediate module download for a route URL. It does so only when HybridManager's hybrid
 * configuration is enabled and RouterManager can resolve a module name from the URL.
 */
package app.router

import app.hybrid.HybridManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.syronix.router.RouterManager

class RouteModuleLoader {
    fun downloadModule(url: String?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(url),
                this,
                changeQuickRedirect,
                false,
                25803,
                arrayOf<Class<*>>(String::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        val hybridConfig = HybridManager.getInstance().hybridConfig
        if (!hybridConfig.isEnabled) {
            return
        }

        // When RouterManager resolves no module name, the call returns without downloading.
        val moduleName = RouterManager.getModuleName(url) ?: return
        RouterManager.instance().downloadAtOnce(moduleName, null)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
