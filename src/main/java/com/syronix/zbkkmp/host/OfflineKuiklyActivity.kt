/*
 * Hosts the offline Kuikly pages in one activity class; the companion builds their intents from
 * the shared OfflineNativeSide, whose store supplies the page parameters. It registers two native
 * modules that turn the pages' log and toast calls into Android Log lines and toasts. pageDataFor
 * tops up each page's data with stored lessons and space figures, and onResume refreshes the space
 * bars. The lesson-select page fetches its cacheable lessons over the network, offers them to the
 * downloader, then reloads itself with the list.
 */
package com.syronix.zbkkmp.host

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.model.v1.Getcoursecachevideolist
import com.baidu.homework.download.zip.offline.OfflineLessonDownloader
import com.syronix.zbkkmp.offline.KR_MODULE_NAME
import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.manager.NativeModuleHandler
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.render.android.KuiklyRenderActivity

/**
 * The native container of the offline pages: opens a page by name and answers the pages'
 * modules (the bridge's log and toast, the offline log) and notifications.
 */
class OfflineKuiklyActivity : KuiklyRenderActivity() {

    override fun registerExternalModules() {
        // Creates the shared native side first, which also installs its NotifyCenter listeners
        // once per process.
        OfflineNativeSide.get(this)
        // Modules are registered in BridgeManager, not per activity; both are registered together,
        // so this one check keeps a later instance from registering either again.
        if (BridgeManager.hasNativeModule("HRBridgeModule")) return
        BridgeManager.registerNativeModule("HRBridgeModule", NativeModuleHandler { pagerId, method, param, _ ->
            val content = (param as? String)?.let { JSONObject(it).optString("content") }.orEmpty()
            when (method) {
                "log" -> Log.i("KuiklyBridge", content)
                "toast" -> KuiklyRenderActivity.hostOf(pagerId)?.let {
                    Toast.makeText(it, content, Toast.LENGTH_SHORT).show()
                }
            }
            null
        })
        BridgeManager.registerNativeModule(KR_MODULE_NAME, NativeModuleHandler { _, method, param, _ ->
            if (method == "log") {
                val json = JSONObject(param as String)
                val tag = json.optString("tag")
                val message = json.optString("message")
                // Any level other than "error", including the "info" that KLog.i sends, is logged
                // at info level.
                if (json.optString("level") == "error") Log.e(tag, message) else Log.i(tag, message)
            }
            null
        })
    }

    /** Pages opened from the offline pages get the stored lessons and space figures. */
    override fun pageDataFor(pageName: String, pageData: JSONObject): JSONObject {
        val side = OfflineNativeSide.get(this)
        val stored = side.offlineCoursePageParams()
        // Both list page names get the stored sections as well; any other page gets only the two
        // space figures.
        val keys = if (pageName == "Offline_Course_Page" || pageName == "kmp_offline") {
            listOf("offlineCourseGroupParams", "alreadyUseSpace", "availableSpace")
        } else {
            listOf("alreadyUseSpace", "availableSpace")
        }
        for (key in keys) {
            // Only absent keys are filled, so values the caller passed win over the stored ones.
            if (!pageData.has(key)) pageData.put(key, stored.opt(key))
        }
        return pageData
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt from its string form as a new JSONObject; a missing pager or params gives an
        // empty object.
        val params = pager?.pageData?.params?.let { JSONObject(it.toString()) } ?: JSONObject()
        // The select page opens without lessons; they arrive later through reloadPage, which adds
        // offlinePageData.
        if (pageName == "OfflineLessonSelectList" && !params.has("offlinePageData")) loadLessons(params)
    }

    /**
     * The chapter choice of a course: its lessons whose replays can be cached, offered to the
     * downloader (one section named after the course, each lesson's replay video its file).
     */
    private fun loadLessons(params: JSONObject) {
        val courseId = params.optLong("courseId")
        Net.post(this, Getcoursecachevideolist.Input.buildInput(courseId), object : Net.SuccessListener<Getcoursecachevideolist>() {
            override fun onResponse(response: Getcoursecachevideolist?) {
                if (response == null || isFinishing) return
                val list = response.lessonList
                // Each lesson becomes one downloader lesson with a single file, named after the
                // last path segment of its video URL ("a/b/clip.mp4" gives "clip.mp4"). Its
                // section is named after the course, and the list size is the section count.
                OfflineLessonDownloader.get(this@OfflineKuiklyActivity).offer(list.map {
                    val file = OfflineLessonDownloader.LessonFile(it.videoUrl, "", it.videoUrl.substringAfterLast('/'), false)
                    OfflineLessonDownloader.Lesson(
                        courseId.toString(), response.courseName, response.courseName, list.size,
                        it.lessonId, it.lessonName, listOf(file),
                    )
                })
                val items = JSONArray()
                for (item in list) {
                    items.put(JSONObject().put("lessonId", item.lessonId).put("title", item.lessonName).put("subtitle", item.subTitle))
                }
                // offlinePageData is a JSON string, not an object, the same shape that
                // courseCentreParams passes.
                reloadPage(params.put("offlinePageData", JSONObject().put("lessonItems", items).toString()))
            }
        }, Net.ErrorListener())
    }

    override fun onResume() {
        super.onResume()
        // Files may have changed while the activity was away, so the space figures are posted
        // again.
        OfflineNativeSide.get(this).postSpace()
    }

    companion object {
        /** Opens the downloaded-lessons page with the lessons stored on this device. */
        @JvmStatic
        fun createOfflineCourseIntent(context: Context): Intent {
            // The stored lessons are read once, when the intent is built; later changes reach an
            // open page through reloadLists.
            val params = OfflineNativeSide.get(context).offlineCoursePageParams()
            return createIntent(context, "Offline_Course_Page", params, OfflineKuiklyActivity::class.java)
        }

        /** Opens the download centre (课程下载中心) with the courses stored on this device. */
        @JvmStatic
        fun createCourseCentreIntent(context: Context): Intent {
            val params = OfflineNativeSide.get(context).courseCentreParams()
            return createIntent(context, "OfflineCourseHost", params, OfflineKuiklyActivity::class.java)
        }

        /**
         * Any page name can be opened here; pageDataFor still adds the space figures to it.
         */
        @JvmStatic
        fun createIntent(context: Context, pageName: String, params: JSONObject): Intent =
            createIntent(context, pageName, params, OfflineKuiklyActivity::class.java)
    }
}
