/*
 * Shows an ad overlay, either an image or a video, inside the parent view given by the AdRequest.
 * Construction inflates a full-size, hidden layout and attaches it to that parent. showAd then
 * fills the content area and makes the overlay visible only once the image loads or the first
 * media frame arrives, reporting the url through request.played. pause and resume forward to the
 * video player. release tears everything down, and the next showAd inflates the layout again.
 */
package com.syronix.airclass.live.plugin.ad

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.baidu.homework.common.net.RecyclingImageView
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.syronix.airclass.lib_teaching_plugin.R
import com.syronix.common.logger.Logger
import com.syronix.player.core.PlayerController
import com.syronix.player.core.PlayerFactory
import com.syronix.player.core.SimplePlayerListener
import com.syronix.player.core.config.PlayType
import com.syronix.player.core.config.PlayerConfig
import com.syronix.player.render.UnionPlayerView
import java.lang.ref.WeakReference

class LiveAdView(
    private val activityRef: WeakReference<LiveBaseActivity>,
    val request: AdRequest,
    private val startTime: Long,
    private val endTime: Long
) {
    private val logger = Logger("ADView", true)
    private var rootView: ViewGroup? = null
    private var player: PlayerController? = null
    private var contentView: FrameLayout? = null
    private var closeImage: ImageView? = null
    private var adImage: RecyclingImageView? = null
    private var hintText: TextView? = null
    private var playUrl: String? = null
    private var adOnOffImage: ImageView? = null

    init {
        initView()
    }

    private fun initView() {
        // initView runs from init and again from each showAd, so this guard keeps one layout;
        // after release sets rootView to null it rebuilds.
        if (rootView != null) return
        rootView =
            LayoutInflater.from(activityRef.get()).inflate(R.layout.live_lesson_ad_layout, null) as ViewGroup
        rootView!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Stays hidden until content has really rendered, so a failed load never shows an empty
        // overlay.
        rootView!!.visibility = View.INVISIBLE
        request.parentView?.addView(rootView)
        contentView = rootView!!.findViewById(R.id.content_view)
        hintText = rootView!!.findViewById(R.id.class_hint_tv)
        closeImage = rootView!!.findViewById(R.id.ad_close_img)
        closeImage!!.setOnClickListener {
            release()
        }
        adOnOffImage = rootView!!.findViewById(R.id.ad_on_off_img)
        // Only acts when a video player exists; seeking to 0 and resuming replays the ad, and
        // hiding the button waits for the next onCompleted to show it again.
        adOnOffImage!!.setOnClickListener {
            // Replay the video ad from the beginning
            player?.let {
                it.seekTo(0L)
                it.resume()
                adOnOffImage!!.visibility = View.GONE
            }
        }
    }

    fun showAd(mediaType: Int, url: String, hintType: Int) {
        initView()
        // Any other hintType keeps whatever text the layout already holds.
        when (hintType) {
            0 -> hintText?.text = "老师正在火速赶来，请耐心等待哦~"
            2 -> hintText?.text = "下课啦~要记得复习呦~"
        }
        if (mediaType == 1) {//图片
            adImage = RecyclingImageView(activityRef.get())
            adImage!!.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            // Attaches the layout only when it has no parent, since adding a view that already has
            // one throws.
            if (rootView?.parent == null) {
                request.parentView?.addView(rootView)
            }
            contentView?.addView(adImage)
            // Success reveals the overlay and reports the url; a load error tears the whole ad
            // down.
            adImage!!.bind(url, 0, 0, null, object : RecyclingImageView.BindCallback {
                override fun onSuccess(drawable: Drawable, child: RecyclingImageView) {
                    logger.i("playUrl", "onSuccess : url = $url")
                    rootView?.visibility = View.VISIBLE
                    request.played(url)
                }

                override fun onError(child: RecyclingImageView) {
                    logger.e("playUrl", "onError : url = $url")
                    release()
                }
            })
        } else {//视频
            player?.let {
                // A video that is still playing keeps running and the new request is dropped; a
                // paused or finished one is released and its view removed first.
                if (it.isPlaying()) return
                it.release()
                contentView?.removeAllViews()
            }
            playUrl = url
            // Throws if the activity has already been collected.
            val player = UnionPlayerView(activityRef.get()!!)
            this.player = PlayerFactory.getInstance().createPlayer(player, null)
            this.player?.let {
                it.setConfig(
                    PlayerConfig.Builder(playUrl)
                        .setLoop(false)
                        .setType(PlayType.AD)
                        .setTime(this.endTime)
                        .build()
                )
                it.setListener(object : SimplePlayerListener() {
                    override fun onFirstVideoOrAudio() {
                        super.onFirstVideoOrAudio()
                        rootView?.visibility = View.VISIBLE
                        request.played(url)
                    }

                    override fun onCompleted() {
                        super.onCompleted()
                        adOnOffImage?.visibility = View.VISIBLE
                    }

                    // Only the controller is released here; the field still holds it and the
                    // layout stays attached, hidden unless a frame had already shown.
                    override fun onError(i: Int, s: String) {
                        super.onError(i, s)
                        it.release()
                    }
                })
                it.play()
            }
            // The render view is added after play() starts, to a layout re-attached if needed.
            if (rootView?.parent == null) {
                request.parentView?.addView(rootView)
            }
            contentView?.addView(player)
        }
    }

    fun pause() {
        player?.pause()
    }

    fun resume() {
        player?.resume()
    }

    /**
     * Nulling each field makes later pause and resume no-ops and lets showAd rebuild from scratch.
     */
    fun release() {
        player?.release()
        player = null
        contentView?.removeAllViews()
        request.parentView?.removeView(rootView)
        rootView = null
        adImage = null
    }
}
