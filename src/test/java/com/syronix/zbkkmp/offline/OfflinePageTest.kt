package com.syronix.zbkkmp.offline

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.syronix.zbkkmp.host.OfflineKuiklyActivity
import com.syronix.zbkkmp.host.OfflineNativeSide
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflinePageTest {

    private fun idle() {
        repeat(5) { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v !is CheckBox) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun findText(root: View, text: String): TextView? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the view that handles clicks for the text, as a finger on the text would. */
    private fun tap(root: View, text: String) {
        var v: View? = findText(root, text)
        assertNotNull("no text $text in ${texts(root)}", v)
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        assertNotNull("nothing handles a tap on $text", v)
        v!!.performClick()
        idle()
    }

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
        val a = downloadLesson(side, "101", "第一章 函数", "第1讲")
        val b = downloadLesson(side, "101", "第二章 数列", "第1讲")
        val c = downloadLesson(side, "102", "第一章 力学", "第1讲")

        val activity = Robolectric.buildActivity(
            OfflineKuiklyActivity::class.java,
            OfflineKuiklyActivity.createOfflineCourseIntent(app),
        ).setup().get()
        idle()
        val root = activity.window.decorView

        val shown = texts(root)
        assertTrue(shown.toString(), shown.containsAll(listOf("第一章 函数", "第二章 数列", "第一章 力学")))
        assertTrue(shown.toString(), shown.contains("已下载1/2讲"))

        // 管理 puts the rows into selection mode and brings up the select / delete bar
        tap(root, "管理")
        assertTrue(texts(root).toString(), texts(root).contains("全选"))
        assertTrue(texts(root).contains("删除"))

        tap(root, "第一章 函数")
        tap(root, "第一章 力学")
        assertTrue(texts(root).toString(), texts(root).contains("删除(2)"))

        tap(root, "删除(2)")

        val after = texts(activity.window.decorView)
        assertFalse(after.toString(), after.contains("第一章 函数"))
        assertFalse(after.contains("第一章 力学"))
        assertTrue(after.contains("第二章 数列"))
        assertFalse(a.exists())
        assertFalse(c.exists())
        assertTrue(b.exists())
        assertEquals(1, side.store.groups().length())
    }
}
