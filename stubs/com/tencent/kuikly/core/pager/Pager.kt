// Stand-in for Kuikly core (com.tencent.kuikly-open:core): not served by Maven Central.
package com.tencent.kuikly.core.pager

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.VirtualView
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.ReactiveObserver
import com.tencent.kuikly.core.timer.postToPageThread

/** What the host tells a page: its parameters and the device it runs on. */
class PageData(
    val params: JSONObject,
    val platform: String,
    val statusBarHeight: Float,
    val pageViewWidth: Float,
    val pageViewHeight: Float,
) {
    val isAndroid: Boolean get() = platform == "android"
    val isIOS: Boolean get() = platform == "iOS"
    val isOhOs: Boolean get() = platform == "ohos"
}

/** A page: the root view of one screen, with its modules. */
abstract class Pager : ComposeView<ComposeAttr, ComposeEvent>() {
    private var pageDataValue: PageData? = null
    private val modules = LinkedHashMap<String, Module>()
    private var dirty = false
    private val changeListener: () -> Unit = { markDirty() }

    /** Called after each refresh so the host can redraw. */
    var onRefreshed: (() -> Unit)? = null

    var pageName: String = ""
        private set

    val pageData: PageData
        get() = pageDataValue ?: throw IllegalStateException("page not created")

    override val pagerData: PageData
        get() = pageData

    override fun getPager(): Pager = this

    override fun createAttr(): ComposeAttr = ComposeAttr()

    override fun createEvent(): ComposeEvent = ComposeEvent()

    /** Modules the page brings besides the built-in ones, by name. */
    open fun createExternalModules(): Map<String, Module>? = null

    @Suppress("UNCHECKED_CAST")
    override fun <T : Module> acquireModule(name: String): T {
        val module = modules[name] ?: throw IllegalStateException("module not registered: $name")
        return module as T
    }

    fun onCreatePager(pagerId: String, pageName: String, pageData: PageData) {
        setPagerId(this, pagerId)
        this.pageName = pageName
        pageDataValue = pageData
        PagerManager.register(this)
        // Only the notify and router modules are built in here, while Kuikly's Pager also
        // registers other core modules such as its network module, so acquiring one of those here
        // throws unless createExternalModules supplies it.
        registerModule(NotifyModule())
        registerModule(RouterModule())
        createExternalModules()?.forEach { (name, module) -> registerModule(module, name) }
        ReactiveObserver.addChangeListener(changeListener)
        willInit()
        didInit()
    }

    private fun registerModule(module: Module, name: String = module.moduleName()) {
        module.pagerId = pagerId
        modules[name] = module
    }

    fun onDestroyPager() {
        ReactiveObserver.removeChangeListener(changeListener)
        destroyTree(this)
        PagerManager.unregister(pagerId)
    }

    /**
     * Any observed change schedules one whole-page refresh that re-runs every attribute block and
     * directive, whereas Kuikly re-runs only the bindings that read the changed value.
     */
    private fun markDirty() {
        if (dirty) return
        dirty = true
        postToPageThread { refresh() }
    }

    /** Re-runs attribute blocks and directives over the whole tree, then lets the host redraw. */
    fun refresh() {
        if (unloaded) return
        dirty = false
        refreshTree(this)
        onRefreshed?.invoke()
    }

    private fun refreshTree(view: DeclarativeBaseView<*, *>) {
        if (view.unloaded) return
        view.refreshAttr()
        if (view is VirtualView) {
            view.refreshDirective()
        }
        if (view is ViewContainer<*, *>) {
            for (child in view.children.toList()) {
                refreshTree(child)
            }
        }
    }

    companion object {
        private fun setPagerId(view: DeclarativeBaseView<*, *>, id: String) {
            com.tencent.kuikly.core.base.setPagerIdOf(view, id)
        }

        private fun destroyTree(view: DeclarativeBaseView<*, *>) {
            com.tencent.kuikly.core.base.unloadView(view)
        }
    }
}
