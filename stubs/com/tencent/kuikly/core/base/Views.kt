// Stand-in for Kuikly core (com.tencent.kuikly-open:core): not served by Maven Central.
// Views form a tree; the render host (render/android) shows the tree with Android views.
package com.tencent.kuikly.core.base

import android.content.Context
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.pager.PageData
import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.render.android.KRFlexLayout

typealias ViewBuilder = ViewContainer<*, *>.() -> Unit

abstract class DeclarativeBaseView<A : Attr, E : Event> : BaseObject(), IPagerId {
    override var pagerId: String = ""
        internal set

    var parent: ViewContainer<*, *>? = null
        internal set

    private var attrValue: A? = null
    private var eventValue: E? = null
    private val attrBlocks = ArrayList<A.() -> Unit>()

    /** The Android view that shows this node, once rendered. */
    var renderView: android.view.View? = null

    /** Set once the view is removed from its page. */
    var unloaded = false
        private set

    val attr: A
        get() = attrValue ?: createAttr().also {
            it.owner = this
            attrValue = it
        }

    val event: E
        get() = eventValue ?: createEvent().also { eventValue = it }

    abstract fun createAttr(): A

    abstract fun createEvent(): E

    /** Attribute blocks run now and again whenever observed data changes. */
    fun attr(init: A.() -> Unit) {
        attrBlocks.add(init)
        attr.init()
    }

    fun event(init: E.() -> Unit) {
        event.init()
    }

    open val pagerData: PageData
        get() = getPager().pageData

    open fun getPager(): Pager = PagerManager.getPager(pagerId)

    open fun <T : Module> acquireModule(name: String): T = getPager().acquireModule(name)

    /** Re-runs every attribute block from a clean style. */
    open fun refreshAttr() {
        attr.resetValues()
        for (block in attrBlocks) {
            attr.block()
        }
    }

    open fun willInit() {}

    open fun didInit() {}

    open fun created() {}

    open fun viewWillLoad() {}

    open fun viewDidLoad() {}

    open fun viewWillUnload() {}

    open fun viewDidUnload() {}

    internal fun unload() {
        if (unloaded) return
        viewWillUnload()
        unloadChildren()
        unloaded = true
        viewDidUnload()
    }

    internal open fun unloadChildren() {}

    /** A virtual view (directive) has no Android view; its children join its parent's. */
    open val isVirtual: Boolean get() = false

    open fun createRenderView(context: Context): android.view.View = KRFlexLayout(context) { attr.style }

    open fun updateRenderView(view: android.view.View) {}
}

abstract class ViewContainer<A : ContainerAttr, E : Event> : DeclarativeBaseView<A, E>() {
    val children = ArrayList<DeclarativeBaseView<*, *>>()

    fun <T : DeclarativeBaseView<*, *>> addChild(child: T, init: T.() -> Unit) {
        child.pagerId = pagerId
        child.parent = this
        children.add(child)
        child.willInit()
        child.init()
        child.didInit()
    }

    fun removeChild(child: DeclarativeBaseView<*, *>) {
        if (children.remove(child)) {
            child.unload()
        }
    }

    fun removeAllChildren() {
        val old = children.toList()
        children.clear()
        old.forEach { it.unload() }
    }

    override fun unloadChildren() {
        children.toList().forEach { it.unload() }
    }

    /** The Android group that holds the children's views (a list puts them inside its scroller). */
    open fun contentGroup(view: android.view.View): android.view.ViewGroup = view as android.view.ViewGroup

    /** Children as the render host lays them out: directives replaced by what they hold. */
    fun renderChildren(): List<DeclarativeBaseView<*, *>> {
        val out = ArrayList<DeclarativeBaseView<*, *>>()
        for (child in children) {
            if (child.isVirtual && child is ViewContainer<*, *>) {
                out.addAll(child.renderChildren())
            } else {
                out.add(child)
            }
        }
        return out
    }
}

/** A view made of other views: attr and event of its own, a body and a life cycle. */
abstract class ComposeView<A : ComposeAttr, E : ComposeEvent> : ViewContainer<A, E>() {
    abstract fun body(): ViewBuilder

    override fun didInit() {
        super.didInit()
        created()
        val builder = body()
        this.builder()
        viewWillLoad()
        viewDidLoad()
    }
}

/** A virtual container made by a directive (vif, velse, vfor, vbind). */
abstract class VirtualView : ViewContainer<ContainerAttr, Event>() {
    override fun createAttr(): ContainerAttr = ContainerAttr()
    override fun createEvent(): Event = Event()
    override val isVirtual: Boolean get() = true

    /** Called on every refresh of the page; rebuilds children when the directive's input changed. */
    abstract fun refreshDirective()
}

internal fun setPagerIdOf(view: DeclarativeBaseView<*, *>, id: String) {
    view.pagerId = id
}

internal fun unloadView(view: DeclarativeBaseView<*, *>) {
    view.unload()
}
