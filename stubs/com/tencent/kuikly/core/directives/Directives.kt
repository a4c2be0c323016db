// Stand-in for Kuikly core (com.tencent.kuikly-open:core): not served by Maven Central.
package com.tencent.kuikly.core.directives

import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.VirtualView
import com.tencent.kuikly.core.reactive.collection.ObservableList

/** Truth of a directive condition: null and false are false, other values true. */
internal fun isTruthy(value: Any?): Boolean = when (value) {
    null -> false
    is Boolean -> value
    else -> true
}

/** vif / velse branch: holds its children only while its condition is true. */
class ConditionView internal constructor(
    private val condition: () -> Boolean,
    private val creator: ConditionView.() -> Unit,
) : VirtualView() {
    private var shown: Boolean? = null

    internal fun currentTruth(): Boolean = condition()

    override fun didInit() {
        super.didInit()
        refreshDirective()
    }

    override fun refreshDirective() {
        val now = condition()
        if (now == shown) return
        shown = now
        removeAllChildren()
        if (now) {
            creator()
        }
    }
}

fun ViewContainer<*, *>.vif(condition: () -> Any?, creator: ConditionView.() -> Unit) {
    addChild(ConditionView({ isTruthy(condition()) }, creator)) {}
}

/** Shows [creator] while the vif added just before it is false. */
fun ViewContainer<*, *>.velse(creator: ConditionView.() -> Unit) {
    val previous = children.lastOrNull() as? ConditionView
        ?: throw IllegalStateException("velse must follow a vif")
    addChild(ConditionView({ !previous.currentTruth() }, creator)) {}
}

/** vfor / vforIndex: one group of children per element, kept while the element stays. */
class LoopDirectivesView<T> internal constructor(
    private val itemList: () -> ObservableList<T>,
    private val creator: LoopDirectivesView<T>.(T, Int, Int) -> Unit,
) : VirtualView() {
    private var lastList: ObservableList<T>? = null
    private var lastVersion = -1
    private val groups = ArrayList<Pair<T, List<com.tencent.kuikly.core.base.DeclarativeBaseView<*, *>>>>()

    override fun didInit() {
        super.didInit()
        refreshDirective()
    }

    override fun refreshDirective() {
        val list = itemList()
        if (list === lastList && list.version == lastVersion) return
        lastList = list
        lastVersion = list.version
        val old = ArrayList(groups)
        groups.clear()
        children.clear()
        val size = list.size
        for (index in 0 until size) {
            val item = list[index]
            val reuse = old.indexOfFirst { it.first === item }
            if (reuse >= 0) {
                val group = old.removeAt(reuse)
                children.addAll(group.second)
                groups.add(group)
            } else {
                val start = children.size
                creator(item, index, size)
                groups.add(item to ArrayList(children.subList(start, children.size)))
            }
        }
        old.forEach { group -> group.second.forEach { it.unload() } }
    }
}

fun <T> ViewContainer<*, *>.vfor(itemList: () -> ObservableList<T>, itemCreator: LoopDirectivesView<T>.(item: T) -> Unit) {
    addChild(LoopDirectivesView(itemList) { item, _, _ -> itemCreator(item) }) {}
}

fun <T> ViewContainer<*, *>.vforIndex(
    itemList: () -> ObservableList<T>,
    itemCreator: LoopDirectivesView<T>.(item: T, index: Int, count: Int) -> Unit,
) {
    addChild(LoopDirectivesView(itemList, itemCreator)) {}
}

/** vbind: rebuilds its children whenever the bound value changes. */
class BindDirectivesView internal constructor(
    private val bindValue: () -> Any?,
    private val creator: BindDirectivesView.() -> Unit,
) : VirtualView() {
    private var initialised = false
    private var last: Any? = null

    override fun didInit() {
        super.didInit()
        refreshDirective()
    }

    override fun refreshDirective() {
        val now = bindValue()
        if (initialised && now == last) return
        initialised = true
        last = now
        removeAllChildren()
        creator()
    }
}

fun ViewContainer<*, *>.vbind(bindValue: () -> Any?, creator: BindDirectivesView.() -> Unit) {
    addChild(BindDirectivesView(bindValue, creator)) {}
}
