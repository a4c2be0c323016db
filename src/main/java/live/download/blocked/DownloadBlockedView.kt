/*
 * Shows the blocking screen of the live room when courseware loading stops, choosing its icon,
 * message and button behaviour from the DownloadCode passed to the base view. inflateLayout finds
 * the child views and then runs updateIcon, updateMessage and updateButtonState, and each of these
 * switches on the same code. Icons and the button colour come from a pre-skin package when one is
 * present, and bundled resources are the fallback. Button taps and the mobile-data countdown
 * become DownloadHintListener actions. Retry taps go through the shared DownloadRetryTracker,
 * which decides when an error dialog appears instead of another retry.
 */
package live.download.blocked

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.download.error.DownloadCode
import app.download.model2.TaskInfo
import app.live.view.BaseLiveView
import com.baidu.homework.common.net.img.GlideApp
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.data.error.ErrorHintDialog
import com.baidu.homework.livecommon.util.DensityUtils
import com.example.lib_teach_base_plugin.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.syronix.widget.SecureLottieAnimationView
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper
import com.dradenor.yike.mvp.util.AiSkinHelper
import com.dradenor.yike.mvp.util.ChangeSkinUtil
import java.util.Locale

class DownloadBlockedView(
    activity: LiveBaseActivity?,
    group: ViewGroup?,
    private val listener: DownloadHintListener?,
    private val taskInfo: TaskInfo?, downloadCode: DownloadCode
) : BaseLiveView(activity, group, downloadCode) {
    /**
     * Plays a Lottie animation for the cache-cleaning codes and holds a static failure image for
     * every other code.
     */
    private var iconView: SecureLottieAnimationView? = null
    private var downloadButton: Button? = null
    private var contentText: TextView? = null
    private var debugInfoText: TextView? = null
    /**
     * Created only in the BLOCK_100 branch of updateButtonState, where it drives the countdown
     * shown on the button.
     */
    private var countDownHelper: ClockCountDownHelper? = null
    /**
     * Set by a tap on the load-now button, so that the end of the countdown does not send
     * OnUse4GDownload again.
     */
    private var use4GLoadStarted = false
    /**
     * Remembers across a detach whether the countdown was running, so that the next attach
     * restarts it only in that case.
     */
    private var countDownStopped = false

    override fun getLayoutRes(): Int = R.layout.view_live_download_blocked

    override fun inflateLayout() {
        // When PatchProxy reports the call as supported, the method returns here and none of the
        // steps below run. Each hook in this file follows this pattern with its own id.
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 10373, arrayOfNulls(0), Void.TYPE).isSupported) return
        super.inflateLayout()
        // The views are looked up before the update methods run, because those methods read these
        // fields and skip any work on a field that is still null.
        iconView = contentView?.findViewById(R.id.live_download_img_icon)
        downloadButton = contentView?.findViewById(R.id.live_download_btn)
        contentText = contentView?.findViewById(R.id.live_download_tv_content)
        debugInfoText = contentView?.findViewById(R.id.live_debug_info)
        updateIcon()
        updateMessage()
        updateButtonState()
    }

    private fun updateIcon() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 10375, arrayOfNulls(0), Void.TYPE).isSupported) return
        // BLOCK_101 and BLOCK_102 animate. A skin Lottie replaces the bundled one when
        // applyPreSkinLottie returns true, and the animation plays in both cases.
        when (downloadCode) {
            DownloadCode.BLOCK_101 -> {
                if (!applyPreSkinLottie()) {
                    iconView?.setAnimation(R.raw.mvp_ppt_cleaning_loading)
                }
                iconView?.playAnimation()
            }

            DownloadCode.BLOCK_102 -> {
                if (!applyPreSkinLottie()) {
                    iconView?.setAnimation(R.raw.mvp_ppt_clean_success_loading)
                }
                iconView?.playAnimation()
            }

            else -> {
                // Any other code shows a static failure image: the skin's image when applyPreSkin
                // returns true, otherwise the bundled icon.
                if (!applyPreSkin()) {
                    iconView?.setImageResource(R.drawable.room_loading_failed_icon)
                }
                return
            }
        }
    }

    /**
     * Applies the skin's failure image and button background. It returns true once a non-empty
     * pre-skin path exists, even when the activity is finishing or no image or colour was set, so
     * the bundled icon is then not applied. It returns false when there is no skin, no path or no
     * downloadPage section.
     */
    private fun applyPreSkin(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls(0),
            this,
            changeQuickRedirect,
            false,
            10376,
            arrayOfNulls(0),
            Boolean::class.javaPrimitiveType
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (AiSkinHelper.hasPreSkin) {
            val preSkinPath = ChangeSkinUtil.getPreSkinPath()
            if (!TextUtils.isEmpty(preSkinPath)) {
                if (activity?.isFinishing == false) {
                    val downloadPage = ChangeSkinUtil.getPreByJsonObject().downloadPage
                        ?: return false
                    val failImg = downloadPage.failImg
                    if (!TextUtils.isEmpty(failImg)) {
                        // The file path is the skin folder, a slash, failImg and .png; for
                        // example, failImg "fail" under "/skin" gives "/skin/fail.png".
                        val bitmap =
                            ChangeSkinUtil.loadPic("$preSkinPath/$failImg.png")
                        if (bitmap != null) {
                            try {
                                // Glide loads the already decoded bitmap into the icon. An
                                // exception here is only logged, and the colour step below still
                                // runs.
                                val request = GlideApp.with(activity!!).load(bitmap)
                                val view = iconView ?: return false
                                request.into(view)
                            } catch (e: Exception) {
                                AiSkinHelper.l.e("blockedView", "失败图片:" + e.message)
                            }
                        }
                    }
                    val refreshBtnBgColor = downloadPage.refreshBtnBgColor
                    if (!TextUtils.isEmpty(refreshBtnBgColor)) {
                        try {
                            // The colour is applied to the load button, with 22 dp converted to
                            // pixels as the last argument. A failure is printed and does not
                            // change the return value.
                            ChangeSkinUtil.setBgColor(
                                downloadButton,
                                refreshBtnBgColor,
                                "",
                                "",
                                "",
                                "",
                                DensityUtils.dp2px(22f)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * 皮肤包设置了有效的动画数据时替换原始动画，替换成功返回 true。
     */
    private fun applyPreSkinLottie(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls(0),
            this,
            changeQuickRedirect,
            false,
            10377,
            arrayOfNulls(0),
            Boolean::class.javaPrimitiveType
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (AiSkinHelper.hasPreSkin) {
            val preSkinPath = ChangeSkinUtil.getPreSkinPath()
            if (!TextUtils.isEmpty(preSkinPath)) {
                val downloadPage = ChangeSkinUtil.getPreByJsonObject().downloadPage
                    ?: return false
                var path = ""
                var lottieName = ""
                // Any code other than BLOCK_101 takes the clean-success animation, and this method
                // is called only for BLOCK_101 and BLOCK_102. lottieName goes to
                // setAnimationFromJson as its second argument, together with the JSON text.
                if (downloadCode == DownloadCode.BLOCK_101) {
                    lottieName = "cleaningLot"
                    path = downloadPage.cleaningLot
                } else {
                    lottieName = "cleanSucLot"
                    path = downloadPage.cleanSucLot
                }
                if (!TextUtils.isEmpty(path)) {
                    // loadLottie reads the animation JSON from the skin folder. An empty result,
                    // or an exception while setting it, falls through to false, so the bundled
                    // animation is used.
                    val lotStr = ChangeSkinUtil.loadLottie(preSkinPath, path)
                    if (!TextUtils.isEmpty(lotStr)) {
                        try {
                            iconView?.setAnimationFromJson(lotStr, lottieName)
                            return true
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        return false
    }

    private fun updateMessage() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 10378, arrayOfNulls(0), Void.TYPE).isSupported) return
        // Without the text view, no message is set. This early return is also what makes the
        // non-null assertions below hold.
        if (contentText == null) return
        when (downloadCode) {
            DownloadCode.BLOCK_101 -> {
                contentText!!.text = "清理缓存中..."
                return
            }
            DownloadCode.BLOCK_102 -> {
                contentText!!.text = "缓存清理成功"
                return
            }
            DownloadCode.BLOCK_100 -> {
                contentText!!.text = "你正在使用移动网络加载课件"
                return
            }
            // BLOCK_800 and BLOCK_801 tell the user to close the page rather than retry, which
            // matches the hidden button in updateButtonState. The numeric code is appended to the
            // message.
            DownloadCode.BLOCK_800, DownloadCode.BLOCK_801 -> {
                contentText!!.text = "进入教室失败，请关闭页面后重试 (错误码:" + downloadCode.code + ")"
                return
            }
            else -> {
                // Every remaining code gets the generic failure text with its code, and
                // updateButtonState gives it a retry button.
                contentText!!.text = "诶呀，加载失败了，请检查网络及设备后重试～（错误码:" + downloadCode.code + "）"
                return
            }
        }
    }

    private fun updateButtonState() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 10379, arrayOfNulls(0), Void.TYPE).isSupported) return
        // The cleaning codes and the 800 codes hide the button. Cleaning shows progress only, and
        // the 800 codes offer no retry.
        when (downloadCode) {
            DownloadCode.BLOCK_101, DownloadCode.BLOCK_102 -> downloadButton?.visibility = View.GONE

            DownloadCode.BLOCK_800, DownloadCode.BLOCK_801 -> downloadButton?.visibility = View.GONE
            // BLOCK_100 asks the user to confirm loading over mobile data. The button shows a
            // countdown, and either a tap or the end of the countdown sends OnUse4GDownload.
            DownloadCode.BLOCK_100 -> {
                downloadButton?.visibility = View.VISIBLE
                countDownHelper = ClockCountDownHelper()
                countDownHelper!!.setClockAdapter(object : ClockCountDownHelper.ClockAdapter() {
                    public override fun countDownTime(time: Long, content: String?) {
                        if (PatchProxy.proxy(
                                arrayOf<Any?>(time, content),
                                this,
                                changeQuickRedirect,
                                false,
                                10386,
                                arrayOf<Class<*>?>(
                                    java.lang.Long.TYPE,
                                    String::class.java
                                ),
                                Void.TYPE
                            ).isSupported
                        ) return
                        super.countDownTime(time, content)
                        // Each tick rewrites the button label with the time value passed in by the
                        // helper; for example, 7 gives 立即加载(7).
                        downloadButton?.text = java.lang.String.format(
                            Locale.CHINA,
                            "立即加载(%d)",
                            time
                        )
                    }

                    public override fun countDownFinish() {
                        if (PatchProxy.proxy(
                                arrayOfNulls(0),
                                this,
                                changeQuickRedirect,
                                false,
                                10387,
                                arrayOfNulls(0),
                                Void.TYPE
                            ).isSupported
                        ) return
                        super.countDownFinish()
                        // When the countdown ends, mobile data is accepted without a click,
                        // unless the user already tapped load-now.
                        if (!use4GLoadStarted) notifyUse4GDownload()
                    }
                })
                // 60 * 1000 / 6 evaluates to 10000, which is the value passed to start both here
                // and on re-attach.
                countDownHelper!!.start((60 * 1000 / 6).toLong())
                // Leaving the window stops the countdown, so no mobile-data load fires for a view
                // that is gone; coming back starts it again.
                contentView?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // A restart passes the full 10000 again rather than any remaining time.
                        // The flag is cleared afterwards, so a later attach does not restart the
                        // countdown unless another detach sets the flag.
                        if (countDownStopped) countDownHelper?.start((60 * 1000 / 6).toLong())
                        countDownStopped = false
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        // isRunning is read before clear is called, so the flag reflects the state
                        // from before the countdown was cleared.
                        countDownStopped = countDownHelper?.isRunning == true
                        countDownHelper?.clear()
                    }
                })
                downloadButton?.setOnClickListener { view ->
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(this@DownloadBlockedView, view),
                            null,
                            changeQuickRedirect,
                            true,
                            10383,
                            arrayOf<Class<*>?>(DownloadBlockedView::class.java, View::class.java),
                            Void.TYPE
                        ).isSupported
                    )
                        return@setOnClickListener
                    // The tap is marked first, so countDownFinish skips its own notification and
                    // the countdown does not repeat OnUse4GDownload after a tap.
                    use4GLoadStarted = true
                    notifyUse4GDownload()
                }
                return
            }
            else -> {
                // Any other code gets a retry button, and DownloadRetryTracker counts its taps.
                downloadButton?.visibility = View.VISIBLE
                downloadButton?.setOnClickListener { view ->
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(this@DownloadBlockedView, view),
                            null,
                            changeQuickRedirect,
                            true,
                            10384,
                            arrayOf<Class<*>?>(DownloadBlockedView::class.java, View::class.java),
                            Void.TYPE
                        ).isSupported
                    )
                        return@setOnClickListener
                    // 重试次数耗尽，弹出错误码弹窗
                    if (DownloadRetryTracker.isRetryLimitReached()) {
                        DownloadRetryTracker.reset()
                        showErrorDialog()
                        return@setOnClickListener
                    }
                    // The failure is recorded before the retry request, so the count already
                    // includes this attempt when the next tap is checked.
                    DownloadRetryTracker.recordFailure(downloadCode)
                    listener?.onAction(
                        DownloadHintListener.DownloadAction.OnRetryDownload
                    )
                }
            }
        }
    }

    private fun showErrorDialog() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 10380, arrayOfNulls(0), Void.TYPE).isSupported) return
        // No dialog is shown when there is no activity to host it.
        if (activity != null) {
            // With a TaskInfo, the code is joined to the file type with an underscore; for
            // example, code 7 and fileType 2 give 7_2. The current URL is then added on a second
            // line below the bracketed time and code.
            var code: Any = downloadCode.code
            if (taskInfo != null) {
                code = downloadCode.code.toString() + "_" + taskInfo.fileType
            }
            ErrorHintDialog(activity as Context).setContentText(
                if (taskInfo == null) ("[" + getCurrentTimeString() + "]" + "（错误码:" + code + ")") else "[" + getCurrentTimeString() + "]" + "（错误码:" + code + ")" + "\n" + taskInfo.currentUrl.let { url ->
                    val end = url.indexOf(".zip?", 0)
                    // The URL is cut just after .zip when ".zip?" occurs, so a/b.zip?t=1 becomes
                    // a/b.zip. When that marker is absent, indexOf gives -1 and the whole URL is
                    // kept.
                    if (end < 0) url else url.substring(0, end + 4)
                }
            )
                .show()
        }
    }

    /**
     * This is the only place that sends OnUse4GDownload, and both the button tap and the countdown
     * finish use it.
     */
    private fun notifyUse4GDownload() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 10381, arrayOfNulls(0), Void.TYPE).isSupported) return
        listener?.onAction(
            DownloadHintListener.DownloadAction.OnUse4GDownload
        )
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
