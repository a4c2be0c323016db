/*
 * Estimates the bytes taken by logging data by adding fixed per-object costs to the sizes of each
 * field and nested collection. A null reference always costs 4. A page's estimate recurses through
 * its event and network maps, their lists and each item in them.
 */
package com.dradenor.nlog.utils

import com.dradenor.doraemon.common.data.ContextsDataPool
import com.dradenor.doraemon.common.data.DataPage
import com.dradenor.doraemon.common.data.EventData
import com.dradenor.doraemon.common.data.NetworkData
import kotlin.math.ceil

const val BaseSize = 4

fun <T> ArrayList<T>.membersSizeForArrayList() : Int {
    // Capacity is taken as 10 up to 10 items, then 1.5 times the size; for example, 20 items give
    // 30, so 16 + 4*30 = 136.
    val capacity = if(size > 10) (size * 3)/2 else 10
    return 16 + 4 * capacity
}

fun <K, V> LinkedHashMap<K, V>.membersSizeForLinkedHashMap() : Int {
    // Entries times 4/3 are rounded up to whole groups of 16 buckets at 64 bytes each. For
    // example, 20 entries give 26.67, and ceil(1.67) = 2, so the result is 112 + 128 = 240. An
    // empty map counts as one entry.
    val capacity = (if(isNotEmpty()) size else 1).toFloat() * 4 / 3
    return 112 + 64 * ceil(capacity / 16).toInt()
}

fun memorySize(s: String?): Int {
    s ?: return 4
    // A string costs 20 plus one per character, so "abc" costs 23.
    return 20 + s.length
}

fun memorySize(l: Long?): Int {
    return if(l == null) 4 else 20
}

fun memorySize(data: EventData?) : Int {
    data ?: return 4
    return 12 +
            memorySize(data.ty) +
            memorySize(data.pid) +
            memorySize(data.id) +
            memorySize(data.t) +
            memorySize(data.ext) +
            memorySize(data.extParams)
}

fun memorySizeWithArray(list: ArrayList<EventData>?) : Int {
    list ?: return 4
    var result = BaseSize + list.membersSizeForArrayList()
    list.forEach {
        result += memorySize(it)
    }
    return result
}

fun memorySize(data: NetworkData?) : Int {
    data ?: return 4
    return 12 +
            memorySize(data as EventData) +
            memorySize(data.uri) +
            memorySize(data.st) +
            memorySize(data.req) +
            memorySize(data.et) +
            memorySize(data.res)
}

fun memorySizeWithNetworkDataArray(list: ArrayList<NetworkData>?) : Int {
    list ?: return 4
    var result = BaseSize + list.membersSizeForArrayList()
    list.forEach {
        result += memorySize(it)
    }
    return result
}

fun memorySizeWithStringArrayMap(map: LinkedHashMap<String, ArrayList<EventData>>?) : Int {
    map ?: return 4
    var result = BaseSize + map.membersSizeForLinkedHashMap()
    map.forEach{
        // Keys add only one per character, without the 20-byte base that memorySize(String)
        // charges.
        result += it.key.length
        result += memorySizeWithArray(it.value)
    }
    return result
}

fun memorySizeWithStringMapMap(map: LinkedHashMap<String, LinkedHashMap<String, ArrayList<EventData>>>?) : Int {
    map ?: return 4
    var result = BaseSize + map.membersSizeForLinkedHashMap()
    map.forEach {
        result += it.key.length
        result += memorySizeWithStringArrayMap(it.value)
    }
    return result
}

fun memorySizeWithStringNetworkArrayMap(map: LinkedHashMap<String, ArrayList<NetworkData>>?) : Int {
    map ?: return 4
    var result = BaseSize + map.membersSizeForLinkedHashMap()
    map.forEach {
        result += it.key.length
        result += memorySizeWithNetworkDataArray(it.value)
    }
    return result
}

fun memorySize(pool: ContextsDataPool?) : Int {
    pool ?: return 4
    pool.key ?: return 16
    return 16 + memorySize(pool.key)
}

fun memorySize(page: DataPage?): Int {
    page ?: return 4
    return 12 +
            memorySize(page.pid) +
            memorySize(page.st) +
            memorySize(page.et) +
            memorySize(page.contexts) +
            memorySizeWithStringMapMap(page.events) +
            memorySizeWithStringNetworkArrayMap(page.networks)
}
