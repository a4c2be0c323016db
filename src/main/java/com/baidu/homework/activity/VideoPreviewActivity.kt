/*
 * Shows a preview of a local video with tap-to-play and a draggable seek bar, and on submit
 * compresses and uploads the video through VideoCompressor, reporting the result to a
 * ReturnCallback that start() keeps in a static field. onCreate resets the compressor, binds the
 * views, sets the seek bar range from the video duration, then builds a player that autoplays and
 * pauses 100 ms after the first frame. The flags needsResume (first frame seen), hasError,
 * isFinished (finger on seek bar) and wasPlayingBeforePause decide whether play, seek and
 * lifecycle calls use prepare(), a full preparePlayer() or nothing. Leaving returns a cancel
 * result at once when no compression is running, and otherwise only after the user confirms and
 * the task is cancelled.
 */
package com.baidu.homework.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.baidu.homework.action.ResultFactory
import com.baidu.homework.activity.base.ZybBaseActivity
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.baidu.homework.common.ui.util.ScreenUtil
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.common.utils.DateUtils
import com.baidu.homework.common.utils.NetUtils
import com.baidu.homework.common.utils.StatusBarHelper
import com.baidu.homework.common.utils.ViewUtils
import com.baidu.homework.common.utils.WindowUtils
import com.baidu.homework.lib_deer_function.R
import com.baidu.homework.upload.VideoCompressor
import com.baidu.homework.utils.HallFileLogger
import com.baidu.homework.utils.StorageUtils
import com.baidu.homework.utils.VideoGalleryUtil
import com.syronix.player.render.UnionPlayerView
import com.syronix.player.video.model.SourceType
import com.syronix.player.video.model.VideoConfig
import com.syronix.player.video.model.VideoModel
import com.dradenor.nlog.statistics.Statistics

import app.context.BelvoZoManager
import app.upload.dialog.DialogListener
import app.upload.dialog.SubmitDialogs
import app.player.PlayerEventAdapter
import app.player.UnionPlayer
import app.player.UnionVideoManager
import stat.StatEvents

/**
 * @description:短视频提交页
 */
class VideoPreviewActivity : ZybBaseActivity(), View.OnClickListener {

    private val TAG = "VideoPreviewActivity"

    /**
     * Upload progress overlay; null until the first submit passes its checks, and removed again
     * when compression reports an error.
     */
    private var taskView: View? = null
    /**
     * Range is 0..200 (set in addUploadProgressView); onProgress raises any value below 9 to 9.
     */
    private var taskProgressBar: ProgressBar? = null

    private lateinit var videoRootLayout: RelativeLayout
    private lateinit var unionPlayerView: UnionPlayerView
    private var player: UnionPlayer? = null
    private lateinit var playIconIv: ImageView
    private lateinit var progressBar: SeekBar
    private lateinit var countdownTv: TextView
    private lateinit var seeking_time_layout: LinearLayout
    private lateinit var tv_video_current_time: TextView
    private lateinit var tv_video_total_time: TextView
    private lateinit var submit_layout: FrameLayout

    /**
     * Stays empty when the launching intent has no "video_path" extra.
     */
    private var videoPath = ""

    /** 切换后台前是否在播放*/
    private var wasPlayingBeforePause = false

    /** 是否已收到首帧*/
    private var needsResume = false

    /** 标记页面是否已经暂停过*/
    private var isPaused = false

    /** 标记播放器是否发生过错误*/
    private var hasError = false

    /** 是否正在拖动进度条*/
    private var isFinished = false

    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, which
     * is the main thread, so posts through it run on the UI thread.
     */
    private val handler = Handler()

    companion object {

        // Static, so it outlives any single page; each start() overwrites it and onDestroy sets it
        // to null.
        private var returnCallback: HybridWebView.ReturnCallback? = null

        /**
         * @param activity activity
         * @param path path
         */
        fun start(activity: Activity, path: String, callback: HybridWebView.ReturnCallback?) {
            // The callback cannot travel in the Intent, so it is parked here before the activity
            // is launched.
            returnCallback = callback
            val intent = Intent(activity, VideoPreviewActivity::class.java)
            intent.putExtra("video_path", path)
            activity.startActivity(intent)
        }
    }

    override fun translucentStatusBar() = true

