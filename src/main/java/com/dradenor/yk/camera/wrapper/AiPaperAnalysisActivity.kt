/*
 * Runs a capture-and-upload screen: the user photographs a paper and, for sessions where
 * isTypeTwo() is true, an answer card after it, then submits a JSON result built from the session.
 * A photo goes through CameraPreview.takePicture, onPictureTaken, a file copy and the uploader,
 * and the uploaded item is then added to the current stage's list, saved through the cache manager
 * and the camera is reset. render() recomputes every visible control from the session plus the
 * isUploading and isPreviewShowing flags, so each state change mutates first and calls it
 * afterwards. On each container size change the camera host is refitted to 3:4, and the
 * enlarged-photo overlay is placed to match that host.
 */
package com.dradenor.yk.camera.wrapper

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.activity.base.ZybBaseActivity
import com.baidu.homework.common.net.img.GlideApp
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.baidu.homework.livecommon.util.DensityUtils
import com.baidu.homework.livecommon.util.ToastUtil2
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.dradenor.yk.camera.CameraInterface
import com.dradenor.yk.camera.CameraSetting
import com.dradenor.yk.camera.PhotoId
import com.dradenor.yk.camera.lib_camera_wrapper.R
import com.dradenor.yk.camera.wrapper.adapter.AiPaperAnalysisImageAdapter
import com.dradenor.yk.camera.wrapper.cache.AiPaperAnalysisCacheManager
import com.dradenor.yk.camera.wrapper.event.AiPaperAnalysisLog
import com.dradenor.yk.camera.wrapper.event.AiPaperAnalysisStat
import com.dradenor.yk.camera.wrapper.model.AiPaperAnalysisImageItem
import com.dradenor.yk.camera.wrapper.model.AiPaperAnalysisSession
import com.dradenor.yk.camera.wrapper.model.AiPaperAnalysisStage
import com.dradenor.yk.camera.wrapper.net.AiPaperAnalysisUploader
import com.dradenor.yk.camera.wrapper.utils.AiPaperAnalysisResultJsonUtils
import com.dradenor.yk.camera.wrapper.utils.JYPhotoUtils
import com.dradenor.yk.camera.wrapper.utils.setDebouncedClickListener
import com.dradenor.yk.view.CameraPreview
import java.io.File
import kotlin.math.roundToInt

/**
 * Also acts as the adapter's listener, which reports positions that index into
 * session.currentItems().
 */
class AiPaperAnalysisActivity : ZybBaseActivity(), AiPaperAnalysisImageAdapter.Listener {

    /**
     * Comes from the cache when one exists for the interact id; the current stage's list is edited
     * in place and then saved again.
     */
    private lateinit var session: AiPaperAnalysisSession
    private lateinit var uploader: AiPaperAnalysisUploader
    private lateinit var adapter: AiPaperAnalysisImageAdapter

    private var cameraView: CameraPreview? = null
    /**
     * Changed only through syncUploadingState, so the spinner and the enabled states set by
     * render() stay in step with it. While true it blocks taking photos, deleting, next/submit and
     * stepping back a stage.
     */
    private var isUploading = false
    private var isPreviewShowing = false
    /**
     * Index into currentItems() of the enlarged photo, or -1 when none is shown; deletes shift it
     * so it keeps pointing at the same photo.
     */
    private var previewPosition = -1
    /**
     * These two fields limit the camera reset to at most one per distinct host size, however many
     * times layout, resume or focus events trigger a sync.
     */
    private var lastAppliedPreviewSize: Point? = null
    private var hasResetCameraForPreviewSize = false

    private val inactiveStepTextColor = Color.WHITE
    private val activeStepTextColor by lazy {
        ContextCompat.getColor(this, R.color.color_2ED1A0)
    }
    /**
     * The enlarged photo covers 88% of the host in each dimension; for example a 900x1200 host
     * gives a 792x1056 image.
     */
    private val previewImageScale = 0.88f

    private val cacheManager = AiPaperAnalysisCacheManager.getInstance()

