package com.dradenor.yike.ai.teaching

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.homework.activity.base.ZybBaseActivity
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.yike.ai.teaching.data.AITeachingData
import com.dradenor.yike.ai.teaching.data.EnterParam
import com.dradenor.yike.ai.teaching.data.PageConfig
import com.dradenor.yike.ai.teaching.data.QuestionPicInfo
import com.dradenor.yike.ai.teaching.service.LanvatiaComponentService
import com.dradenor.yike.ai.teaching.service.LanvatiaComponentServiceImpl
import com.dradenor.yike.ai.teaching.service.PlayComponentService
import com.dradenor.yike.ai.teaching.service.PlayComponentServiceImpl
import com.dradenor.yike.ai.teaching.view.LottieFullScreenPopup
import com.syronix.action.HybridActionManager
import com.syronix.widget.CacheHybridWebView
import org.json.JSONException
import service.ServiceLocator
import stat.EventReporter

/**
 * The AI tutor's room: the flow's pages (a web page each, from the boot config) over the video
 * player, with speech evaluation. The page drives it through its actions (correctLoadSuc,
 * correctNextStage, correctPlay, correctPrePlay, correctAnim, correctStart/Stop/CancelRecord).
 */
class AITeachingRoomActivity : ZybBaseActivity() {

    private lateinit var enterParam: EnterParam
    private lateinit var webView: CacheHybridWebView
    private lateinit var errorView: TextView
    private lateinit var playService: PlayComponentServiceImpl
    private lateinit var lanvatiaService: LanvatiaComponentServiceImpl
    private var currentPage: PageConfig? = null
    private var questions: List<QuestionPicInfo> = emptyList()
    private var popup: LottieFullScreenPopup? = null

    /** The page shown now. */
    fun getPageConfig(): PageConfig = currentPage ?: AITeachingData.getCurrentPageConfig()

    /** The exam's questions, each marked answered once its card was played. */
    fun getQuestions(): List<QuestionPicInfo> = questions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val param = EnterParam.fromIntent(intent)
        if (param == null) {
            AITeachingUtil.l.e(TAG, "no enter param")
            finish()
            return
        }
        enterParam = param
        AITeachingData.initData(param.bootJson, param.questionJson)
        questions = try {
            AITeachingData.getTidList()
        } catch (e: RuntimeException) {
            AITeachingUtil.l.e(TAG, "questions unreadable: ${e.message}")
            emptyList()
        }

        val root = FrameLayout(this)
        root.setBackgroundColor(Color.BLACK)
        val videoContainer = FrameLayout(this)
        root.addView(videoContainer, match())
        webView = CacheHybridWebView(this)
        webView.setBackgroundColor(Color.TRANSPARENT)
        root.addView(webView, match())
        errorView = TextView(this).apply {
            setTextColor(Color.WHITE)
            textSize = 16f
            gravity = Gravity.CENTER
            visibility = View.GONE
        }
        root.addView(errorView, match())
        val exit = TextView(this).apply {
            text = "退出"
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.argb(0x99, 0, 0, 0))
            setPadding(24, 12, 24, 12)
            setOnClickListener { exitRoom() }
        }
        root.addView(exit, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        setContentView(root)

        webView.addActionListener(HybridWebView.ActionListener { action, data, callback ->
            val webAction = HybridActionManager.getInstance().getWebAction(webView, action) ?: return@ActionListener
            webView.putAction(webAction)
            try {
                webAction.onAction(this, data, callback)
            } catch (e: JSONException) {
                AITeachingUtil.l.e(TAG, "action $action failed: ${e.message}")
                webView.removeAction(webAction)
            }
        })

        playService = PlayComponentServiceImpl(this, videoContainer)
        lanvatiaService = LanvatiaComponentServiceImpl(this, param.courseId, param.lessonId)
        ServiceLocator.getInstance().register(PlayComponentService::class.java, playService)
        ServiceLocator.getInstance().register(LanvatiaComponentService::class.java, lanvatiaService)
        lanvatiaService.init()
        EventReporter.report(AITeachingUtil.JR4_006, "courseId", param.courseId.toString(),
            "lessonId", param.lessonId.toString())

        val first = try {
            AITeachingData.getCurrentPageConfig()
        } catch (e: RuntimeException) {
            AITeachingUtil.l.e(TAG, "boot config unreadable: ${e.message}")
            null
        }
        if (first == null || first.url.isEmpty()) {
            showError("要加载的url为空")
        } else {
            loadProcess(first)
        }
    }

    /** Shows a page of the flow and fetches its stage's videos ahead. */
    fun loadProcess(pageConfig: PageConfig) {
        currentPage = pageConfig
        errorView.visibility = View.GONE
        webView.visibility = View.VISIBLE
        playService.stopPlay()
        AITeachingUtil.l.e(TAG, "load ${pageConfig.url}")
        webView.loadUrl(pageConfig.url)
        playService.preload(pageConfig.sliceList)
    }

    fun showError(msg: String) {
        webView.visibility = View.GONE
        errorView.text = msg
        errorView.visibility = View.VISIBLE
    }

    /** The card of question [tid]: the question counts as answered. */
    fun playCardAnim(tid: String) {
        questions.firstOrNull { it.tid == tid }?.isAnswered = true
        playLottie(LOTTIE_CARD)
    }

    fun playFlowerAnim() {
        playLottie(LOTTIE_FLOWER)
    }

    fun playStickAnim() {
        playLottie(LOTTIE_STICK)
    }

    private fun playLottie(res: String) {
        popup?.release()
        popup = LottieFullScreenPopup(this, res, LOTTIE_FOLDER).also {
            it.show(window.decorView, true)
        }
    }

    private fun exitRoom() {
        EventReporter.report(AITeachingUtil.JR4_002, "courseId", enterParam.courseId.toString(),
            "lessonId", enterParam.lessonId.toString())
        finish()
    }

    override fun onDestroy() {
        popup?.release()
        if (::playService.isInitialized) {
            ServiceLocator.getInstance().unregister(playService)
            ServiceLocator.getInstance().unregister(lanvatiaService)
            playService.release()
            lanvatiaService.release()
            webView.release()
        }
        super.onDestroy()
    }

    private fun match() = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    companion object {
        private const val TAG = "AITeachingRoom"
        const val LOTTIE_FOLDER = "ai_teaching/images"
        const val LOTTIE_CARD = "ai_teaching/card.json"
        const val LOTTIE_FLOWER = "ai_teaching/flower.json"
        const val LOTTIE_STICK = "ai_teaching/stick.json"
    }
}
