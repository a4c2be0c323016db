// Stand-in for Kuikly core (com.tencent.kuikly-open:core): not served by Maven Central.
package com.tencent.kuikly.core.reactive

enum class ObservableThreadSafetyMode { NONE, SYNCHRONIZED }

/**
 * Kuikly tracks which view reads which observable. This stand-in is plainer: any write to an
 * observable marks every live page dirty, and a dirty page re-runs its attribute blocks and
 * directives on the next frame. The result is the same view tree, at a higher cost.
 */
object ReactiveObserver {
    private val listeners = LinkedHashSet<() -> Unit>()

    fun addChangeListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    fun removeChangeListener(listener: () -> Unit) {
        listeners.remove(listener)
    }

    fun notifyChanged() {
        for (listener in listeners.toList()) {
            listener()
        }
    }
}