    private val closeButton: View by lazy { findViewById(R.id.ai_paper_close) }
    private val singleHeaderView: View by lazy { findViewById(R.id.ai_paper_single_header) }
    private val titleView: TextView by lazy { findViewById(R.id.ai_paper_title) }
    private val stepHeaderView: View by lazy { findViewById(R.id.ai_paper_step_header) }
    private val stepOneBadgeView: ImageView by lazy { findViewById(R.id.ai_paper_step_one_badge) }
    private val stepOneTextView: TextView by lazy { findViewById(R.id.ai_paper_step_one_text) }
    private val stepTwoBadgeView: ImageView by lazy { findViewById(R.id.ai_paper_step_two_badge) }
    private val stepTwoTextView: TextView by lazy { findViewById(R.id.ai_paper_step_two_text) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.ai_paper_list) }
    private val takePhotoButton: ImageView by lazy { findViewById(R.id.ai_paper_take_photo) }
    private val nextOrSubmitButton: TextView by lazy { findViewById(R.id.ai_paper_next_submit) }
    private val takePhotoTipView: TextView by lazy { findViewById(R.id.ai_paper_take_photo_tip) }
    private val uploadLoadingView: View by lazy { findViewById(R.id.ai_paper_upload_loading) }
    private val uploadLoadingIcon: ImageView by lazy { findViewById(R.id.ai_paper_upload_loading_icon) }
    private val cameraContainer: FrameLayout by lazy { findViewById(R.id.ai_paper_camera_container) }
    private val cameraPreviewHost: FrameLayout by lazy { findViewById(R.id.ai_paper_camera_preview_host) }
    private val previewContainer: View by lazy { findViewById(R.id.ai_paper_preview_container) }
    private val previewMaskView: View by lazy { findViewById(R.id.ai_paper_preview_mask) }
    private val previewImageView: ImageView by lazy { findViewById(R.id.ai_paper_preview_image) }
    private val previewCloseView: ImageView by lazy { findViewById(R.id.ai_paper_preview_close) }

    /**
     * Order matters: the session and uploader must exist before any click, and the adapter must be
     * set before render(), which calls adapter.submitData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_paper_analysis)

        initSession(savedInstanceState)
        uploader = AiPaperAnalysisUploader()

        initView()
        initCamera()
        initAdapter()
        render()
    }

    override fun onResume() {
        super.onResume()
        cameraView?.onResume()
        // Posted so the container has been measured before the host is fitted; any reset still
        // happens only once per host size.
        cameraContainer.post { syncCameraPreviewLayout(allowReset = true) }
    }

    override fun onPause() {
        super.onPause()
        cameraView?.onPause()
    }

    /**
     * Cancels a running upload, stops the spinner and closes the camera, then drops the camera
     * reference so later cameraView?. calls do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        uploader.cancel()
        stopUploadLoadingAnimation()
        cameraView?.closeCamera()
        cameraView = null
    }

    /**
     * Back is handled in priority order: close the enlarged photo, else return from the
     * answer-card stage, else ask before leaving.
     */
    override fun onBackPressed() {
        if (isPreviewShowing) {
            hidePreview()
            return
        }
        if (tryBackToPaperStage()) {
            return
        }
        confirmExit()
    }

    /**
     * A reset needs window focus, so a reset that was skipped while the window lacked focus is
     * retried here once focus returns.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            cameraContainer.post { syncCameraPreviewLayout(allowReset = true) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_PREVIEW_POSITION, previewPosition)
    }

    /**
     * Reusing a cached session keeps photos taken earlier for the same interact id. A new session
     * defaults to 10 images and biz type 1 and starts in the PAPER stage.
     */
    private fun initSession(savedInstanceState: Bundle?) {
        val interactId = intent.getStringExtra("extra_interact_id").orEmpty()
        session = cacheManager.getSessionByInteractId(interactId)
            ?: AiPaperAnalysisSession(
                interactId,
                intent.getIntExtra("extra_max_image_count", 10),
                intent.getIntExtra("extra_biz_type", 1),
                AiPaperAnalysisStage.PAPER
            )
        // Only the index is restored: isPreviewShowing starts false, so the enlarged photo is not
        // reopened and render() selects nothing.
        previewPosition = savedInstanceState?.getInt(STATE_PREVIEW_POSITION, -1) ?: -1
        isPreviewShowing = false
    }

    private fun initView() {
        // Unlike back, the close button does not first close an open preview; tryBackToPaperStage
        // hides it only when it changes stage.
        closeButton.setOnClickListener {
            if (!tryBackToPaperStage()) {
                confirmExit()
            }
        }
        takePhotoButton.setDebouncedClickListener {
            onAddClick()
        }
        nextOrSubmitButton.setDebouncedClickListener {
            onClickNextOrSubmit()
        }
        previewImageView.setOnClickListener {
            hidePreview()
        }
        previewCloseView.setOnClickListener {
            hidePreview()
        }
    }

    private fun initAdapter() {
        adapter = AiPaperAnalysisImageAdapter(this)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    private fun initCamera() {
        // Orientation is set before the preview is created; the preview is created and given
        // callbacks only once.
        CameraSetting.setOritation(0)
        if (cameraView == null) {
            cameraView = CameraPreview(this, PhotoId.WEBVIEW).apply {
                setPreserveOuterPreviewAspect(true)
            }
            cameraPreviewHost.addView(
                cameraView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            bindCameraCallbacks()
        }
        // Reacts only when the width or height changes, not when the container merely moves.
        cameraContainer.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                cameraContainer.post { syncCameraPreviewLayout(allowReset = true) }
            }
        }
        cameraContainer.post { syncCameraPreviewLayout(allowReset = true) }
    }

    private fun bindCameraCallbacks() {
        // Only the picture callbacks act; every camera status callback is ignored.
        cameraView?.apply {
            setPictreTakenCallback(object : CameraInterface.TakePictureCallback {
                override fun onShutter() = Unit

                override fun onPictureTaken(filePath: String?) {
                    handlePictureTaken(filePath)
                }

                override fun onSDCardError() {
                    // Clears the upload flag, which turns the spinner off and lets render()
                    // re-enable the buttons.
                    syncUploadingState(false)
                    ToastUtil2.showToast("存储空间不足")
                }
            })
            setCameraStatusCallback(object : CameraInterface.CameraStatusCallback {
                override fun CameraOpened(opened: Boolean) = Unit

                override fun CameraClosed() = Unit

                override fun StartFrameCamera() = Unit

                override fun StartTakeCamera() = Unit

                override fun onChangeTipback(state: Int, shake: Boolean?) = Unit
            })
        }
    }

    /**
     * Taking a photo is refused during an upload or once the current stage has reached its limit;
     * the toast shows session.maxImageCount.
     */
    private fun onAddClick() {
        if (isUploading) {
            return
        }
        if (!canTakeMorePhotos()) {
            ToastUtil2.showToast(getString(R.string.ai_paper_analysis_max_count_reached, session.maxImageCount))
            return
        }
        // The millisecond clock is reduced modulo Int.MAX_VALUE so the value fits an Int exactly
        // before toInt().
        val photoFile = JYPhotoUtils.getPhotoFile((System.currentTimeMillis() % Int.MAX_VALUE).toInt())
        cameraView?.setPhotoPath(photoFile.absolutePath)
        cameraView?.takePicture(true)
    }

    private fun canTakeMorePhotos(): Boolean {
        return session.canTakeMoreInCurrentStage()
    }

    /**
     * Both failure paths reset the camera so the live preview comes back. On success the reset
     * waits until the upload has finished.
     */
    private fun handlePictureTaken(filePath: String?) {
        if (filePath.isNullOrEmpty()) {
            ToastUtil2.showToast("拍照失败，请重试")
            resumeCameraPreview()
            return
        }

        val copiedFile = copyCaptureFile(filePath)
        if (copiedFile == null || !copiedFile.exists()) {
            ToastUtil2.showToast("图片处理失败，请重试")
            resumeCameraPreview()
            return
        }

        compressAndUpload(copiedFile)
    }

    /**
     * Copies the capture to a fresh photo file, so the uploaded file is separate from the camera's
     * target path. Any exception is logged and turned into null.
     */
    private fun copyCaptureFile(filePath: String): File? {
        return runCatching {
            val sourceFile = File(filePath)
            val targetFile = JYPhotoUtils.getPhotoFile((System.currentTimeMillis() % Int.MAX_VALUE).toInt())
            sourceFile.copyTo(targetFile, overwrite = true)
        }.onFailure {
            AiPaperAnalysisLog.error("copy capture file failed path=$filePath", it)
        }.getOrNull()
    }

    private fun compressAndUpload(file: File) {
        // The flag is set before the upload starts so the UI is locked. Each callback clears it
        // before continuing, so the render() that follows already sees uploading as false.
        syncUploadingState(true)
        uploader.upload(this, file, object : AiPaperAnalysisUploader.Callback {
            override fun onSuccess(item: AiPaperAnalysisImageItem) {
                syncUploadingState(false)
                onUploadSuccess(item)
            }

            override fun onFail() {
                syncUploadingState(false)
                onUploadFail()
            }
        })
    }

    /**
     * The stage cannot change during an upload, because next and stepping back both return early
     * while uploading, so the item lands in the stage where it was shot.
     */
    private fun onUploadSuccess(item: AiPaperAnalysisImageItem) {
        session.currentItems().add(item)
        cacheManager.saveSession(session)
        resumeCameraPreview()
        render()
    }

    private fun onUploadFail() {
        ToastUtil2.showToast("上传失败，请重试")
        resumeCameraPreview()
        render()
    }

    /**
     * Ignores positions out of range and items with no local path. render() runs first so the
     * adapter marks the item and photo-taking is disabled. Bounds are synced after a post so the
     * overlay has been laid out.
     */
    override fun onPreviewClick(position: Int) {
        val item = session.currentItems().getOrNull(position) ?: return
        val localPath = item.localPath ?: return
        previewPosition = position
        isPreviewShowing = true
        render()
        previewContainer.visibility = View.VISIBLE
        previewContainer.post { syncPreviewImageBounds() }
        GlideApp.with(this)
            .load(File(localPath))
            .transform(RoundedCorners(DensityUtils.dp2px(12f)))
            .into(previewImageView)
    }

    /**
     * Invalid positions and deletes during an upload are dropped before the dialog is shown.
     */
    override fun onDeleteClick(position: Int) {
        if (isUploading || position !in session.currentItems().indices) {
            return
        }
        showDeleteDialog(position)
    }

    private fun showDeleteDialog(position: Int) {
        DialogUtil().messageDialog(this)
            .title("确定删除这张照片吗？")
            .message("删除后该张照片将从上传列表中移除")
            .leftButton("取消")
            .rightButton("删除")
            .cancelable(false)
            .canceledOnTouchOutside(false)
            .clickListener(object : DialogUtil.ButtonClickListener {
                override fun OnRightButtonClick() {
                    // Deleting the shown photo closes the preview; deleting an earlier one moves
                    // the index down, for example a preview at 3 becomes 2 after deleting item 1.
                    if (isPreviewShowing && previewPosition == position) {
                        hidePreview()
                    } else if (isPreviewShowing && previewPosition > position) {
                        previewPosition -= 1
                    }
                    session.currentItems().removeAt(position)
                    cacheManager.saveSession(session)
                    render()
                }

                override fun OnLeftButtonClick() = Unit
            })
            .show()
    }

    /**
     * In the paper stage of a type-two session this button advances to the answer-card stage and
     * saves it; in every other case it submits.
     */
    private fun onClickNextOrSubmit() {
        if (isUploading) {
            return
        }
        if (isPreviewShowing) {
            hidePreview()
        }
        if (session.isTypeTwo() && session.isPaperStage()) {
            session.stage = AiPaperAnalysisStage.ANSWER_CARD
            cacheManager.saveSession(session)
            render()
            return
        }
        submitResult()
    }

    /**
     * Returns true when it handled the back action. It returns false for sessions that are not
     * type two, or that are already in the paper stage. During an upload it only shows a toast but
     * still returns true, so the activity stays open.
     */
    private fun tryBackToPaperStage(): Boolean {
        if (!session.isTypeTwo() || session.isPaperStage()) {
            return false
        }
        if (isUploading) {
            ToastUtil2.showToast("当前正在上传，请稍后再试")
            return true
        }
        if (isPreviewShowing) {
            hidePreview()
        }
        session.stage = AiPaperAnalysisStage.PAPER
        cacheManager.saveSession(session)
        render()
        return true
    }

    /**
     * The left button is the exit action: it cancels a running upload, clears the cached session
     * and finishes; the right button only closes the dialog.
     */
    private fun confirmExit() {
        DialogUtil().messageDialog(this)
            .title(if (isUploading) "当前正在上传，确定退出吗？" else "确定要退出拍照吗？")
            .message("退出后已拍照片不会保存，需重新拍摄")
            .leftButton("退出")
            .rightButton("继续拍照")
            .cancelable(false)
            .canceledOnTouchOutside(false)
            .clickListener(object : DialogUtil.ButtonClickListener {
                override fun OnRightButtonClick() = Unit

                override fun OnLeftButtonClick() {
                    if (isUploading) {
                        uploader.cancel()
                    }
                    cacheManager.clearSession(session.interactId)
                    setResult(402)
                    finish()
                }
            })
            .show()
    }

    /**
     * Requires paper photos whatever the stage, so the answer-card list may be empty. The session
     * is saved, not cleared, before the result JSON is returned with RESULT_OK.
     */
    private fun submitResult() {
        if (session.paperItems.isEmpty()) {
            ToastUtil2.showToast("请先拍摄试卷")
            return
        }
        val resultJson = AiPaperAnalysisResultJsonUtils.buildResultJson(session).toString()
        val data = Intent().apply {
            putExtra("extra_result_json", resultJson)
        }
        cacheManager.saveSession(session)
        AiPaperAnalysisStat.INSTANCE.statSubmit()
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * Derived purely from state: the action button reads "label(count)", is hidden while the count
     * is 0, and is dimmed and disabled during an upload. The list is hidden only for an empty
     * type-two stage. The tip shows only when there are no photos and includes the limit.
     */
    private fun render() {
        val currentCount = session.currentCount()
        val canSubmit = !isUploading && currentCount > 0

        singleHeaderView.visibility = if (session.isTypeTwo()) View.GONE else View.VISIBLE
        stepHeaderView.visibility = if (session.isTypeTwo()) View.VISIBLE else View.GONE
        titleView.text = getString(R.string.ai_paper_analysis_title_paper)
        syncStepHeader()

        val baseActionText = if (session.isTypeTwo()) {
            if (session.isPaperStage()) {
                getString(R.string.ai_paper_analysis_next)
            } else {
                getString(R.string.ai_paper_analysis_submit)
            }
        } else {
            getString(R.string.ai_paper_analysis_submit)
        }
        nextOrSubmitButton.text = "$baseActionText($currentCount)"
        nextOrSubmitButton.isEnabled = canSubmit
        nextOrSubmitButton.alpha = if (canSubmit) 1f else 0.5f
        nextOrSubmitButton.visibility = if (currentCount > 0) View.VISIBLE else View.INVISIBLE
        takePhotoButton.isEnabled = !isPreviewShowing && !isUploading
        takePhotoButton.alpha = if (takePhotoButton.isEnabled) 1f else 0.5f
        recyclerView.visibility = if (session.isTypeTwo() && currentCount == 0) View.GONE else View.VISIBLE

        adapter.submitData(session.currentItems())
        adapter.setSelectedPosition(if (isPreviewShowing) previewPosition else -1)
        takePhotoTipView.visibility = if (currentCount == 0) View.VISIBLE else View.GONE
        val tipResId = if (session.isTypeTwo()) {
            if (session.isPaperStage()) {
                R.string.ai_paper_analysis_take_photo_tip_next
            } else {
                R.string.ai_paper_analysis_take_photo_tip_submit
            }
        } else {
            R.string.ai_paper_analysis_take_photo_tip_submit
        }
        takePhotoTipView.text = getString(
            tipResId,
            session.maxImageCount
        )
        uploadLoadingView.visibility = if (isUploading) View.VISIBLE else View.GONE
    }

    /**
     * Step one is always marked active; step two becomes active in the answer-card stage.
     */
    private fun syncStepHeader() {
        if (!session.isTypeTwo()) {
            return
        }
        bindStep(stepOneBadgeView, stepOneTextView, active = true)
        bindStep(stepTwoBadgeView, stepTwoTextView, active = !session.isPaperStage())
    }

    private fun bindStep(badgeView: ImageView, textView: TextView, active: Boolean) {
        // Picks the icon by the view's id; for any other id the image is left as it is, though
        // text styling still applies.
        val iconResId = when (badgeView.id) {
            R.id.ai_paper_step_one_badge -> R.drawable.apa_camera_step_one_green
            R.id.ai_paper_step_two_badge -> {
                if (active) R.drawable.apa_camera_step_two_green else R.drawable.apa_camera_step_two_gray
            }
            else -> 0
        }
        if (iconResId != 0) {
            badgeView.setImageResource(iconResId)
        }
        textView.alpha = if (active) 1f else 0.6f
        textView.setTextColor(if (active) activeStepTextColor else inactiveStepTextColor)
    }

    /**
     * The single setter for isUploading, and every change to it ends with a full render().
     */
    private fun syncUploadingState(uploading: Boolean) {
        isUploading = uploading
        if (uploading) {
            startUploadLoadingAnimation()
        } else {
            stopUploadLoadingAnimation()
        }
        render()
    }

    private fun startUploadLoadingAnimation() {
        // Spins the icon once per second around its centre and repeats until clearAnimation() is
        // called.
        val rotateAnimation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 1000L
            repeatCount = Animation.INFINITE
        }
        uploadLoadingIcon.startAnimation(rotateAnimation)
    }

    private fun stopUploadLoadingAnimation() {
        uploadLoadingIcon.clearAnimation()
    }

    private fun resumeCameraPreview() {
        cameraView?.resetCamera()
    }

    /**
     * First fits the host; if the container is not measured yet, nothing happens. A new size
     * clears the reset flag. The camera is then reset only when allowReset is set, the window has
     * focus, the call is on the main thread and this size has not been reset yet. For example, the
     * first 900x1200 sync resets once, later syncs at 900x1200 skip, and a change to 1080x1440
     * resets again.
     */
    private fun syncCameraPreviewLayout(allowReset: Boolean) {
        val availableRect = updateCameraPreviewHostSize()
        if (availableRect.x <= 0 || availableRect.y <= 0) {
            return
        }

        syncPreviewImageBounds()
        cameraView?.setPreviewSize(availableRect)

        val lastSize = lastAppliedPreviewSize
        val shouldTriggerReset = lastSize == null ||
                lastSize.x != availableRect.x || lastSize.y != availableRect.y
        if (shouldTriggerReset) {
            lastAppliedPreviewSize = Point(availableRect.x, availableRect.y)
            hasResetCameraForPreviewSize = false
        }
        val canResetCamera = allowReset && hasWindowFocus() && !hasResetCameraForPreviewSize
        if (!canResetCamera || Looper.myLooper() != Looper.getMainLooper()) {
            return
        }
        cameraView?.resetCamera()
        hasResetCameraForPreviewSize = true
    }

    // Fits a 3:4 preview host into the camera container.
    private fun updateCameraPreviewHostSize(): Point {
        // With integer division, a 1080x1200 container gives a fitted width of 900, so the host is
        // 900x1200. A 1080x1920 container gives 1440, wider than 1080, so the height becomes
        // 1080*4/3 = 1440 and the host is 1080x1440.
        var width = cameraContainer.width
        var height = cameraContainer.height
        if (width <= 0 || height <= 0) {
            return Point(0, 0)
        }
        val fittedWidth = height * 3 / 4
        if (fittedWidth <= width) {
            width = fittedWidth
        } else {
            height = width * 4 / 3
        }
        val layoutParams = cameraPreviewHost.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = width
        layoutParams.height = height
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        cameraPreviewHost.layoutParams = layoutParams
        cameraPreviewHost.requestLayout()
        return Point(width, height)
    }

    /**
     * Uses the host's current laid-out width and height. The mask covers the host exactly, the
     * image is centred inside it at the preview scale, and the close button sits at the image's
     * top-right corner.
     */
    private fun syncPreviewImageBounds() {
        val hostLayoutParams = cameraPreviewHost.layoutParams as? FrameLayout.LayoutParams ?: return
        val hostLeft = ((cameraContainer.width - cameraPreviewHost.width) / 2).coerceAtLeast(0)
        val hostTop = cameraContainer.top + hostLayoutParams.topMargin

        previewMaskView.layoutParams = FrameLayout.LayoutParams(
            cameraPreviewHost.width,
            cameraPreviewHost.height
        ).apply {
            gravity = Gravity.START or Gravity.TOP
            leftMargin = hostLeft
            topMargin = hostTop
        }

        val imageWidth = (cameraPreviewHost.width * previewImageScale).roundToInt()
        val imageHeight = (cameraPreviewHost.height * previewImageScale).roundToInt()
        // For example, a 1080-wide container and a 900x1200 host give a 792x1056 image at left 144
        // and top hostTop + 72.
        val imageLeft = ((cameraContainer.width - imageWidth) / 2).coerceAtLeast(0)
        val imageTop = hostTop + (cameraPreviewHost.height - imageHeight) / 2

        previewImageView.layoutParams = FrameLayout.LayoutParams(imageWidth, imageHeight).apply {
            gravity = Gravity.START or Gravity.TOP
            leftMargin = imageLeft
            topMargin = imageTop
        }

        val closeLayoutParams = previewCloseView.layoutParams as? FrameLayout.LayoutParams
            ?: FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        // The button size is its explicit width if set, otherwise its measured width, otherwise
        // 44dp converted to pixels.
        val closeSize = closeLayoutParams.width.takeIf { it > 0 }
            ?: previewCloseView.measuredWidth.takeIf { it > 0 }
            ?: (44 * resources.displayMetrics.density).roundToInt()
        previewCloseView.layoutParams = closeLayoutParams.apply {
            gravity = Gravity.START or Gravity.TOP
            leftMargin = imageLeft + imageWidth - closeSize
            topMargin = imageTop
        }
    }

    /**
     * The flags are cleared before render() so the take-photo button comes back and the list drops
     * its selection; clearing the drawable releases the shown image.
     */
    private fun hidePreview() {
        isPreviewShowing = false
        previewPosition = -1
        render()
        previewContainer.visibility = View.GONE
        previewImageView.setImageDrawable(null)
    }

    companion object {
        private const val STATE_PREVIEW_POSITION = "state_preview_position"

        /**
         * The extra keys match the ones read in initSession, so both must change together.
         */
        fun createIntent(
            activity: Activity,
            interactId: String,
            maxImageCount: Int,
            bizType: Int
        ): Intent {
            return Intent(activity, AiPaperAnalysisActivity::class.java).apply {
                putExtra("extra_interact_id", interactId)
                putExtra("extra_max_image_count", maxImageCount)
                putExtra("extra_biz_type", bizType)
            }
        }
    }
}
