package scratch

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.syronix.zbkkmp.host.OfflineKuiklyActivity
import com.syronix.zbkkmp.host.OfflineNativeSide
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
@Config(application = Application::class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShotTest {
    @Test
    fun shot() {
        val app = RuntimeEnvironment.getApplication()
        val side = OfflineNativeSide.get(app)
        for ((c, t) in listOf("101" to "第一章 函数", "101" to "第二章 数列")) {
            val d = side.store.lessonDir(c, t, "L1"); d.mkdirs(); File(d, "a").writeText("x".repeat(5000))
            side.store.addLesson(c, t, 3, "L1", d.path)
        }
        val a = Robolectric.buildActivity(OfflineKuiklyActivity::class.java, OfflineKuiklyActivity.createOfflineCourseIntent(app)).setup().get()
        repeat(5) { shadowOf(Looper.getMainLooper()).idle() }
        val v = a.window.decorView
        val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bmp))
        File("/tmp/kuikly-shot.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
