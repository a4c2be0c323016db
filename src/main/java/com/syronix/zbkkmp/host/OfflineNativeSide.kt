package com.syronix.zbkkmp.host

import android.content.Context
import android.util.Log
import com.tencent.kuikly.core.module.NotifyCenter
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.render.android.KuiklyRenderActivity

/**
 * The native answer to the offline pages' notifications, backed by [OfflineLessonStore]:
 * deletes remove the lessons' files and reopen the lists with what is left; the space bar is kept
 * up to date; a tapped lesson is handed to [lessonOpener].
 */
class OfflineNativeSide private constructor(val context: Context) {

    val store = OfflineLessonStore(context)

    /** Plays a downloaded section; set by the app's playback part. Gets the section's course id. */
    var lessonOpener: ((String) -> Unit)? = null

    /**
     * Starts downloads the pages ask for (downSelectItemClick: state, lessonId, index) and
     * pauses, resumes or retries running ones (downLoadingItemClick: resourceId, state); set by
     * the app's download part.
     */
    var downloadRequester: ((String, JSONObject) -> Unit)? = null

    private fun onLessonOpen(data: JSONObject?) {
        val resourceId = data?.optString("resourceId").orEmpty()
        Log.i(TAG, "open downloaded $resourceId")
        lessonOpener?.invoke(resourceId)
    }

    private fun onDownloadRequest(event: String, data: JSONObject?) {
        Log.i(TAG, "$event $data")
        if (data != null) downloadRequester?.invoke(event, data)
    }

    /** Page parameters of the downloaded-lessons page, from the store. */
    fun offlineCoursePageParams(): JSONObject {
        return JSONObject()
            .put("offlineCourseGroupParams", store.groups())
            .put("alreadyUseSpace", OfflineLessonStore.formatSize(store.usedBytes()))
            .put("availableSpace", OfflineLessonStore.formatSize(store.availableBytes()))
    }

    /** Page parameters of the download centre: the stored courses. */
    fun courseCentreParams(): JSONObject {
        val data = JSONObject().put("courses", store.courses()).put("downloadingCount", 0)
        return JSONObject().put("offlinePageData", data.toString())
    }

    /** Tells the space bars the current figures. */
    fun postSpace() {
        NotifyCenter.post(
            "offlineUpdateSpace",
            JSONObject()
                .put("alreadyUseSpace", OfflineLessonStore.formatSize(store.usedBytes()))
                .put("availableSpace", OfflineLessonStore.formatSize(store.availableBytes()))
        )
    }

    private fun onLoadedPageDelete(data: JSONObject?) {
        val raw = data?.optString("loadedPageDeleteParams").orEmpty()
        if (raw.isEmpty()) return
        val items = JSONArray(raw)
        var deleted = 0
        for (i in 0 until items.length()) {
            val item = items.optJSONObject(i) ?: continue
            if (store.deleteGroup(item.optString("courseId"), item.optString("cellName"))) deleted++
        }
        Log.i(TAG, "deleted $deleted of ${items.length()} sections")
        reloadLists()
        postSpace()
    }

    private fun onCoursePageDelete(data: JSONObject?) {
        val raw = data?.optString("offlinePageDeleteParams").orEmpty()
        if (raw.isEmpty()) return
        val courses = JSONArray(raw)
        val groups = store.groups()
        for (i in 0 until courses.length()) {
            val courseId = courses.optJSONObject(i)?.optString("courseId") ?: continue
            for (j in 0 until groups.length()) {
                val g = groups.optJSONObject(j) ?: continue
                if (g.optString("courseId") == courseId) store.deleteGroup(courseId, g.optString("cellName"))
            }
        }
        reloadLists()
        postSpace()
    }

    /** Reopens every downloaded-lessons page and the download centre with the store's current content. */
    fun reloadLists() {
        for (host in KuiklyRenderActivity.allHosts()) {
            val params = host.pager?.pageData?.params?.let { JSONObject(it.toString()) } ?: JSONObject()
            if (host.pageName in LIST_PAGES) {
                params.put("offlineCourseGroupParams", store.groups())
                host.reloadPage(params)
            } else if (host.pageName == COURSE_CENTRE) {
                val old = params.optString("offlinePageData")
                val data = if (old.isEmpty()) JSONObject() else JSONObject(old)
                data.put("courses", store.courses())
                params.put("offlinePageData", data.toString())
                host.reloadPage(params)
            }
        }
    }

    companion object {
        private const val TAG = "OfflineNativeSide"
        private val LIST_PAGES = setOf("Offline_Course_Page", "kmp_offline")
        private const val COURSE_CENTRE = "OfflineCourseHost"
        private var instance: OfflineNativeSide? = null
        private var installed = false

        /** The native side of [context]'s application (a new one if the application changed). */
        @JvmStatic
        @Synchronized
        fun get(context: Context): OfflineNativeSide {
            val app = context.applicationContext
            val current = instance
            if (current != null && current.context === app) return current
            val side = OfflineNativeSide(app)
            instance = side
            if (!installed) {
                installed = true
                NotifyCenter.add("", "loadedPageDelete") { instance?.onLoadedPageDelete(it) }
                NotifyCenter.add("", "offlinePageDelete") { instance?.onCoursePageDelete(it) }
                NotifyCenter.add("", "downLoadedItemClick") { instance?.onLessonOpen(it) }
                for (event in listOf("downSelectItemClick", "downLoadingItemClick", "loadingPageDelete")) {
                    NotifyCenter.add("", event) { instance?.onDownloadRequest(event, it) }
                }
            }
            return side
        }
    }
}
