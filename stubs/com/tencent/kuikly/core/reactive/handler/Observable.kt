// Stand-in for Kuikly core (com.tencent.kuikly-open:core): not served by Maven Central.
package com.tencent.kuikly.core.reactive.handler

import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.ReactiveObserver
import com.tencent.kuikly.core.reactive.collection.ObservableList
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ObservableProperty<T>(private var value: T) : ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        if (this.value == value) return
        this.value = value
        ReactiveObserver.notifyChanged()
    }
}

fun <T> observable(init: T): ObservableProperty<T> = ObservableProperty(init)

fun <T> observable(mode: ObservableThreadSafetyMode, init: T): ObservableProperty<T> = ObservableProperty(init)

class ObservableListProperty<T> : ReadWriteProperty<Any?, ObservableList<T>> {
    private var list = ObservableList<T>()

    override fun getValue(thisRef: Any?, property: KProperty<*>): ObservableList<T> = list

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: ObservableList<T>) {
        if (list === value) return
        list = value
        ReactiveObserver.notifyChanged()
    }
}

fun <T> observableList(): ObservableListProperty<T> = ObservableListProperty()

fun <T> observableList(mode: ObservableThreadSafetyMode): ObservableListProperty<T> = ObservableListProperty()
