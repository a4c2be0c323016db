/*
 * Shows a loading panel while a download runs. inflateLayout binds the views, starts the loading
 * animation, measures the progress track once after layout and applies an optional download-page
 * skin. The owner then calls updateProgress and updateSpeed many times. Progress only moves
 * forward. Speed tracking remembers when a zero-speed stretch began, so a slow-network hint can
 * replace the speed text after five seconds.
 */
package app.download.loading

import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.live.view.BaseLiveView
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.util.DensityUtils
import com.baidu.homework.livecommon.widget.round.RoundCornerImageView
import com.example.lib_teach_base_plugin.R
import com.syronix.widget.SecureLottieAnimationView
import com.dradenor.yike.mvp.util.AiSkinHelper
import com.dradenor.yike.mvp.util.ChangeSkinUtil
import livelog.LiveLogDownload
import java.util.Locale

internal class LoadingDownloadView(activity: LiveBaseActivity?, containerView: ViewGroup?) :
    BaseLiveView(activity, containerView) {

    private var contentView2: TextView? = null
    private var speedView: TextView? = null
    private var progressView: TextView? = null
    private var progressFillView: RoundCornerImageView? = null
    private lateinit var progressBgView: ImageView
    /**
     * This is the last percent shown; updateProgress ignores any value not above it, so the bar
     * never moves back.
     */
    private var progress = 0

    private var loadingView: SecureLottieAnimationView? = null


    // 进度条总宽度
    private var progressAllWidth = 0

    /**
     * Holds the millis when the current zero-speed stretch began, or -1 after a positive speed; it
     * only means something while speedWarned is true.
     */
    private var speedStartTime: Long = -1L

    // 是否已开始记录速度为0的起始时间
    private var speedWarned = false


    override fun getLayoutRes(): Int {
        return R.layout.view_live_download_loading
    }

    override fun inflateLayout() {
        super.inflateLayout()
        // With no content view nothing is bound, and later updates only reach null views, so they
        // show nothing.
        val containerView = this.contentView ?: return
        contentView2 = containerView.findViewById(R.id.live_download_content_tv)
        speedView = containerView.findViewById(R.id.live_download_speed_tv)
        progressView = containerView.findViewById(R.id.live_download_progress_tv)
        progressFillView = containerView.findViewById(R.id.live_download_progress_iv)
        progressBgView = containerView.findViewById(R.id.live_download_progress_bg_iv)
        loadingView = containerView.findViewById(R.id.live_download_loading_iv)
        loadingView?.playAnimation()

        // The track width is zero until it has been laid out, so it is read on the first global
        // layout; the listener then removes itself so the width is taken only once.
        containerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    progressAllWidth = progressBgView.width

                    containerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )
        applyPreSkin()
    }


    // 面板皮肤 - 下载中皮肤
    private fun applyPreSkin(): Boolean {
        if (!AiSkinHelper.hasPreSkin) {
            return false
        }

        val dir = ChangeSkinUtil.getPreSkinPath()
        val downloadJson = ChangeSkinUtil.getPreByJsonObject().downloadPage

        if (downloadJson == null || activity == null) return true
        if (activity.isFinishing) return true

        if (!TextUtils.isEmpty(downloadJson.loadingLot)) {
            // 用lottie动画进行替换
            loadingView?.layoutParams?.let {
                if (it is ConstraintLayout.LayoutParams) {
                    // Wrap-content lets the replacement animation size itself instead of keeping
                    // the layout's fixed width.
                    it.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
            loadingView?.requestLayout()
            val lotStr = ChangeSkinUtil.loadLottie(dir, downloadJson.loadingLot)
            if (!TextUtils.isEmpty(lotStr)) {
                try {
                    loadingView?.setImageAssetsFolder("images")
                    loadingView?.setAnimationFromJson(lotStr, "loadingLot")
                    loadingView?.playAnimation()
                } catch (e: Exception) {
                    AiSkinHelper.L.e("DownloadingView", "加载中动效：${e.message}")
                }
            }
        }

        try {
            // 用图片进行替换
            if (!TextUtils.isEmpty(downloadJson.progressFilledImage)) {
                val bitmap = ChangeSkinUtil.loadPic("$dir/${downloadJson.progressFilledImage}.png")
                if (bitmap != null) {
                    val drawable = BitmapDrawable(activity.resources, bitmap)
                    // A transparent background is set first, so only the skin bitmap shows on the
                    // fill.
                    progressFillView?.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.live_download_progress_bg_trans))

                    ChangeSkinUtil.setIvDrawable(progressFillView, null, null, null, drawable)
                }
            }

            //  背景色
            if (!TextUtils.isEmpty(downloadJson.progressBarBgColor)) {
                AiSkinHelper.setShapeBackground(progressBgView, downloadJson.progressBarBgColor, 12f)
            }
        } catch (e: Exception) {
            AiSkinHelper.L.e("DownloadingView", "进度条：${e.message}")
        }

        return true
    }

    // 更新百分比
    fun updateProgress(percent: Int) {
        // 百分比不变不刷新，只有增长了才刷新
        if (percent <= progress) return
        progress = percent

        progressView?.let {
            val progressStr = String.format(Locale.CHINA, "%2d%%", percent)
            it.text = progressStr
        }
        // For example, 37 gives 0.37, so a 1000 px track makes the fill 370 px; 100 uses
        // MATCH_PARENT so the fill reaches the end of the track exactly.
        val percentFloat = progress / 100.toFloat()
        if (progressAllWidth == 0) {
            // This fallback applies when no layout pass has measured the track yet; it uses the
            // screen width minus 74dp.
            progressAllWidth = DensityUtils.getScreenWidth() - DensityUtils.dip2px(74f)
        }
        AiSkinHelper.L.e("DownloadingView", "加载中进度条 progressAllWidth=${progressAllWidth} percentFloat=${percentFloat}")

        progressFillView?.layoutParams?.let {
            val wdg = if(percentFloat == 1f) ViewGroup.LayoutParams.MATCH_PARENT else ((progressAllWidth* percentFloat).toInt())
            it.width = wdg
        }
        progressFillView?.postInvalidate()
    }

    /**
     * A positive speed shows the formatted text and clears the stall timer. Otherwise the text
     * keeps showing until the stall is older than 5000 ms; after that, each call shows and logs
     * the slow-network hint.
     */
    fun updateSpeed(speed: Long, speedText: String?) {
        if (speed > 0) {
            val speedStr = String.format(Locale.CHINA, "(%s/s)", speedText)
            speedView?.let {
                it.text = speedStr
            }
            // 一旦下载速度大于0则重置提示
            speedStartTime = -1
            speedWarned = false
            return
        }
        
        if (!speedWarned) {
            // Only the first zero-speed call records the start, so each later call measures from
            // the start of the stall; a call 6000 ms later passes 5000 and shows the hint.
            speedStartTime = System.currentTimeMillis()
        }
        speedWarned = true
        val passedTime = System.currentTimeMillis() - speedStartTime
        // 大于5s则提示网络波动
        if (passedTime > 5000) {
            speedView?.let {
                it.text = "下载速度比平时慢，请检查您的网络～"
            }
            LiveLogDownload.log("下载速度比平时慢，请检查您的网络～")
            return
        }
        val speedStr = String.format(Locale.CHINA, "(%s/s)", speedText)
        speedView?.let {
            it.text = speedStr
        }
    }
}
