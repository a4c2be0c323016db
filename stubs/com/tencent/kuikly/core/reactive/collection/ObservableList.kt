// Stand-in for Kuikly core (com.tencent.kuikly-open:core): not served by Maven Central.
package com.tencent.kuikly.core.reactive.collection

import com.tencent.kuikly.core.reactive.ReactiveObserver

/** A list whose every change (including writing an element back) is reported to the pages. */
class ObservableList<T> : AbstractMutableList<T>(), RandomAccess {
    private val items = ArrayList<T>()

    /** Grows on each change; loops compare it to see whether to rebuild. */
    var version: Int = 0
        private set

    override val size: Int get() = items.size

    override fun get(index: Int): T = items[index]

    override fun add(index: Int, element: T) {
        items.add(index, element)
        changed()
    }

    override fun removeAt(index: Int): T {
        val removed = items.removeAt(index)
        changed()
        return removed
    }

    override fun set(index: Int, element: T): T {
        val old = items.set(index, element)
        changed()
        return old
    }

    override fun clear() {
        if (items.isEmpty()) return
        items.clear()
        changed()
    }

    override fun addAll(elements: Collection<T>): Boolean {
        if (elements.isEmpty()) return false
        items.addAll(elements)
        changed()
        return true
    }

    private fun changed() {
        version++
        ReactiveObserver.notifyChanged()
    }
}
