package com.syronix.zbkkmp.host

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.syronix.airclass.live.playback.pureplayer.PlayActivity
import com.syronix.airclass.services.`in`.mvp.IOfflineCourseRouteService
import java.io.File

/**
 * Opens the downloaded lessons (the offline pages' "Offline_Course_Page") from the course page's
 * download button and the course tabs' "下载" entry, and plays a downloaded lesson when one is
 * tapped there: the first video file in the lesson's folder, in the plain player.
 */
@Route(path = "/zbkkmp/service/offlinecourse")
class OfflineCourseRouteServiceImpl : IOfflineCourseRouteService {

    override fun init(context: Context?) {
    }

    override fun invokeService(activity: Activity?, extras: Bundle?) {
        if (activity == null || activity.isFinishing) return
        val side = OfflineNativeSide.get(activity)
        if (side.lessonOpener == null) {
            val app = side.context
            side.lessonOpener = { courseId -> playDownloaded(app, side.store, courseId) }
        }
        activity.startActivity(OfflineKuiklyActivity.createOfflineCourseIntent(activity))
    }

    companion object {
        private val VIDEO_TYPES = setOf("m3u8", "mp4")

        /** The first video of the first downloaded lesson of [courseId], or null. */
        @JvmStatic
        fun findLessonVideo(store: OfflineLessonStore, courseId: String): Pair<String, File>? {
            val groups = store.groups()
            for (i in 0 until groups.length()) {
                val group = groups.optJSONObject(i) ?: continue
                if (group.optString("courseId") != courseId) continue
                val lessons = group.optJSONArray("lessonItems") ?: continue
                for (j in 0 until lessons.length()) {
                    val lesson = lessons.optJSONObject(j) ?: continue
                    val dir = File(lesson.optString("localPath"))
                    val video = dir.walkTopDown()
                        .filter { it.isFile && it.extension.lowercase() in VIDEO_TYPES }
                        .sortedBy { it.path }
                        .firstOrNull()
                    if (video != null) return lesson.optString("title") to video
                }
            }
            return null
        }

        private fun playDownloaded(context: Context, store: OfflineLessonStore, courseId: String) {
            val found = findLessonVideo(store, courseId)
            if (found == null) {
                Toast.makeText(context, "本课没有可播放的视频", Toast.LENGTH_SHORT).show()
                return
            }
            val intent = PlayActivity.createIntent(context, found.second.path, found.first, "", "0", 1, 0, "offline")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
