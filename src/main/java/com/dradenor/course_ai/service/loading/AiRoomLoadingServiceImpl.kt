/*
 * A black cover with a spinner and a loading text, laid over the room's root. It is shown while
 * either of two loading reasons is set. Each reason is kept as a flag, and the cover's visibility
 * is worked out again from both flags on every status call.
 */
package com.dradenor.course_ai.service.loading

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.dradenor.course_ai.service.IRoomLoadingService
import component.ComponentHost

/**
 * The AI room's loading cover over [parent]: shown while the video has no first frame yet
 * (type 0) or the room's page says it is loading (type 1, aiLoading), hidden when neither is.
 */
class AiRoomLoadingServiceImpl(
    controllerProvider: ComponentHost,
    private val parent: ViewGroup
) : AbsComponentService(controllerProvider), IRoomLoadingService {

    /**
     * One flag per loading type: index 0 is the video's first frame, index 1 is the page's
     * aiLoading.
     */
    private val loading = BooleanArray(2)
    /**
     * The cover is built and added, hidden, to the parent as soon as the service is constructed.
     * Clickable, it keeps touches from reaching the views under it.
     */
    private val cover: View = buildCover()

    private fun buildCover(): View {
        val context = parent.context
        val frame = FrameLayout(context)
        frame.setBackgroundColor(Color.BLACK)
        frame.isClickable = true
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER_HORIZONTAL
        box.addView(ProgressBar(context))
        val text = TextView(context)
        text.text = LOADING_TEXT
        text.setTextColor(Color.WHITE)
        box.addView(text)
        frame.addView(box, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        frame.visibility = View.GONE
        parent.addView(frame, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return frame
    }

    override fun showStatus(type: Int, status: Int) {
        // Types other than 0 and 1 are ignored, and the flags are left as they were.
        if (type !in loading.indices) {
            return
        }
        // Any status other than 1 clears this type's flag.
        loading[type] = status == 1
        // The cover hides only when both flags are clear. For example, with type 0 and type 1 both
        // set, clearing type 1 still leaves the cover showing until type 0 is cleared too.
        cover.visibility = if (loading.any { it }) View.VISIBLE else View.GONE
        // kept above what was added to the room after it
        cover.bringToFront()
    }

    fun isShowing(): Boolean = cover.visibility == View.VISIBLE

    /**
     * The cover is taken off the parent before the base service is released.
     */
    override fun release() {
        parent.removeView(cover)
        super.release()
    }

    companion object {
        const val LOADING_TEXT = "加载中…"
    }
}
