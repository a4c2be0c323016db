/*
 * Posts an offlinePageDelete notification listing the host's selected courses, each serialized
 * with toJson, in one JSON array.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class PageDeleteNotifier(private val host: OfflineCourseHost) : (Int) -> Unit {
    /**
     * The index argument is ignored; the selection comes only from each item's isSelected state.
     */
    override fun invoke(index: Int) {
        val sourceItems = host.getCourseItems()
        val selectedItems = sourceItems.filter { it.isSelected() }
        val data = JSONArray().also { array ->
            selectedItems.forEach { array.put(it.toJson()) }
        }
        val module = host.acquireModule<NotifyModule>("KRNotifyModule")
        // The array is put in as its string form, not as a nested array, so receivers must parse
        // it again; with nothing selected the notification is still posted with an empty array.
        val json = JSONObject().also { it.put("offlinePageDeleteParams", data.toString()) }
        module.postNotify("offlinePageDelete", json)
    }
}
