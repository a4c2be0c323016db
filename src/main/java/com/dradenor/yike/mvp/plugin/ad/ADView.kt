/*
 * Shows a lesson advertisement, either an image or a video, inside a rounded overlay that is added
 * to the request's parent view. The layout is inflated once in init and stays invisible until the
 * image loads or the first video frame arrives, and that same moment is reported through
 * request.played. playUrl picks the image or video path and can rebuild the layout if release
 * already cleared it. resume, pause and release forward to the current player, and release also
 * detaches and drops the layout.
 */
package com.dradenor.yike.mvp.plugin.ad

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.player.PlayerEventAdapter
import app.player.UnionPlayer
import app.player.UnionVideoManager
import com.baidu.homework.common.net.RecyclingImageView
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.util.DensityUtils
import com.syronix.player.render.UnionPlayerView
import com.syronix.player.video.model.VideoConfig
import com.syronix.player.video.model.VideoType
import com.dradenor.lib_teaching_mvp_ui.R
import com.dradenor.yike.mvp.plugin.ppt.widget.PPTViewOutlineProvider
import logging.Logger
import java.lang.ref.WeakReference

class ADView(val activitRef: WeakReference<LiveBaseActivity>, val request: ADRequest, val lessonId: Long, val liveRoomId: Long) {

    private val log = Logger("ADView", true)
    private var layout: ViewGroup? = null
    private var contentView: FrameLayout? = null
    private var classHintTv: TextView? = null
    private var imageView: RecyclingImageView? = null
    private var playerController: UnionPlayer? = null
    private var adUrl: String? = null
    private var close: ImageView? = null
    private var adOnOffView: ImageView? = null

    /**
     * The activity is only weakly held, but initView dereferences it with !!, so it must still be
     * alive when the object is built.
     */
    init {
        initView()
    }

    private fun initView() {
        // This guard makes initView safe to repeat, because release sets layout to null and the
        // next playUrl then inflates a fresh one.
        if (layout != null) {
            return
        }

        layout = LayoutInflater.from(activitRef.get()!!).inflate(R.layout.mvp_lesson_ad_layout, null) as ViewGroup
        layout!!.layoutParams = ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // The outline gives 6dp rounded corners, and clipToOutline clips the image or video
        // children to them.
        layout!!.outlineProvider = PPTViewOutlineProvider(DensityUtils.dp2px(6f))
        layout!!.clipToOutline = true
        // The layout stays hidden, so an ad that fails or never starts shows nothing.
        layout!!.visibility = View.INVISIBLE

        request.parentView.addView(layout)

        contentView = layout!!.findViewById(R.id.content_view)
        classHintTv = layout!!.findViewById(R.id.mvp_class_hint_tv)
        close = layout!!.findViewById(R.id.ad_close_img)
        close!!.setOnClickListener {
            release()
        }
        adOnOffView = layout!!.findViewById(R.id.ad_on_off_img)
        // This button is made visible only in onCompleted, so the replay path runs after a
        // finished video.
        adOnOffView!!.setOnClickListener {
            // Replay the ad from the beginning
            playerController?.apply {
                seekTo(0)
                prepare()
                adOnOffView!!.visibility = View.GONE
            }
        }
    }

    fun playUrl(type: Int, url: String, status: Int) {
        initView()
        // 0: class has not started yet, 2: class is over
        when (status) {
            0 -> {
                classHintTv?.text = "老师正在火速赶来，请耐心等待哦~"
            }
            2 -> {
                classHintTv?.text = "下课啦~要记得复习呦~"
            }
        }
        // type 1 is an image ad, anything else is played as video
        if (type == 1) {
            imageView = RecyclingImageView(activitRef.get())
            imageView!!.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            log.e("playUrl", "onError : (layout.parent as? ViewGroup) = " + layout?.parent)
            // The layout may have been detached from the parent, so it is re-attached before
            // content is added.
            if ((layout?.parent ?: null) == null) {
                request.parentView.addView(layout)
            }
            contentView?.addView(imageView)
            // A failed load tears the whole ad down through release, while a successful load
            // reveals it and reports the url as played.
            imageView!!.bind(url, 0, 0, null, object : RecyclingImageView.BindCallback {
                override fun onError(view: RecyclingImageView?) {
                    log.e("playUrl", "onError : url = " + url)
                    release()
                }

                override fun onSuccess(drawable: Drawable?, view: RecyclingImageView?) {
                    log.i("playUrl", "onSuccess : url = " + url)
                    layout?.visibility = View.VISIBLE
                    request.played(url)
                }
            })
        } else {
            // A new url is ignored while a video is already playing.
            if (playerController?.isPlaying == true) {
                return
            }
            adUrl = url
            playerController?.stop()
            contentView?.let { c ->
                for (i in c.childCount - 1 downTo 0) {
                    if (c.getChildAt(i) is UnionPlayerView) c.removeViewAt(i)
                }
            }
            val playerView = UnionPlayerView(activitRef.get()!!)
            // Each video call creates a new player and view instead of reusing the stopped one.
            playerController = UnionVideoManager.getInstance().createPlayer(playerView, null)
            playerController?.let {
                val config = VideoConfig.Builder(adUrl).apply {
                    setLoop(false)
                    setBusinessType(VideoType.AD)
                    setRoomId(liveRoomId)
                }.build()
                it.setConfig(config)
                it.setListener(object : PlayerEventAdapter() {
                    override fun onFirstVideoOrAudio() {
                        super.onFirstVideoOrAudio()
                        layout?.visibility = View.VISIBLE
                        request.played(url)
                    }

                    override fun onError(code: Int, message: String?) {
                        super.onError(code, message)
                        // On error the player is stopped, but the layout keeps whatever visibility
                        // it already had.
                        it.stop()
                    }

                    override fun onCompleted() {
                        super.onCompleted()
                        adOnOffView?.visibility = View.VISIBLE
                    }
                })
                // The config and listener are set before resume, so the callbacks are in place
                // when playback events arrive.
                it.resume()
            }
            if ((layout?.parent ?: null) == null) {
                request.parentView.addView(layout)
            }
            contentView?.addView(playerView)
        }
    }

    fun resume() {
        // This uses prepare, as the replay button does, and has no effect for image ads or after
        // release, when playerController is null.
        playerController?.prepare()
    }

    fun pause() {
        playerController?.pause()
    }

    fun release() {
        // The player is stopped before its reference is dropped, and layout is nulled so that a
        // later playUrl rebuilds the view through initView.
        playerController?.stop()
        playerController = null
        contentView?.removeAllViews()
        request.parentView.removeView(layout)
        layout = null
        imageView = null
    }
}
