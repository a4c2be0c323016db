// Stand-in for Kuikly core (com.tencent.kuikly-open:core): not served by Maven Central.
package com.tencent.kuikly.core.base

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

open class BaseObject

/** Anything that belongs to one page instance. */
interface IPagerId {
    val pagerId: String
}

/** A value computed once per page id, for extension properties on [IPagerId]. */
class PagerIdLazyImpl<T>(private val initializer: (String) -> T) : ReadOnlyProperty<IPagerId, T> {
    private val values = HashMap<String, T>()

    override fun getValue(thisRef: IPagerId, property: KProperty<*>): T {
        return values.getOrPut(thisRef.pagerId) { initializer(thisRef.pagerId) }
    }
}

fun Boolean.toInt(): Int = if (this) 1 else 0
