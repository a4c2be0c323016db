package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.reactive.ReactiveObserver
import model.LessonGroup

/** One value of page state; views that read it are redrawn after [update]. */
class StateVariable<T>(private var value: T) {

    private val listeners = ArrayList<(T) -> Unit>()

    fun get(): T = value

    fun set(newValue: T) {
        value = newValue
        changed()
    }

    /** Changes the value in place. */
    fun update(block: (T) -> Unit) {
        block(value)
        changed()
    }

    fun observe(listener: (T) -> Unit) {
        listeners.add(listener)
    }

    private fun changed() {
        listeners.toList().forEach { it(value) }
        ReactiveObserver.notifyChanged()
    }
}

/** The state variables of one page, by name, with what is derived from each. */
class DataContext {
    private val vars = LinkedHashMap<String, StateVariable<*>>()
    private val derived = HashMap<String, Any?>()

    fun <T> addVar(name: String, variable: StateVariable<T>, derive: ((T) -> Any?)? = null) {
        vars[name] = variable
        if (derive != null) {
            derived[name] = derive(variable.get())
            variable.observe { derived[name] = derive(it) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <V> acquireVar(name: String): V? = vars[name] as V?

    /** The last value derived from the variable [name]. */
    fun derivedOf(name: String): Any? = derived[name]
}

/** The list of an offline page and whether it is in manage (edit) mode. */
class OfflineListState {
    var hasEdit: Boolean = false
    var offlineItems: List<LessonGroup> = emptyList()
}

/** The list state for a list of downloaded sections; none for no list. */
fun calculateOfflineListState(items: List<LessonGroup>?): OfflineListState? {
    if (items == null) return null
    val state = OfflineListState()
    state.offlineItems = items
    return state
}
