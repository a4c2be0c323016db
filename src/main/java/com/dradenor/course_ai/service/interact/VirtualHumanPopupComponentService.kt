package com.dradenor.course_ai.service.interact

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.ComponentName
import com.dradenor.course_ai.net.CourseSseDataManager
import com.dradenor.yike.ai.teaching.net.BaseSseDataManager
import component.ComponentHost
import logging.Logger
import org.json.JSONObject

/**
 * The AI room's digital human: the teacher shown over the room for an interaction
 * ([startShowVirtualHumanPopup]), and the student's spoken answer sent to the AI
 * ([startSubmit]), whose reply streams back: the reply goes to the page, its words show in the
 * teacher's bubble (original and Chinese), and the teacher leaves when the reply is finished.
 */
@ComponentName(name = "数字人")
class VirtualHumanPopupComponentService(val provider: ComponentHost) : AbsComponentService(provider) {

    val L = Logger("ai-SSE", true)
    val TAG = "VirtualHumanPopup"

    /** One showing of the teacher: where it stands and the interaction it is for. */
    class VirtualHumanTask(val container: ViewGroup, val interactId: Long)

    private var task: VirtualHumanTask? = null
    private var popup: View? = null
    private var sse: CourseSseDataManager? = null

    var ivTeacher: ImageView? = null
    var txTeacherParent: ViewGroup? = null
    var ivPopBg: View? = null
    var textParent: ViewGroup? = null
    var textLayout: View? = null
    var originalTextView: TextView? = null
    var chineseTextView: TextView? = null

    /** Shows the teacher for the interaction [interactId]; the page hears {status: 1} once shown, 0 when it can't be. */
    fun startShowVirtualHumanPopup(cb: HybridWebView.ReturnCallback?, interactId: Long) {
        L.i(TAG, "show interactId=$interactId")
        val activity = provider.context as? LiveBaseActivity
        val container = activity?.findViewById<ViewGroup>(android.R.id.content)
        if (container == null) {
            answer(cb, 0, interactId)
            return
        }
        removePopupNow()
        val current = VirtualHumanTask(container, interactId)
        val layout = buildPopup(current)
        container.addView(layout, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.END))
        task = current
        popup = layout
        answer(cb, 1, interactId)
    }

    private fun answer(cb: HybridWebView.ReturnCallback?, status: Int, interactId: Long) {
        val res = JSONObject()
        res.put("status", status)
        res.put("interactId", interactId)
        cb?.call(res)
    }

    private fun buildPopup(current: VirtualHumanTask): View {
        val context = current.container.context
        val parent = LinearLayout(context)
        parent.orientation = LinearLayout.HORIZONTAL
        parent.gravity = Gravity.BOTTOM
        val bubble = FrameLayout(context)
        val bg = View(context)
        bg.background = GradientDrawable().apply {
            cornerRadius = 24f
            setColor(Color.WHITE)
        }
        bubble.addView(bg, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val texts = LinearLayout(context)
        texts.orientation = LinearLayout.VERTICAL
        texts.setPadding(24, 16, 24, 16)
        val original = TextView(context)
        original.setTextColor(Color.BLACK)
        original.textSize = 16f
        val chinese = TextView(context)
        chinese.setTextColor(Color.DKGRAY)
        chinese.textSize = 14f
        texts.addView(original)
        texts.addView(chinese)
        bubble.addView(texts)
        bubble.visibility = View.GONE
        val teacher = ImageView(context)
        teacher.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5))
        parent.addView(bubble)
        parent.addView(teacher, LinearLayout.LayoutParams(160, 240))
        txTeacherParent = parent
        ivTeacher = teacher
        ivPopBg = bg
        textParent = bubble
        textLayout = texts
        originalTextView = original
        chineseTextView = chinese
        return parent
    }

    /**
     * Sends the student's answer ([params] as the page gave them) to the AI; the page hears the
     * reply ({errNo: 0, ...}) or the failure ({errNo, errMsg}).
     */
    fun startSubmit(params: Map<String, String>, cb: HybridWebView.ReturnCallback?) {
        L.i(TAG, "submit $params")
        sse?.cancelRequest()
        val manager = CourseSseDataManager()
        manager.callback = object : CourseSseDataManager.Callback {
            override fun onError(msg: String) {
                val res = JSONObject()
                res.put("errNo", -1)
                res.put("errMsg", msg)
                cb?.call(res)
            }

            override fun onResponse(msg: String) {
                cb?.call(JSONObject(msg))
            }

            override fun onLog(msg: String) {
                L.i(TAG, msg)
            }
        }
        manager.audioInfoListener = object : BaseSseDataManager.AudioInfoListener {
            override fun onAudioInfo(audioId: String, text: String, zhText: String) {
                originalTextView?.text = text
                chineseTextView?.text = zhText
                textParent?.visibility = View.VISIBLE
            }

            override fun onFinish() {
                hidePopup()
            }
        }
        sse = manager
        manager.startRequest(PATH, params)
    }

    /** The teacher fades out and leaves the room's view. */
    private fun hidePopup() {
        val current = task ?: return
        val layout = popup ?: return
        task = null
        popup = null
        val fade = ObjectAnimator.ofFloat(layout, View.ALPHA, 1f, 0f)
        fade.duration = FADE_MS
        fade.addListener(RemoveTextLayoutListener(current, layout, this))
        fade.start()
    }

    private fun removePopupNow() {
        val current = task ?: return
        popup?.let { current.container.removeView(it) }
        task = null
        popup = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        sse?.cancelRequest()
        sse = null
        removePopupNow()
        super.onDestroy(owner)
    }

    companion object {
        /** The AI's reply stream for a spoken answer in the AI room. */
        const val PATH = "/classai/aispeech/sse"
        private const val FADE_MS = 300L
    }
}