    override fun translucentFull() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.video_preview_activity_layout)

        setSwapBackEnabled(false)

        if (!StatusBarHelper.setStatusBarLightMode(this)) {
            StatusBarHelper.setStatusBarColor(this, Color.parseColor("#88888888"))
        }

        // Runs after the status bar helper calls, so its transparent color and UI flags are what
        // finally apply.
        setStatusBarTransparent(this, true)

        videoPath = intent.getStringExtra("video_path") ?: ""

        VideoCompressor.init(this)
        VideoCompressor.deleteOutputFiles()

        // Order matters: loadDuration writes progressBar and countdownTv, and initPlayer uses
        // unionPlayerView, all lateinit fields set in initView; calling them earlier throws
        // UninitializedPropertyAccessException.
        initView()
        loadDuration()
        initPlayer()
    }

    /**
     * 初始化view
     */
    private fun initView() {
        val goBackIv = findViewById<ImageView>(R.id.goback_iv)

        // The layout draws under the transparent status bar, so the icon is pushed down by the bar
        // height.
        goBackIv.setPadding(0, WindowUtils.getStatusBarHeight(), 0, 0)

        goBackIv.setOnClickListener(this)
        findViewById<TextView>(R.id.submit_video_tv).setOnClickListener(this)

        submit_layout = findViewById(R.id.submit_layout)
        submit_layout.setOnClickListener(this)
        playIconIv = findViewById(R.id.play_icon_iv)
        countdownTv = findViewById(R.id.count_down_tv)
        progressBar = findViewById(R.id.video_progress_seek_bar)
        progressBar.setOnSeekBarChangeListener(seekBarListener)
        // Keeps the track continuous under the thumb instead of leaving a gap around it.
        progressBar.splitTrack = false
        seeking_time_layout = findViewById(R.id.seeking_time_layout)
        tv_video_current_time = findViewById(R.id.tv_video_current_time)
        tv_video_total_time = findViewById(R.id.tv_video_total_time)

        unionPlayerView = findViewById(R.id.video_player_view)
        unionPlayerView.setOnClickListener(this)

        videoRootLayout = findViewById(R.id.video_root_layout)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.goback_iv, R.id.task_goback_iv -> {//关闭图标
                handleExit()
            }

            R.id.submit_video_tv -> {//提交图标
                checkStorageAndPlay()
            }

            R.id.video_player_view -> {
                togglePlay()
            }
        }
    }

    /**
     * VideoCompressor.isFinished() here is the compressor's state and is unrelated to this
     * activity's isFinished drag flag.
     */
    private fun handleExit() {
        Statistics.onNlogStatEvent(StatEvents.exitEvent())
        if (VideoCompressor.isFinished()) {
            returnCallback?.call(ResultFactory.createCancelResult("未提交，用户手动返回"))
            finish()
            return
        }

        // Only the left button is handled; any other choice leaves the page and the running task
        // untouched.
        SubmitDialogs.showSubmitConfirm(this, object : DialogListener {
            override fun OnLeftButtonClick() {
                returnCallback?.call(ResultFactory.createCancelResult("提交中，用户手动返回"))
                VideoCompressor.cancelTask()
                finish()
            }
        })
    }

    /**
     * 播放进度条监听
     */
    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {

        /**
         * 滑动监听
         * @param bar: seekBar
         * @param progress: 进度
         * @param fromUser: 是否来自用户主动操作的
         */
        override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
            // Updates made by onTimeUpdate arrive with fromUser false and are ignored here, so
            // only a drag changes the time label.
            if (!fromUser) {
                return
            }
            HallFileLogger.logWarn(
                TAG,
                "onProgressChanged , progress = $progress , progressBar.progress  ${progressBar.progress}"
            )
            // Progress is in milliseconds, so 65400 becomes 65 seconds, shown as minute 1 and
            // second 5.
            tv_video_current_time.text = formatTime(progress / 1000)
        }

        /**
         * 触摸进度事件开始
         * @param bar: seekBar
         */
        override fun onStartTrackingTouch(bar: SeekBar) {
            // While true, onTimeUpdate stops moving the bar and resetPlayback leaves progress
            // alone, so neither fights the finger.
            isFinished = true
            HallFileLogger.logWarn(TAG, "onStartTrackingTouch")
            seeking_time_layout.visibility = View.VISIBLE
            countdownTv.visibility = View.INVISIBLE
            // During a drag the thumb becomes visible and the bar grows to 3 dp;
            // onStopTrackingTouch restores the transparent thumb and 2 dp.
            progressBar.thumb = progressBar.resources.getDrawable(R.drawable.seek_bar_drag_btn_shape)
            progressBar.minimumHeight = ScreenUtil.dp2px(this@VideoPreviewActivity, 3.0F)
            tv_video_current_time.text = formatTime(progressBar.progress / 1000)
            tv_video_total_time.text = formatTime(progressBar.max / 1000)
            submit_layout.visibility = View.INVISIBLE
        }

        /**
         * 触摸进度事件停止
         * @param bar: seekBar
         */
        override fun onStopTrackingTouch(bar: SeekBar) {
            HallFileLogger.logWarn(
                TAG,
                "onStopTrackingTouch , isPlaying = ${isPlaying()} , progress : ${progressBar.progress}"
            )
            seeking_time_layout.visibility = View.GONE
            progressBar.thumb = progressBar.resources.getDrawable(R.drawable.seek_bar_drag_btn_transparency_shape)
            progressBar.minimumHeight = ScreenUtil.dp2px(this@VideoPreviewActivity, 2F)
            // Cleared before the end check below, so resetPlayback does zero the bar when the drag
            // ends near the end.
            isFinished = false
            countdownTv.visibility = View.VISIBLE
            submit_layout.visibility = View.VISIBLE

            // A drop within the last 500 ms counts as the end: with max 10000, progress 9600
            // exceeds 9500 and rewinds to the start paused instead of seeking.
            if (progressBar.progress > progressBar.max - 500) {
                resetPlayback()
                return
            }

            player?.seekTo(progressBar.progress.toLong())

            // Dragging always leaves the video playing; a paused player is restarted after the
            // seek and the play icon is hidden.
            if (!isPlaying()) {
                resumeOrRestart()
                playIconIv.visibility = View.GONE
            }

            // Remaining seconds, for example max 10000 and progress 4000 give 6.
            countdownTv.text = formatTime((progressBar.max - progressBar.progress) / 1000)
        }
    }

    /** 网络异常弹窗点击右侧按钮时重新提交*/
    private val retryListener = object : DialogListener {

        // Re-runs the storage and network checks before compressing again.
        override fun OnRightButtonClick() {
            checkStorageAndPlay()
        }
    }

    /**
     * 网络异常弹窗的监听
     */
    fun getExitListener(): DialogListener {
        // Returns the same retry listener, so the upload-failed dialog retries the whole submit.
        return retryListener
    }

    /**
     * 判断是否在播放
     */
    fun isPlaying(): Boolean {
        // Reports false while the player has not been created.
        return player?.isPlaying ?: false
    }

    /**
     * 回到开头并暂停
     */
    private fun resetPlayback() {
        // Seeks before pausing so the paused frame is the first one; the countdown shows the full
        // duration again.
        player?.seekTo(0)
        player?.pause()
        countdownTv.text = formatTime(progressBar.max / 1000)
        // While a finger is on the seek bar, its position is left as dragged.
        if (!isFinished) {
            progressBar.progress = 0
        }
        playIconIv.visibility = View.VISIBLE
    }

    /**
     * Back behaves exactly like the close icon.
     */
    override fun onBackPressed() {
        handleExit()
    }

    /**
     * 加载视频总时长
     */
    private fun loadDuration() {
        val durationTime = VideoGalleryUtil.getVideoDuration(videoPath)
        HallFileLogger.logWarn(TAG, "durationTime : $durationTime ")
        // The seek bar takes the duration's unit, which every /1000 in this class treats as
        // milliseconds; the value is truncated to Int.
        progressBar.max = durationTime.toInt()
        countdownTv.text = formatTime(durationTime.toInt() / 1000)
        HallFileLogger.logWarn(TAG, "max = ${progressBar.max}")
        VideoCompressor.probeVideo(videoPath)
    }

    /**
     * 恢复播放或重启
     */
    private fun resumeOrRestart() {
        // After an error the flag is cleared and the player gets its config and listener again
        // instead of a plain prepare().
        if (hasError) {
            hasError = false
            preparePlayer()
            return
        }

        // Before the first frame has arrived nothing is done, as the initial autoplay is still
        // starting.
        if (needsResume) {
            player?.prepare()
        }
    }

    /**
     * 设置播放配置和事件监听
     */
    private fun createPlayer() {
        // Autoplays once from position 0 without looping, with a 1000 ms timeout.
        val config = VideoConfig.Builder(videoPath)
            .setMuted(false)
            .setStartPosition(0)
            .setAutoPlay(true)
            .setLooping(false)
            .setTimeoutMs(1000)
            .setSourceType(SourceType.UNKNOWN)
            .build()

        // When createPlayer returned null, neither the config nor the listener is set, and every
        // later player call does nothing.
        player?.setConfig(config)
        player?.setListener(object : PlayerEventAdapter() {
            override fun onError(errCode: Int, info: String?) {
                super.onError(errCode, info)
                HallFileLogger.logError(TAG, "onError errCode：$errCode ， info：$info")
                DialogUtil.showToast("视频播放失败")

                // Makes the next play request go through preparePlayer rather than prepare().
                hasError = true

                player?.pause()
            }

            override fun onCompleted() {
                super.onCompleted()
                HallFileLogger.logWarn(TAG, "onCompleted")
                // Rewinds to the start and shows the play icon instead of leaving the last frame.
                resetPlayback()
            }

            override fun onFirstVideoOrAudio() {
                super.onFirstVideoOrAudio()
                HallFileLogger.logWarn(TAG, "onFirstVideoOrAudio")

                // 收到首帧后延迟 100ms 暂停
                unionPlayerView.postDelayed({ player?.pause() }, 100)

                // From now on togglePlay, a seek and onResume call prepare() to continue playback.
                needsResume = true
            }

            override fun onTimeUpdate(playTime: Long, isSeekComplete: Boolean) {
                super.onTimeUpdate(playTime, isSeekComplete)
                HallFileLogger.logWarn(TAG, "onTimeUpdate playTime: $playTime , isSeekComplete: $isSeekComplete")

                val playPosition = playTime.toInt()

                // Positions of 500 ms or less are not written, so right after a rewind the bar
                // stays at 0; a position of 3500 with max 10000 moves the bar to 3500.
                if (!isFinished && playTime > 500L) {
                    progressBar.progress = playPosition
                }

                // The countdown keeps updating during a drag; with max 10000 and position 3500 it
                // shows 6 seconds.
                val time = ((progressBar.max - playPosition) / 1000)
                countdownTv.text = formatTime(time)
            }
        })
    }

    /**
     * 检查磁盘空间和网络后提交
     */
    private fun checkStorageAndPlay() {
        // Measures free space where the app caches, falling back to internal cache when external
        // storage is unavailable.
        var externalCacheDir = this.application.externalCacheDir
        if (externalCacheDir == null) {
            externalCacheDir = this.application.cacheDir
        }
        val availableSize = StorageUtils.getAvailableSize(externalCacheDir?.path)
        // Requires 200 MiB, i.e. 209,715,200 bytes, compared as a Long; the log prints the free
        // space in whole megabytes.
        if (availableSize < 200 * 1024 * 1024L) {
            HallFileLogger.logWarn(TAG, "可用内存大小：${availableSize / 1024 / 1024}M")
            SubmitDialogs.showStorageFull(this)
            return
        }

        // Network is checked only after storage, so a full disk is reported first.
        if (!NetUtils.isNetworkConnected()) {
            SubmitDialogs.showNetworkError(this, retryListener)
            return
        }

        compressAndUpload()
    }

    private fun togglePlay() {
        val isPlaying = isPlaying()
        if (isPlaying) {
            player?.pause()
            playIconIv.visibility = View.VISIBLE
        } else {
            resumeOrRestart()
            playIconIv.visibility = View.GONE
        }
    }

    /**
     * Takes seconds; zero or negative gives "00:00", and minutes are not wrapped into hours, so
     * 3725 becomes minute 62 and second 5.
     */
    private fun formatTime(time: Int): String {
        if (time <= 0) {
            return "00:00"
        }
        val minute = time / 60
        val second = time % 60
        return DateUtils.unitFormat(minute) + ":" + DateUtils.unitFormat(second)
    }

    /**
     * 添加视频压缩进度条
     */
    private fun addUploadProgressView() {
        // Inflated without a parent; the size comes from the MATCH_PARENT params passed to addView
        // below.
        taskView = LayoutInflater.from(this).inflate(R.layout.upload_video_process_layout, null)
        // Being clickable, the overlay consumes touches so the player and seek bar beneath cannot
        // be used while it shows; onClick has no branch for it.
        taskView?.setOnClickListener(this)
        taskProgressBar = taskView?.findViewById(R.id.task_progress_bar)
        taskProgressBar?.max = 200

        val gobackIv = taskView!!.findViewById<ImageView>(R.id.task_goback_iv)
        gobackIv.setPadding(0, WindowUtils.getStatusBarHeight(), 0, 0)
        // Its id task_goback_iv shares the close branch in onClick, so it goes through the same
        // exit confirmation.
        gobackIv.setOnClickListener(this)

        videoRootLayout.addView(taskView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * 设置状态栏透明
     */
    private fun setStatusBarTransparent(activity: Activity?, isWhiteBg: Boolean) {
        if (activity == null) return
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) // 首先需要清除该 flag

        // With isWhiteBg true, as called here, the flags are LAYOUT_FULLSCREEN and LAYOUT_STABLE;
        // false swaps LAYOUT_STABLE for LIGHT_STATUS_BAR, which requests dark status icons.
        val visibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    (if (isWhiteBg) View.SYSTEM_UI_FLAG_LAYOUT_STABLE else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        window.decorView.systemUiVisibility = visibility
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.statusBarColor = Color.TRANSPARENT // 设置透明
    }

    /**
     * 添加进度视图
     * 压缩上传视频
     * 回调结果
     */
    private fun compressAndUpload() {
        // Pauses so the video does not keep playing under the progress overlay.
        if (isPlaying()) {
            player?.pause()
            playIconIv.visibility = View.VISIBLE
        }

        addUploadProgressView()

        VideoCompressor.startTask(videoPath, object : VideoCompressor.ProcessCallback {
            override fun onSuccess(imageUrl: String, mp4Url: String) {
                HallFileLogger.logWarn(TAG, "视频压缩、K = $returnCallback , imageUrl：$imageUrl , mp4Url: $mp4Url")
                // Passes the image and mp4 URLs back, then closes the page.
                returnCallback?.call(ResultFactory.createSuccessResult(imageUrl, mp4Url))

                finish()
            }

            override fun onError(errorCode: Int) {
                // Posted through the main-thread handler so view removal and dialogs run on the UI
                // thread; onDestroy drops a post that has not run yet.
                handler.post { showFinishedAndExit(this@VideoPreviewActivity, errorCode) }
            }

            override fun onProgress(progress: Int) {
                var mProgress = progress
                if (mProgress < 9) {
                    // 进度最小显示为9
                    mProgress = 9
                }
                taskProgressBar?.progress = mProgress
            }

            // Removes the overlay first; CODE_NONE and CODE_COMPRESS_FAILED show the submit-failed
            // dialog, CODE_UPLOAD_FAILED offers a retry, and any other code only removes the
            // overlay.
            private fun showFinishedAndExit(activity: VideoPreviewActivity, errorCode: Int) {
                activity.apply {
                    ViewUtils.removeView(taskView)

                    when (errorCode) {
                        VideoCompressor.CODE_NONE -> {
                            SubmitDialogs.showSubmitFailed(this)
                        }

                        VideoCompressor.CODE_COMPRESS_FAILED -> {
                            SubmitDialogs.showSubmitFailed(this)
                        }

                        VideoCompressor.CODE_UPLOAD_FAILED -> {
                            SubmitDialogs.showNetworkError(this, getExitListener())
                        }
                    }
                }
            }
        })
    }

    /**
     * 配置播放器并开始播放
     */
    private fun preparePlayer() {
        // Used both at start and after an error, so the config and listener are applied again each
        // time before resume().
        createPlayer()
        player?.resume()
    }

    /**
     * 初始化play
     * 初始化UnionPlayer
     * 初始化UnionPlayerView
     */
    private fun initPlayer() {
        val model = VideoModel.Builder()
            .setAutoPlay(false)
            .setUid(BelvoZoManager.getInstance().getUid2().toString())
            .build()

        // The manager is initialised with the model before it creates a player.
        UnionVideoManager.getInstance().init(model)

        // The player renders into unionPlayerView; until this returns, player is null and all
        // player calls are skipped.
        player = UnionVideoManager.getInstance().createPlayer(unionPlayerView, null)

        preparePlayer()
    }

    override fun onResume() {
        super.onResume()

        isPaused = false

        // 只有在页面暂停前正在播放时才恢复
        if (needsResume && wasPlayingBeforePause) {
            player?.prepare()
        }
    }

    override fun onPause() {
        super.onPause()

        isPaused = true
        // 保存暂停前的播放状态
        wasPlayingBeforePause = isPlaying()
        // Before the first frame the player is left alone.
        if (needsResume) {
            player?.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        UnionVideoManager.getInstance().release()

        player?.stop()

        // Releases the compressor after the player is stopped.
        VideoCompressor.release()

        hasError = false
        isPaused = false
        needsResume = false

        // Keeps the static field from holding the caller's callback once the page is gone.
        returnCallback = null

        // 清理所有延迟执行的任务
        handler.removeCallbacksAndMessages(null)
    }
}
