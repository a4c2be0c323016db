/*
 * Exercises the offline pages hosted by OfflineKuiklyActivity under Robolectric: the
 * downloaded-lessons list with its manage and delete flow, the downloading list, the chapter
 * choice and the course centre. Each test either seeds the OfflineNativeSide store or passes page
 * JSON through an intent, builds the activity and pumps the main looper. It then reads visible
 * labels with texts and taps them with tap, which climbs from a label to the view that handles
 * clicks. Events the pages send towards downloading are captured by replacing
 * side.downloadRequester with a lambda that filters by event name, while files on disk and store
 * counts confirm deletions.
 */
package com.syronix.zbkkmp.offline

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.baidu.homework.common.net.backend.BackendStub
import com.syronix.zbkkmp.host.OfflineCourseRouteServiceImpl
import com.syronix.zbkkmp.host.OfflineKuiklyActivity
import com.syronix.zbkkmp.host.OfflineNativeSide
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflinePageTest {

    /**
     * Drains the main looper five times in a row, so work posted during one pass also runs in the
     * next.
     */
    private fun idle() {
        repeat(5) { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Repeats idle until done returns true or 20 s pass, sleeping 20 ms between rounds so work on
     * other threads can finish. It returns quietly on timeout, leaving the following assertion to
     * fail.
     */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end && !done()) {
            idle()
            Thread.sleep(20)
        }
    }

    /**
     * Collects trimmed texts of visible TextViews in depth-first order. A view that is not VISIBLE
     * hides its whole subtree, and CheckBoxes are skipped so their labels do not count as page
     * text.
     */
    private fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v !is CheckBox) out.add(v.text.toString().trim())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /**
     * Same depth-first order as texts but without the visibility check, so it can also find a
     * hidden label. It returns the first exact trimmed match, or null.
     */
    private fun findText(root: View, text: String): TextView? {
        if (root is TextView && root.text.toString().trim() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the view that handles clicks for the text, as a finger on the text would. */
    private fun tap(root: View, text: String) {
        // The failure message lists every visible text, which shows what the page held instead.
        var v: View? = findText(root, text)
        assertNotNull("no text $text in ${texts(root)}", v)
        // The as? cast yields null at the window root, whose parent is not a View, and that ends
        // the loop.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        assertNotNull("nothing handles a tap on $text", v)
        v!!.performClick()
        idle()
    }

    /**
     * Creates the lesson folder with a small index.html and registers it in the store. It returns
     * the folder so tests can check afterwards whether deletion removed it.
     */
    private fun downloadLesson(side: OfflineNativeSide, courseId: String, cell: String, title: String): File {
        val dir = side.store.lessonDir(courseId, cell, title)
        dir.mkdirs()
        File(dir, "index.html").writeText("<html>$title</html>")
        side.store.addLesson(courseId, cell, 2, title, dir.path)
        return dir
    }

    @Test
    fun listsDownloadedLessonsAndDeletesTheSelectedOnes() {
        val app = RuntimeEnvironment.getApplication()
        val side = OfflineNativeSide.get(app)
        // Two sections of course 101 and one of course 102, each holding one lesson.
        val a = downloadLesson(side, "101", "第一章 函数", "第1讲")
        val b = downloadLesson(side, "101", "第二章 数列", "第1讲")
        val c = downloadLesson(side, "102", "第一章 力学", "第1讲")

        val activity = Robolectric.buildActivity(
            OfflineKuiklyActivity::class.java,
            OfflineKuiklyActivity.createOfflineCourseIntent(app),
        ).setup().get()
        idle()
        val root = activity.window.decorView

        // Sections of both courses appear on one page, so the list spans courses.
        val shown = texts(root)
        assertTrue(shown.toString(), shown.containsAll(listOf("第一章 函数", "第二章 数列", "第一章 力学")))
        assertTrue(shown.toString(), shown.contains("已下载1/2讲"))

        // 管理 puts the rows into selection mode and brings up the select / delete bar
        tap(root, "管理")
        assertTrue(texts(root).toString(), texts(root).contains("全选"))
        assertTrue(texts(root).contains("删除"))

        // In selection mode a row tap toggles that row. Selecting two rows makes the delete label
        // carry the count 2.
        tap(root, "第一章 函数")
        tap(root, "第一章 力学")
        assertTrue(texts(root).toString(), texts(root).contains("删除(2)"))

        // Deleting removes the selected rows and their lesson folders on disk.
        tap(root, "删除(2)")

        val after = texts(activity.window.decorView)
        assertFalse(after.toString(), after.contains("第一章 函数"))
        assertFalse(after.contains("第一章 力学"))
        assertTrue(after.contains("第二章 数列"))
        assertFalse(a.exists())
        assertFalse(c.exists())
        assertTrue(b.exists())
        // Three sections were stored and two deleted, so one group is left: the second section of
        // course 101.
        assertEquals(1, side.store.groups().length())
    }

    @Test
    fun cancelLeavesManageModeOnTheDownloadedLessonsPage() {
        val side = OfflineNativeSide.get(RuntimeEnvironment.getApplication())
        downloadLesson(side, "101", "第一章 函数", "第1讲")
        // Here the store's groups are passed directly as offlineCourseGroupParams, instead of
        // going through createOfflineCourseIntent as the first test does.
        val root = open("Offline_Course_Page", JSONObject().put("offlineCourseGroupParams", side.store.groups()))

        tap(root, "管理")
        assertTrue(texts(root).toString(), texts(root).contains("全选"))
        // Cancel hides the selection bar and brings the manage label back.
        tap(root, "取消")
        assertFalse(texts(root).toString(), texts(root).contains("全选"))
        assertTrue(texts(root).contains("管理"))
    }

    @Test
    fun cancelLeavesManageModeOnTheDownloadingList() {
        val groups = JSONArray()
            .put(JSONObject().put("courseId", "101").put("cellName", "第一章 函数").put("cellCount", 4)
                .put("status", 2).put("progress", 40).put("downloadId", 7))
        val root = open("OfflineDownloadingList", JSONObject().put("offlineCourseGroupParams", groups))

        tap(root, "管理")
        // On the downloading list, selection mode shows both a cancel label and a select-all
        // label.
        assertTrue(texts(root).toString(), texts(root).containsAll(listOf("取消", "全选")))
        tap(root, "取消")
        assertFalse(texts(root).toString(), texts(root).contains("全选"))
        assertTrue(texts(root).contains("管理"))
    }

    /**
     * Opens any page by name with its JSON parameters through createIntent, pumps the looper, and
     * returns the window's decor view for text lookups.
     */
    private fun open(page: String, params: JSONObject): View {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(
            OfflineKuiklyActivity::class.java,
            OfflineKuiklyActivity.createIntent(app, page, params),
        ).setup().get()
        idle()
        return activity.window.decorView
    }

    /**
     * Runs at a 360dp width with native graphics, so text layout is measured and lineCount
     * reflects real wrapping.
     */
    @Test
    @Config(qualifiers = "w360dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun courseTitleShowsWholeOnItsOneLine() {
        val root = open("Offline_Course_Page", JSONObject())
        // The page opens with empty params. The !! throws a NullPointerException if the title is
        // missing.
        assertEquals(1, findText(root, "离线课程")!!.lineCount)
    }

    @Test
    fun chapterChoiceAsksForTheTappedLessonAndForAllNotDownloaded() {
        val side = OfflineNativeSide.get(RuntimeEnvironment.getApplication())
        val asked = ArrayList<JSONObject>()
        // Only downSelectItemClick events are kept; anything else the page sends is ignored.
        side.downloadRequester = { event, data -> if (event == "downSelectItemClick") asked.add(data) }
        // Lesson 101 has status 4 and the other two have status 1. The download-all step below
        // asks only for the status-1 lessons, 102 and 103.
        val lessons = JSONArray()
            .put(JSONObject().put("lessonId", 101).put("title", "第1讲 导数").put("status", 4))
            .put(JSONObject().put("lessonId", 102).put("title", "第2讲 极值").put("status", 1))
            .put(JSONObject().put("lessonId", 103).put("title", "第3讲 最值").put("status", 1))
        val root = open(
            "OfflineLessonSelectList",
            JSONObject()
                .put("offlinePageData", JSONObject().put("lessonItems", lessons).toString())
                .put("canDownloadAll", true),
        )
        assertTrue(texts(root).containsAll(listOf("选择下载章节", "第1讲 导数", "第2讲 极值", "第3讲 最值")))

        // Tapping the second row sends its lessonId 102, its zero-based index 1 and its state 1.
        tap(root, "第2讲 极值")
        assertEquals(1, asked.size)
        assertEquals(102L, asked[0].optLong("lessonId"))
        assertEquals(1, asked[0].optInt("index"))
        assertEquals(1, asked[0].optInt("state"))

        // 全部下载 asks only for the lessons not downloaded yet
        asked.clear()
        tap(root, "全部下载")
        assertEquals(listOf(102L, 103L), asked.map { it.optLong("lessonId") })
    }

    @Test
    fun chapterChoiceShowsItsLessonsAndButtonsOnThePage() {
        val lessons = JSONArray()
            .put(JSONObject().put("lessonId", 101).put("title", "第1讲 导数").put("status", 1))
            .put(JSONObject().put("lessonId", 102).put("title", "第2讲 极值").put("status", 1))
        val root = open(
            "OfflineLessonSelectList",
            JSONObject().put("offlinePageData", JSONObject().put("lessonItems", lessons).toString()),
        )
        for (text in listOf("第1讲 导数", "第2讲 极值", "全部下载", "查看下载")) {
            // A label counts as on the page when part of its height lies inside every ancestor. A
            // label that is clipped or scrolled out gives 0.
            assertTrue("$text is not on the page", shownHeight(findText(root, text)!!) > 0)
        }
    }

    /** How much of the view's height shows inside each of its ancestors' bounds. */
    private fun shownHeight(view: View): Int {
        // Both the view and its ancestors are measured in window coordinates, so the rectangles
        // are comparable.
        fun bounds(v: View): android.graphics.Rect {
            val at = IntArray(2)
            v.getLocationInWindow(at)
            return android.graphics.Rect(at[0], at[1], at[0] + v.width, at[1] + v.height)
        }
        val shown = bounds(view)
        var parent = view.parent
        while (parent is View) {
            // intersect shrinks shown to the overlap in place and returns false when there is
            // none. Each ancestor therefore clips whatever the ones below left.
            if (!shown.intersect(bounds(parent))) return 0
            parent = parent.parent
        }
        return shown.height()
    }

    @Test
    fun downloadingCardPausesAndResumesAndFailedCardAsksForRetry() {
        val side = OfflineNativeSide.get(RuntimeEnvironment.getApplication())
        val asked = ArrayList<JSONObject>()
        // Only downLoadingItemClick events are kept.
        side.downloadRequester = { event, data -> if (event == "downLoadingItemClick") asked.add(data) }
        // The first section has status 2 and download id 7; the second has status 5 and id 8.
        val groups = JSONArray()
            .put(JSONObject().put("courseId", "101").put("cellName", "第一章 函数").put("cellCount", 4)
                .put("status", 2).put("progress", 40).put("downloadId", 7))
            .put(JSONObject().put("courseId", "101").put("cellName", "第二章 数列").put("cellCount", 4)
                .put("status", 5).put("progress", 10).put("downloadId", 8))
        val root = open("OfflineDownloadingList", JSONObject().put("offlineCourseGroupParams", groups))
        assertTrue(texts(root).containsAll(listOf("下载中", "第一章 函数", "第二章 数列")))

        // Two taps on the same card report isPaused true and then false, both for resource 7, so
        // the card alternates between pausing and resuming.
        tap(root, "第一章 函数")
        tap(root, "第一章 函数")
        assertEquals(listOf(true, false), asked.map { it.optBoolean("isPaused") })
        assertEquals(listOf(7L, 7L), asked.map { it.optLong("resourceId") })

        asked.clear()
        // A tap on the status-5 card sends one event carrying its id 8 and state 5.
        tap(root, "第二章 数列")
        assertEquals(1, asked.size)
        assertEquals(8L, asked[0].optLong("resourceId"))
        assertEquals(5, asked[0].optInt("state"))
    }

    @Test
    fun emptyOfflinePageOffersToDownloadMoreChapters() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(
            OfflineKuiklyActivity::class.java,
            OfflineKuiklyActivity.createIntent(app, "Offline_Course_Page", JSONObject().put("courseId", 101)),
        ).setup().get()
        idle()
        val root = activity.window.decorView
        assertTrue(texts(root).toString(), texts(root).contains("暂无下载内容"))

        // The link opens the chapter choice. Its pageData carries the courseId and an
        // availableSpace key, whose value is not checked.
        tap(root, "下载更多章节")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("OfflineLessonSelectList", next.getStringExtra("pageName"))
        val data = JSONObject(next.getStringExtra("pageData")!!)
        assertEquals(101, data.optInt("courseId"))
        assertTrue(data.has("availableSpace"))

        // the chapter choice lists the course's lessons from the backend; a chosen one downloads
        // and is listed by the downloaded-lessons page, ready to play
        BackendStub.start()
        // The choice page is built from the recorded intent. runUntil waits for a lesson label,
        // since the lessons come from the backend and not from the intent.
        val choice = Robolectric.buildActivity(OfflineKuiklyActivity::class.java, next).setup().get()
        runUntil { texts(choice.window.decorView).contains("有理数的减法") }
        // After one lesson is tapped, the first activity, which is still alive, is polled until it
        // lists the course name.
        tap(choice.window.decorView, "有理数的加法")
        runUntil { texts(activity.window.decorView).contains("数学同步提高课") }
        assertTrue(texts(activity.window.decorView).toString(), texts(activity.window.decorView).contains("数学同步提高课"))
        val side = OfflineNativeSide.get(app)
        // The video found for course 101 in the store is a file named lesson1.m3u8.
        assertEquals("lesson1.m3u8", OfflineCourseRouteServiceImpl.findLessonVideo(side.store, "101")?.second?.name)
    }

    @Test
    fun courseCentreDeletesTheSelectedCourses() {
        val app = RuntimeEnvironment.getApplication()
        val side = OfflineNativeSide.get(app)
        // Like downloadLesson, but this helper also stores courseName, which the course centre
        // shows on each row.
        fun lesson(courseId: String, name: String, cell: String): File {
            val dir = side.store.lessonDir(courseId, cell, "第1讲")
            dir.mkdirs()
            File(dir, "index.html").writeText(cell)
            side.store.addLesson(courseId, cell, 2, "第1讲", dir.path, courseName = name)
            return dir
        }
        val math1 = lesson("101", "高一数学寒假班", "第一章 函数")
        val math2 = lesson("101", "高一数学寒假班", "第二章 数列")
        val physics = lesson("102", "高一物理寒假班", "第一章 力学")

        val activity = Robolectric.buildActivity(
            OfflineKuiklyActivity::class.java,
            OfflineKuiklyActivity.createCourseCentreIntent(app),
        ).setup().get()
        idle()
        val root = activity.window.decorView
        // Course 101 has two stored lessons, matching the count 2 in the expected summary text.
        assertTrue(texts(root).toString(), texts(root).containsAll(listOf("高一数学寒假班", "高一物理寒假班", "已下载2讲")))

        tap(root, "管理")
        tap(root, "高一数学寒假班")
        // Selecting one course gives a delete label with count 1. Deleting that course removes the
        // folders of both its sections.
        tap(root, "删除(1)")

        val after = texts(activity.window.decorView)
        assertFalse(after.toString(), after.contains("高一数学寒假班"))
        assertTrue(after.contains("高一物理寒假班"))
        assertFalse(math1.exists())
        assertFalse(math2.exists())
        assertTrue(physics.exists())
    }
}
