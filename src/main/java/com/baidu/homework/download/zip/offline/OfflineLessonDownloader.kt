package com.baidu.homework.download.zip.offline

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.download.callback.ProviderFactory
import app.download.callback.ZipDownloader
import app.download.callback.ZipLoggers
import app.download.task.DownloadTask
import app.download.util.FileUtil
import com.baidu.homework.download.zip.control.task.OffLineTaskInfo
import com.syronix.zbkkmp.host.OfflineNativeSide
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The download part of the offline pages: downloads a lesson's files with the zip downloader into
 * the offline store's folder of the lesson, records the lesson in the store when every file is
 * there (so the downloaded-lessons pages list it), and answers the pages' download requests:
 * choosing a lesson of the catalogue (downSelectItemClick), pausing or resuming a running one
 * (downLoadingItemClick) and removing running ones (loadingPageDelete).
 */
class OfflineLessonDownloader private constructor(private val context: Context) {

    /** One file of a lesson; a zip is unpacked into the lesson's folder. */
    data class LessonFile(
        val url: String,
        val md5: String,
        val name: String,
        val unzip: Boolean,
        val cdnUrls: List<String> = emptyList(),
    )

    /** A lesson the offline pages can download: its course section and its files. */
    data class Lesson(
        val courseId: String,
        val courseName: String,
        val cellName: String,
        val cellCount: Int,
        val lessonId: Long,
        val title: String,
        val files: List<LessonFile>,
    )

    /** Told how a lesson's download goes. */
    interface Listener {
        fun onProgress(lesson: Lesson, percent: Int) {}
        fun onFinished(lesson: Lesson, dir: File) {}
        fun onFailed(lesson: Lesson, error: Exception?) {}
    }

    private val side = OfflineNativeSide.get(context)
    private val catalogue = ConcurrentHashMap<Long, Lesson>()
    private val running = ConcurrentHashMap<Long, ZipDownloader>()
    private val main = Handler(Looper.getMainLooper())

    /** Lessons the chapter choice page may ask for, by lesson id. */
    fun offer(lessons: List<Lesson>) {
        for (lesson in lessons) catalogue[lesson.lessonId] = lesson
    }

    fun isDownloading(lessonId: Long): Boolean = running.containsKey(lessonId)

    /** The folder the lesson's files go to. */
    fun lessonDir(lesson: Lesson): File = side.store.lessonDir(lesson.courseId, lesson.cellName, lesson.title)

    /** Starts downloading the lesson (nothing happens while it already runs). */
    fun download(lesson: Lesson, listener: Listener? = null) {
        if (running.containsKey(lesson.lessonId)) return
        val dir = lessonDir(lesson)
        val cacheDir = cacheDir(dir)
        val infos = lesson.files.map { f ->
            val cache = File(cacheDir, f.name)
            OffLineTaskInfo(f.url, f.md5, cache.path).apply {
                setCdnUrls(f.cdnUrls)
                setTitle(lesson.title)
                if (f.unzip) {
                    setAutoUnzip(true)
                    setUnZipPath(dir.path)
                } else {
                    setUnZipPath("")
                }
            }
        }
        val task = LessonTask(lesson.courseId.toLongOrNull() ?: 0L, lesson.lessonId, infos)
        val downloader = ZipDownloader()
        running[lesson.lessonId] = downloader
        downloader.start(DownloadTask(task), object : ProviderFactory() {
            override fun onTaskProgress(task: OffLineTaskInfo?, progress: Int) {
                listener?.onProgress(lesson, progress)
            }

            override fun onTaskError(task: OffLineTaskInfo?, error: Exception?) {
                ZipLoggers.zipLogger.e("offlineLesson", "lesson ${lesson.lessonId} failed: $error")
                finish(lesson, downloader)
                listener?.onFailed(lesson, error)
            }

            override fun onAllTasksFinished() {
                // non-zip files stay in the lesson folder under their own names
                for (f in lesson.files) {
                    if (!f.unzip) {
                        val cached = File(cacheDir, f.name)
                        if (cached.isFile) cached.copyTo(File(dir, f.name), overwrite = true)
                    }
                }
                side.store.addLesson(
                    lesson.courseId, lesson.cellName, lesson.cellCount, lesson.title, dir.path,
                    courseName = lesson.courseName,
                )
                // the lesson folder holds everything now; the downloaded packs only take space
                FileUtil.delete(cacheDir)
                finish(lesson, downloader)
                side.reloadLists()
                side.postSpace()
                listener?.onFinished(lesson, dir)
            }
        })
    }

    /** Downloaded files wait beside the lesson folder, which an unzip replaces whole. */
    private fun cacheDir(dir: File): File = File(dir.parentFile, "." + dir.name + ".download")

    private fun finish(lesson: Lesson, downloader: ZipDownloader) {
        running.remove(lesson.lessonId)
        // stopping from inside a callback would release the notifier that is delivering it
        main.post {
            try {
                downloader.stop()
            } catch (e: Exception) {
                ZipLoggers.zipLogger.e("offlineLesson", "stop: $e")
            }
        }
    }

    /** Pauses a running lesson; it can be started again from the catalogue. */
    fun pause(lessonId: Long) {
        running.remove(lessonId)?.cancel(lessonId.toString())
    }

    private fun onRequest(event: String, data: JSONObject) {
        when (event) {
            "downSelectItemClick" -> {
                val lesson = catalogue[data.optLong("lessonId")] ?: return
                download(lesson)
            }
            "downLoadingItemClick" -> {
                val id = data.optString("resourceId").toLongOrNull() ?: return
                if (running.containsKey(id)) pause(id) else catalogue[id]?.let { download(it) }
            }
            "loadingPageDelete" -> {
                for (id in running.keys.toList()) pause(id)
            }
        }
    }

    companion object {
        @Volatile
        private var instance: OfflineLessonDownloader? = null

        /** The downloader of [context]'s application, answering the offline pages' requests. */
        @JvmStatic
        @Synchronized
        fun get(context: Context): OfflineLessonDownloader {
            val app = context.applicationContext
            val current = instance
            if (current != null && current.context === app && OfflineNativeSide.get(app) === current.side) {
                return current
            }
            val created = OfflineLessonDownloader(app)
            created.side.downloadRequester = { event, data -> created.onRequest(event, data) }
            instance = created
            return created
        }
    }
}
