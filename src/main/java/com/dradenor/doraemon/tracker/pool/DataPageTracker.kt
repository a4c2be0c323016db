/*
 * Keeps one DataPage per Activity in DataPoolTracker and folds event and network records into it.
 * createDataPool must run first, because every other method looks the page up by activity and does
 * nothing when none is stored. Events are grouped by type and then by id, and network records by
 * uri, both in insertion order. Start and end timestamps are overwritten as page and request
 * events arrive, and the page is stored again after each change.
 */
package com.dradenor.doraemon.tracker.pool

import android.app.Activity
import com.dradenor.doraemon.common.data.ContextsDataPool
import com.dradenor.doraemon.common.data.DataPage
import com.dradenor.doraemon.common.data.EventData
import com.dradenor.doraemon.common.data.NetworkData
import com.dradenor.doraemon.tracker.listener.IEventData
import com.dradenor.doraemon.tracker.listener.INetworkData

object DataPageTracker : IEventData, INetworkData {

    /**
     * 初始化
     */
    fun createDataPool(activity: Activity, pid: String) {
        // The page starts with the creation time and 0L, and the null arguments are left for later
        // calls to fill.
        val dataPage = DataPage(pid, System.currentTimeMillis(), 0L, null, null, null)
        DataPoolTracker.addDataPage(activity, dataPage)
    }

    /**
     * 销毁
     */
    fun destroyDataPool(activity: Activity) {
        // Only stamps the end time; the page stays registered with DataPoolTracker.
        DataPoolTracker.getDataPage(activity)?.also { page ->
            page.et = System.currentTimeMillis()
        }
    }

    /**
     *设置 contexts
     */
    fun setContextsDataPool(activity: Activity, key: String) {
        DataPoolTracker.getDataPage(activity)?.also { page ->
            page.contexts = ContextsDataPool(key)
        }
    }

    override fun addEventData(activity: Activity, eventData: EventData) {
        DataPoolTracker.getDataPage(activity)?.also { dataPage ->

            when (eventData.ty) {
                "pageIn" -> {
                    // Each pageIn resets st, so st holds the latest page entry and not the
                    // creation time.
                    dataPage.st = System.currentTimeMillis()
                    dataPage.events = assemblyDataMap(dataPage, eventData)
                }
                "pageOut" -> {
                    dataPage.et = System.currentTimeMillis()
                    dataPage.events = assemblyDataMap(dataPage, eventData)
                }
                else -> {
                    dataPage.events = assemblyDataMap(dataPage, eventData)
                }
            }
            // Re-registers the same page object under the same activity after the maps were
            // updated.
            DataPoolTracker.addDataPage(activity, dataPage)
        }
    }

    override fun addNetworkData(activity: Activity, type: String, netWorkData: NetworkData) {
        DataPoolTracker.getDataPage(activity)?.also { dataPage ->
            when (type) {
                "reqStart" -> {
                    // Network calls write the same st and et fields as page events, so a reqStart
                    // overwrites the st set by pageIn. Any other type string still records the
                    // data but leaves both timestamps unchanged.
                    dataPage.st = System.currentTimeMillis()
                }
                "reqFail" -> {
                    dataPage.et = System.currentTimeMillis()
                }
                "reqSucc" -> {
                    dataPage.et = System.currentTimeMillis()
                }
            }
            dataPage.networks = assemblyNetDataMap(dataPage, netWorkData)
            DataPoolTracker.addDataPage(activity, dataPage)
        }
    }
    
    /**
     * The existing map is mutated in place and returned. For example, with events {click: {b1:
     * [e1]}}, an e2 of type click and id b1 gives [e1, e2], while an e3 with id b2 adds a new
     * list.
     */
    private fun assemblyDataMap(page: DataPage, data: EventData): LinkedHashMap<String, LinkedHashMap<String, ArrayList<EventData>>> {
        page.events?.also { events ->
            val idMap: LinkedHashMap<String, ArrayList<EventData>> = events[data.ty] ?: LinkedHashMap()
            val list = idMap[data.id]
            if (list != null) {
                list.add(data)
            } else {
                idMap[data.id!!] = arrayListOf(data)
                // Needed when idMap was just created, which happens when the type is new; writing
                // back an existing idMap changes nothing.
                events[data.ty!!] = idMap
            }
            return events
        } ?: kotlin.run {
            val events: LinkedHashMap<String, LinkedHashMap<String, ArrayList<EventData>>> = LinkedHashMap()
            val contents: LinkedHashMap<String, ArrayList<EventData>> = LinkedHashMap()
            contents[data.id!!] = arrayListOf(data)
            events[data.ty!!] = contents
            return events
        }
    }

    /**
     * Works like assemblyDataMap with one level, keyed by uri; a repeated uri appends to its list.
     */
    private fun assemblyNetDataMap(page: DataPage, data: NetworkData): LinkedHashMap<String, ArrayList<NetworkData>> {
        page.networks?.also { networks ->
            val list = networks[data.uri]
            if (list != null) {
                list.add(data)
            } else {
                networks[data.uri!!] = arrayListOf(data)
            }
            return networks
        } ?: kotlin.run {
            val networks: LinkedHashMap<String, ArrayList<NetworkData>> = LinkedHashMap()
            networks[data.uri!!] = arrayListOf(data)
            return networks
        }
    }
}
