/*
 * Drives the download step of a live lesson: it checks free storage, lets the user confirm
 * mobile-data use or retry, and then starts the course download through a presenter. The host
 * activity must call bindPresenter before the view is initialised, because initView hands the UI
 * callback to the view container and the presenter and then starts the space check. Progress goes
 * to the activity's step recorder: the space check starts a step, success advances it and starts
 * the download, and cancel exits the step and finishes the activity. onDestroy stops the download
 * and clears the three shared references.
 */
package com.baidu.homework.download

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.baidu.homework.common.net.model.v1.PreSkin
import com.baidu.homework.common.utils.NetUtils
import com.baidu.homework.download.base.presenter.LiveDownloadBasePresenter
import com.baidu.homework.download.base.space.LiveSpaceChecker
import com.baidu.homework.belvozo.base.LiveBaseFragment
import com.example.lib_teach_base_plugin.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.dradenor.yike.mvp.util.AiSkinHelper
import com.dradenor.yike.mvp.util.ChangeSkinUtil
import app.download.error.DownloadCode
import live.download.blocked.DownloadHintListener
import app.live.view.StepId
import app.live.view.StepListener
import app.live.view.StepUiCallback
import livelog.LiveLogDownload
import java.io.File

/**
 * 直播 (流程化组件)
 *    4G 流量弹窗
 *    存储空间不足弹窗
 *    课件进度
 */
class LiveDownloadFragment : LiveBaseFragment() {

    /**
     * Robust patch hook shared by every method here. When PatchProxy reports isSupported for a
     * method, that method returns early or returns the patched result.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun newInstance(): LiveDownloadFragment {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any>(), this,
                changeQuickRedirect, false, 10205,
                arrayOf<Class<*>>(),
                LiveDownloadFragment::class.java
            )
            if (result.isSupported) {
                return result.result as LiveDownloadFragment
            }
            return LiveDownloadFragment()
        }
    }

    /**
     * Set only through bindPresenter and cleared in onDestroy. Each use is null-safe, so the work
     * is silently skipped if binding never happened.
     */
    private var presenter: LiveDownloadBasePresenter? = null
    private var downloadUiManager: StepUiCallback? = null
    /**
     * Taken from the host in initView by a safe cast. It stays null when the host is not a
     * LiveDownloadBaseActivity, which turns every step report into a no-op.
     */
    private var stepRecord: StepListener? = null

    /**
     * Must be called before initView, otherwise setupDownloadView and checkSpace find null
     * references and skip their work.
     */
    fun bindPresenter(presenter: LiveDownloadBasePresenter?, downloadUi: StepUiCallback?) {
        this.presenter = presenter
        this.downloadUiManager = downloadUi
    }

