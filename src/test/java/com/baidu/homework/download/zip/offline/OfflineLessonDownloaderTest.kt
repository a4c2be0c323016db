/*
 * Runs OfflineLessonDownloader against BackendStub and checks what ends up in OfflineNativeSide's
 * store and on the offline course page. lesson builds a one-file lesson whose main URL lies under
 * dead_cdn, and whose cdnUrls name a second path for the same zip on the same host. runUntil
 * advances the main looper 50 ms of looper time at a step, with 20 ms of real sleep between steps,
 * for up to 20 seconds. This lets background downloads and main-thread callbacks meet. texts walks
 * the visible views and collects trimmed TextView texts, so the page's content can be searched.
 */
package com.baidu.homework.download.zip.offline

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.homework.common.net.backend.BackendStub
import com.syronix.zbkkmp.host.OfflineKuiklyActivity
import com.syronix.zbkkmp.host.OfflineNativeSide
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * An offline lesson downloaded by the zip downloader from the backend stand-in (its first CDN host
 * dead) is recorded in the offline store and listed by the downloaded-lessons page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineLessonDownloaderTest {

    private fun texts(root: View, out: MutableList<String> = ArrayList()): List<String> {
        // A hidden view ends the walk for its whole subtree, so text under a hidden parent is
        // never collected.
        if (root.visibility != View.VISIBLE) return out
        if (root is TextView) out.add(root.text.toString().trim())
        if (root is ViewGroup) for (i in 0 until root.childCount) texts(root.getChildAt(i), out)
        return out
    }

    private fun lesson(host: String, md5: String) = OfflineLessonDownloader.Lesson(
        courseId = "301",
        courseName = "四年级数学",
        cellName = "第一章 分数",
        cellCount = 3,
        lessonId = 1001L,
        title = "第1讲 分数的意义",
        files = listOf(
            OfflineLessonDownloader.LessonFile(
                url = "$host/static/courseware/dead_cdn/lesson_1001_ppt.zip",
                md5 = md5,
                name = "lesson_1001_ppt.zip",
                unzip = true,
                cdnUrls = listOf("$host/static/courseware/lesson_1001_ppt.zip"),
            ),
        ),
    )

    private fun runUntil(done: () -> Boolean) {
        // On timeout the loop just stops and a final idle runs, leaving the test's asserts to
        // report what did not happen.
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end && !done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun downloadedLessonIsListedByTheOfflinePage() {
        val app = RuntimeEnvironment.getApplication()
        val host = BackendStub.start()
        val downloader = OfflineLessonDownloader.get(app)
        val progress = ArrayList<Int>()
        var finishedDir: File? = null
        var error: Exception? = null
        // Both tests give their lessons the same md5 text; this first lesson expects it to match
        // the served zip.
        val lesson = lesson(host, "80f819af9e9b1c5d5a0603b83275daf2")
        // The lesson list is handed over first; the requester below names only lessonId 1001.
        downloader.offer(listOf(lesson))

        // the chapter choice page asks for the lesson
        OfflineNativeSide.get(app).downloadRequester!!.invoke("downSelectItemClick", JSONObject().put("lessonId", 1001L))
        // a second request for a running lesson starts nothing new
        assertTrue(downloader.isDownloading(1001L))
        // The download started by the requester is paused and awaited, so the download below
        // starts with this test's listener attached.
        downloader.pause(1001L)
        runUntil { !downloader.isDownloading(1001L) }
        downloader.download(lesson, object : OfflineLessonDownloader.Listener {
            override fun onProgress(lesson: OfflineLessonDownloader.Lesson, percent: Int) {
                progress.add(percent)
            }

            override fun onFinished(lesson: OfflineLessonDownloader.Lesson, dir: File) {
                finishedDir = dir
            }

            override fun onFailed(lesson: OfflineLessonDownloader.Lesson, e: Exception?) {
                error = e ?: Exception("failed")
            }
        })
        // Waits for either outcome, so a failure ends the wait early and is reported by
        // assertNull(error).
        runUntil { finishedDir != null || error != null }

        assertNull(error)
        assertNotNull(finishedDir)
        // Both files existing in finishedDir shows that the zip was unpacked there, since unzip is
        // true.
        assertTrue(File(finishedDir, "pages/page1.txt").isFile)
        assertTrue(File(finishedDir, "index.html").isFile)
        // Only the last progress value is checked, since the number and spacing of updates can
        // vary.
        assertEquals(100, progress.last())
        val groups = OfflineNativeSide.get(app).store.groups()
        // One group for the one cellName, whose lessonItems entry records the finished directory
        // as localPath.
        assertEquals(1, groups.length())
        assertEquals("第一章 分数", groups.optJSONObject(0)!!.optString("cellName"))
        assertEquals(finishedDir!!.path, groups.optJSONObject(0)!!.optJSONArray("lessonItems")!!.optJSONObject(0)!!.optString("localPath"))

        val activity = Robolectric.buildActivity(
            OfflineKuiklyActivity::class.java,
            OfflineKuiklyActivity.createOfflineCourseIntent(app),
        ).setup().get()
        // Several idles give the page's chained posted work time to render before its text is
        // read.
        repeat(5) { shadowOf(Looper.getMainLooper()).idle() }
        val shown = texts(activity.window.decorView)
        assertTrue("page lists the section: $shown", shown.any { it.contains("第一章 分数") })
    }

    @Test
    fun lessonWhoseFilesCannotBeHadFailsAndIsNotListed() {
        val app = RuntimeEnvironment.getApplication()
        val host = BackendStub.start()
        val downloader = OfflineLessonDownloader.get(app)
        var failed = false
        var finished = false
        // copy keeps the course fields but gives a new lessonId and one file built from four
        // positional arguments with an empty md5, so cdnUrls takes its default.
        val bad = lesson(host, "80f819af9e9b1c5d5a0603b83275daf2").copy(
            lessonId = 1002L,
            title = "第2讲",
            files = listOf(OfflineLessonDownloader.LessonFile("$host/static/courseware/none.zip", "", "none.zip", true)),
        )
        downloader.download(bad, object : OfflineLessonDownloader.Listener {
            override fun onFinished(lesson: OfflineLessonDownloader.Lesson, dir: File) {
                finished = true
            }

            override fun onFailed(lesson: OfflineLessonDownloader.Lesson, error: Exception?) {
                failed = true
            }
        })
        runUntil { failed || finished }
        assertTrue(failed)
        // The failed lesson leaves no group behind in the store.
        assertEquals(0, OfflineNativeSide.get(app).store.groups().length())
    }
}
