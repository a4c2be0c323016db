package com.syronix.zbkkmp.host

import android.content.Context
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import java.io.File

/**
 * The downloaded lessons on this device, grouped by course section, in the shape the offline
 * pages take as "offlineCourseGroupParams". The downloader records each finished lesson here; the
 * offline pages' deletes remove the section and its files.
 */
class OfflineLessonStore(context: Context) {

    val root: File = File(context.filesDir, "kmp_offline")
    private val index = File(root, "lessons.json")

    /** Where the downloader puts the files of a lesson. */
    fun lessonDir(courseId: String, cellName: String, title: String): File =
        File(File(File(root, "files"), safe(courseId)), safe(cellName) + File.separator + safe(title))

    @Synchronized
    fun groups(): JSONArray {
        if (!index.isFile) return JSONArray()
        return try {
            JSONArray(index.readText())
        } catch (e: Exception) {
            JSONArray()
        }
    }

    /**
     * Records a finished lesson of section [cellName] of course [courseId] ([cellCount] lessons in
     * all); [courseName] is kept for the download centre.
     */
    @Synchronized
    fun addLesson(
        courseId: String,
        cellName: String,
        cellCount: Int,
        title: String,
        localPath: String,
        htmlParamsPath: String = "",
        courseName: String = "",
    ) {
        val groups = groups()
        val out = JSONArray()
        var group: JSONObject? = null
        for (i in 0 until groups.length()) {
            val g = groups.optJSONObject(i) ?: continue
            if (g.optString("courseId") == courseId && g.optString("cellName") == cellName) group = g
            out.put(g)
        }
        if (group == null) {
            group = JSONObject()
                .put("courseId", courseId)
                .put("cellName", cellName)
                .put("lessonItems", JSONArray())
            out.put(group)
        }
        val lessons = group.optJSONArray("lessonItems") ?: JSONArray()
        lessons.put(
            JSONObject()
                .put("title", title)
                .put("localPath", localPath)
                .put("htmlParamsPath", htmlParamsPath)
                .put("blockParameter", courseId + "_" + title)
        )
        group.put("lessonItems", lessons)
        if (courseName.isNotEmpty()) group.put("courseName", courseName)
        group.put("cellCount", cellCount)
        group.put("cellDownloadedCount", lessons.length())
        group.put("downloadSuccessCount", lessons.length())
        save(out)
    }

    /** Removes the section and deletes its lessons' files; false when no such section is stored. */
    @Synchronized
    fun deleteGroup(courseId: String, cellName: String): Boolean {
        val groups = groups()
        val out = JSONArray()
        var removed = false
        for (i in 0 until groups.length()) {
            val g = groups.optJSONObject(i) ?: continue
            if (g.optString("courseId") == courseId && g.optString("cellName") == cellName) {
                removed = true
                val lessons = g.optJSONArray("lessonItems") ?: JSONArray()
                for (j in 0 until lessons.length()) {
                    val path = lessons.optJSONObject(j)?.optString("localPath").orEmpty()
                    if (path.isNotEmpty()) File(path).deleteRecursively()
                }
            } else {
                out.put(g)
            }
        }
        if (removed) save(out)
        return removed
    }

    /** The courses with downloaded lessons, in the download centre's shape, in storing order. */
    @Synchronized
    fun courses(): JSONArray {
        val groups = groups()
        val byCourse = LinkedHashMap<String, JSONObject>()
        for (i in 0 until groups.length()) {
            val g = groups.optJSONObject(i) ?: continue
            val id = g.optString("courseId")
            val course = byCourse.getOrPut(id) {
                JSONObject().put("courseId", id).put("name", g.optString("courseName", id)).put("lessonCount", 0)
            }
            course.put("lessonCount", course.optInt("lessonCount") + g.optInt("downloadSuccessCount"))
        }
        val out = JSONArray()
        for (course in byCourse.values) {
            course.put("description", "已下载" + course.optInt("lessonCount") + "讲")
            out.put(course)
        }
        return out
    }

    /** Bytes taken by downloaded lessons. */
    fun usedBytes(): Long = File(root, "files").walkTopDown().filter { it.isFile }.sumOf { it.length() }

    fun availableBytes(): Long = root.let { if (it.exists()) it.usableSpace else it.parentFile?.usableSpace ?: 0L }

    private fun save(groups: JSONArray) {
        root.mkdirs()
        val tmp = File(root, "lessons.json.tmp")
        tmp.writeText(groups.toString())
        if (!tmp.renameTo(index)) {
            index.writeText(groups.toString())
            tmp.delete()
        }
    }

    /** A name made safe for one path segment (separators and reserved characters replaced). */
    private fun safe(name: String): String =
        name.replace(Regex("[\\\\/:*?\"<>|]"), "_").let { if (it == "." || it == "..") "_" else it }

    companion object {
        /** "12.5MB": one decimal and a two-letter unit, as the space bar shows it. */
        @JvmStatic
        fun formatSize(bytes: Long): String {
            val units = arrayOf("KB", "MB", "GB", "TB")
            var value = bytes / 1024.0
            var unit = 0
            while (value >= 1024 && unit < units.size - 1) {
                value /= 1024
                unit++
            }
            return String.format(java.util.Locale.US, "%.1f%s", value, units[unit])
        }
    }
}