    override fun getFragmentLayoutId(): Int {
        return R.layout.fragment_download_ai
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(inflater, container, bundle), this,
                changeQuickRedirect, false, 10194,
                arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java),
                Void.TYPE).isSupported
        ) {
            return
        }
        val activity = this.activity as? LiveDownloadBaseActivity
        this.stepRecord = activity?.getStepRecord()

        findViewById<FrameLayout>(R.id.icon_ai_loading_back)?.setOnClickListener {
            onBackClick(this, it)
        }

        changeSkin()
        // The non-null assertion throws if the layout lacks download_view_container. The view is
        // set up before checkSpace because the space callbacks report errors and readiness through
        // downloadUiManager.
        setupDownloadView(findViewById<ViewGroup>(R.id.download_view_container)!!)

        checkSpace()
    }

    private fun checkSpace() {
        if (PatchProxy.proxy(arrayOf<Any>(), this,
                changeQuickRedirect, false, 10198,
                arrayOf<Class<*>>(),
                Void.TYPE).isSupported
        ) {
            return
        }
        // The step started here is either advanced in onComplete or exited in onCancel. checkSpace
        // runs again after the 4G confirmation, which starts the step anew.
        stepRecord?.doStepStart(StepId.STEP_ID_SPACE_CHECK)
        presenter?.run {
            // Built from the presenter's courseId and lessonId inside run, so no check happens at
            // all when no presenter is bound.
            val spaceChecker = LiveSpaceChecker(getLiveBaseActivity(), courseId, lessonId)
            // the free-space threshold keeps its default value
            spaceChecker.checkAndClean(callback = object : LiveSpaceChecker.SpaceCallback {
                override fun onCancel() {
                    if (PatchProxy.proxy(arrayOf<Any>(), this,
                            changeQuickRedirect, false, 10209,
                            arrayOf<Class<*>>(),
                            Void.TYPE).isSupported
                    ) {
                        return
                    }
                    // Records the reason for leaving the step before the host activity is closed.
                    stepRecord?.doStepExit("存储空间不足")
                    this@LiveDownloadFragment.activity?.finish()
                }

                override fun onStart() {
                    if (PatchProxy.proxy(arrayOf<Any>(), this,
                            changeQuickRedirect, false, 10206,
                            arrayOf<Class<*>>(),
                            Void.TYPE).isSupported
                    ) {
                        return
                    }
                    // onStart and onMidway each push a different blocking code to the UI instead
                    // of proceeding; only onComplete continues the flow.
                    this@LiveDownloadFragment.downloadUiManager?.onErrorWithDefaults(DownloadCode.BLOCK_101)
                }

                override fun onMidway() {
                    if (PatchProxy.proxy(arrayOf<Any>(), this,
                            changeQuickRedirect, false, 10207,
                            arrayOf<Class<*>>(),
                            Void.TYPE).isSupported
                    ) {
                        return
                    }
                    this@LiveDownloadFragment.downloadUiManager?.onErrorWithDefaults(DownloadCode.BLOCK_102)
                }

                override fun onComplete() {
                    if (PatchProxy.proxy(arrayOf<Any>(), this,
                            changeQuickRedirect, false, 10208,
                            arrayOf<Class<*>>(),
                            Void.TYPE).isSupported
                    ) {
                        return
                    }
                    // Order matters here: the step is marked done, the UI is switched to ready,
                    // and only then is a first, non-retry download started.
                    this@LiveDownloadFragment.stepRecord?.doStepNext(StepId.STEP_ID_SPACE_CHECK)
                    this@LiveDownloadFragment.downloadUiManager?.onReady()
                    this@LiveDownloadFragment.startDownload(false)
                }
            })
        }
    }

    private fun setupDownloadView(downloadView: ViewGroup) {
        if (PatchProxy.proxy(arrayOf<Any?>(downloadView), this,
                changeQuickRedirect, false, 10196,
                arrayOf<Class<*>>(ViewGroup::class.java),
                Void.TYPE).isSupported
        ) {
            return
        }
        // The same downloadUiManager instance is attached to the container here and is handed to
        // the presenter below.
        downloadUiManager?.attachView(downloadView)
        downloadUiManager?.onStateChanged(object : DownloadHintListener {
            override fun onAction(type: DownloadHintListener.DownloadAction) {
                if (PatchProxy.proxy(arrayOf<Any>(type), this,
                        changeQuickRedirect, false, 10210,
                        arrayOf<Class<*>>(DownloadHintListener.DownloadAction::class.java),
                        Void.TYPE).isSupported
                ) {
                    return
                }
                // A retry restarts the download with retry set to true. Confirming mobile data
                // completes the 4G hint step and reruns the space check, which starts the download
                // on success. Other actions are ignored.
                when (type) {
                    DownloadHintListener.DownloadAction.OnRetryDownload -> {
                        startDownload(true)
                    }
                    DownloadHintListener.DownloadAction.OnUse4GDownload -> {
                        stepRecord?.doStepNext(StepId.STEP_ID_4G_HINT)
                        checkSpace()
                    }
                    else -> {}
                }
            }
        })
        presenter?.setDownloadUiManager(downloadUiManager)
    }

    override fun onActivityNetChange() {
        if (PatchProxy.proxy(arrayOf<Any>(), this,
                changeQuickRedirect, false, 10200,
                arrayOf<Class<*>>(),
                Void.TYPE).isSupported
        ) {
            return
        }
        super.onActivityNetChange()
        // Only a lost connection is logged; any other handling is left to the base class call
        // above.
        if (!NetUtils.isNetworkConnected()) {
            LiveLogDownload.Logger.log("onActivityNetChange 断网了")
        }
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this,
                changeQuickRedirect, false, 10201,
                arrayOf<Class<*>>(),
                Void.TYPE).isSupported
        ) {
            return
        }
        super.onDestroy()
        // Stops the download while the presenter is still referenced. The fields are then nulled,
        // so later calls into this fragment's methods do nothing.
        presenter?.stopDownload()
        this.presenter = null
        this.downloadUiManager = null
        this.stepRecord = null
    }

    private fun startDownload(retry: Boolean) {
        // The Boolean is boxed as a byte for the patch proxy: 1 for true, 0 for false.
        if (PatchProxy.proxy(arrayOf<Any>(if (retry) 1.toByte() else 0.toByte()), this,
                changeQuickRedirect, false, 10199,
                arrayOf<Class<*>>(java.lang.Boolean.TYPE),
                Void.TYPE).isSupported
        ) {
            return
        }
        // Download data comes from the host activity. If the data is missing or the host is
        // another type, nothing is started.
        val downloadInfo = (this.activity as? LiveDownloadBaseActivity)?.getDownloadData()
        if (downloadInfo != null) {
            presenter?.startDownload(downloadInfo, retry)
        }
    }

    private fun onBackClick(fragment: LiveDownloadFragment, view: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(fragment, view), null,
                changeQuickRedirect, true, 10202,
                arrayOf<Class<*>>(LiveDownloadFragment::class.java, View::class.java),
                Void.TYPE).isSupported
        ) {
            return
        }
        // Leaving is confirmed through the host activity's exit dialog rather than by finishing
        // the activity directly.
        val baseActivity = fragment.activity as? LiveDownloadBaseActivity
        baseActivity?.showExitDialog()
    }

    private fun changeSkin() {
        if (PatchProxy.proxy(arrayOf<Any>(), this,
                changeQuickRedirect, false, 10195,
                arrayOf<Class<*>>(),
                Void.TYPE).isSupported
        ) {
            return
        }
        // The pre-downloaded skin is applied only when one exists, the background ImageView is
        // present and the activity is still alive. Any failing check leaves the default look.
        if (!AiSkinHelper.hasPreSkin) {
            return
        }
        val mIvBgImg: ImageView? = findViewById(R.id.iv_ai_bg)
        val ivBack: ImageView? = findViewById(R.id.iv_back)
        if (mIvBgImg == null) {
            return
        }

        val preSkinPath = ChangeSkinUtil.getPreSkinPath()
        val preSkin: PreSkin? = ChangeSkinUtil.getPreByJsonObject()
        if (preSkin != null && preSkin.downloadPage != null) {
            val downloadPage = preSkin.downloadPage!!
            val mActivity = activity
            if (mActivity == null || mActivity.isFinishing) {
                return
            }
            if (!TextUtils.isEmpty(downloadPage.downloadPageBgImg)) {
                // Images are looked up as <skin dir>/<name>.png. For example, skin dir /skin with
                // name bg gives /skin/bg.png. A null bitmap keeps the current background.
                val bitmap: Bitmap? = ChangeSkinUtil.loadPic(
                    preSkinPath + File.separator +
                            downloadPage.downloadPageBgImg + ".png")
                if (bitmap != null) {
                    mIvBgImg.background = BitmapDrawable(mActivity.resources, bitmap)
                }
            }

            // The back button is reskinned only when both the normal and pressed image names are
            // given, and only if the normal image loads.
            if (!TextUtils.isEmpty(downloadPage.leftBgImg) && !TextUtils.isEmpty(downloadPage.leftBgPressedImg)) {
                val bitmapNormal: Bitmap? =
                    ChangeSkinUtil.loadPic(preSkinPath + File.separator + downloadPage.leftBgImg + ".png")
                val bitmapSelect: Bitmap? =
                    ChangeSkinUtil.loadPic(preSkinPath + File.separator + downloadPage.leftBgPressedImg + ".png")
                if (bitmapNormal != null) {
                    ChangeSkinUtil.setIvDrawable(
                        ivBack, BitmapDrawable(mActivity.resources, bitmapSelect),
                        null, null, BitmapDrawable(mActivity.resources, bitmapNormal)
                    )
                }
            }
        }
    }
}
