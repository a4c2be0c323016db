/*
 * Shows an ad, either an image or a video, in a layout that it adds to the parent view of the
 * given PlayerView. The constructor inflates the layout invisibly. play() then fills its content
 * area with a RecyclingImageView when mediaType is 1, or with a UnionPlayer view otherwise. The
 * layout becomes visible only once the image loads or the first video or audio arrives, and then
 * request.played(url) is called. release(), reached from the close button or a failed image load,
 * stops the player and detaches the layout, and the next play() inflates it again.
 */
package ad.live

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.baidu.homework.common.net.RecyclingImageView
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.syronix.airclass.lib_teaching_plugin.R
import com.syronix.player.render.UnionPlayerView
import com.syronix.player.video.model.VideoConfig
import com.syronix.player.video.model.VideoType
import java.lang.ref.WeakReference
import logging.Logger
import app.player.PlayerEventAdapter
import app.player.UnionPlayer
import app.player.UnionVideoManager

/**
 * endTime goes into every video config as its end time; request supplies the parent view and is
 * told played(url) once the ad is visible.
 */
class AdOverlay(activitRef: WeakReference<LiveBaseActivity>, private val request: PlayerView, private val startTime: Long, private val endTime: Long) {

    private val activityRef = activitRef
    /**
     * A null adView means the layout is not built or has been released; initViews uses this as its
     * rebuild test.
     */
    private var adView: ViewGroup? = null
    private var imageView: RecyclingImageView? = null
    private var player: UnionPlayer? = null
    private var contentView: FrameLayout? = null
    private var closeButton : ImageView? = null
    private var switchButton : ImageView? = null
    private val logger = Logger("ADView", true)
    private var hintView: TextView? = null
    /**
     * Set only in the video branch, to the url of the most recent video.
     */
    private var playUrl: String? = null

    init {
        initViews()
    }

    /**
     * Builds the layout at most once while adView is set, so calling it again before release()
     * does nothing.
     */
    fun initViews() {
        // If PatchProxy reports the call as supported, a patch has run in place of this method and
        // the body is skipped; every method here opens with the same guard.
        if (PatchProxy.proxy(
                arrayOf(),
                this, changeQuickRedirect, false, 18689,
                arrayOf(), Void.TYPE
            ).isSupported
        )
            return

        if (adView == null) {
            // The layout is inflated without a parent, so MATCH_PARENT params are set explicitly
            // on the next line.
            adView = LayoutInflater.from(activityRef.get()).inflate(R.layout.live_lesson_ad_layout, null) as ViewGroup
            adView!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // Kept invisible so an empty frame is not shown before the media reports success.
            adView!!.visibility = View.INVISIBLE
            request.getParentView()?.addView(adView)

            contentView = adView!!.findViewById(R.id.content_view)
            hintView = adView!!.findViewById(R.id.class_hint_tv)

            closeButton = adView!!.findViewById(R.id.ad_close_img)
            // Clicks are routed through companion functions that take this overlay as an argument.
            closeButton!!.setOnClickListener { onCloseClick(this@AdOverlay, it) }

            switchButton = adView!!.findViewById(R.id.ad_on_off_img)
            switchButton!!.setOnClickListener { onSwitchClick(this@AdOverlay, it) }
        }
    }

    fun getRequest(): PlayerView {
        return request
    }

    fun resume() {
        if (PatchProxy.proxy(
                arrayOf(),
                this, changeQuickRedirect, false, 18691,
                arrayOf(), Void.TYPE
            ).isSupported
        )
            return
        player?.resume()
    }

    fun pause() {
        if (PatchProxy.proxy(
                arrayOf(),
                this, changeQuickRedirect, false, 18692,
                arrayOf(), Void.TYPE
            ).isSupported
        )
            return
        player?.pause()
    }

    fun release() {
        if (PatchProxy.proxy(
                arrayOf(),
                this, changeQuickRedirect, false, 18693,
                arrayOf(), Void.TYPE
            ).isSupported
        )
            return

        // The player is stopped before its view is removed, then the layout is detached and the
        // references cleared, so a later initViews() inflates a new layout.
        player?.stop()
        player = null
        contentView?.removeAllViews()
        request.getParentView()?.removeView(adView)
        adView = null
        imageView = null
    }

    /**
     * mediaType 1 selects an image and any other value a video; hintType 0 and 2 set a hint text,
     * and any other value leaves the layout's text as it is.
     */
    fun play(mediaType: Int, url: String, hintType : Int) {
        if (PatchProxy.proxy(
                arrayOf(
                    mediaType,
                    url,
                    hintType
                ), this, changeQuickRedirect, false, 18690,
                arrayOf(Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType), Void.TYPE
            ).isSupported
        )
            return

        // Rebuilds the views if release() has cleared adView since the last call.
        initViews()

        when(hintType) {
            // Shows a waiting message before class (hintType 0); hintType 2 shows an end-of-class
            // reminder to review.
            0 -> hintView?.text = "老师正在火速赶来，请耐心等待哦~"
            2 -> hintView?.text = "下课啦~要记得复习呦~"
        }

        if (mediaType == 1) {
            imageView = RecyclingImageView(activityRef.get())
            imageView!!.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Attaches the layout again if it still has no parent, for example when
            // getParentView() returned null during initViews().
            if(adView?.parent == null) {
                request.getParentView()?.addView(adView)
            }
            contentView?.addView(imageView)
            imageView!!.bind(url, 0, 0, null, object : RecyclingImageView.BindCallback {
                override fun onError(view: RecyclingImageView?) {
                    if (PatchProxy.proxy(
                            arrayOf(view),
                            this, changeQuickRedirect, false, 18697,
                            arrayOf(RecyclingImageView::class.java), Void.TYPE
                        ).isSupported
                    )
                        return
                    logger.e("playUrl", "onError : url = $url")

                    // A failed image load tears the whole overlay down rather than leaving an
                    // invisible, empty frame.
                    release()
                }

                override fun onSuccess(drawable: Drawable?, view: RecyclingImageView?) {
                    if (PatchProxy.proxy(
                            arrayOf(drawable, view),
                            this, changeQuickRedirect, false, 18696,
                            arrayOf(Drawable::class.java, RecyclingImageView::class.java),
                            Void.TYPE
                        ).isSupported
                    )
                        return

                    logger.i("playUrl", "onSuccess : url = $url")

                    // Reads adView at callback time, so after a release() the safe call skips the
                    // change.
                    getAdView(this@AdOverlay)?.visibility = View.VISIBLE
                    getRequest().played(url)
                }
            })
        } else {
            // A video that is already playing is left alone and the new url is ignored.
            if (player?.isPlaying == true)
                return

            playUrl = url
            // The old player is stopped and its view cleared, so contentView holds only the new
            // player view.
            player?.stop()
            contentView?.removeAllViews()
            val playView = UnionPlayerView(activityRef.get()!!)
            player = UnionVideoManager.getInstance().createPlayer(playView, null)
            player?.let {
                // Autoplay is off, so playback begins only at the resume() call below, after the
                // listener is attached.
                it.setConfig(VideoConfig.Builder(url)
                    .setAutoPlay(false)
                    .setVideoType(VideoType.AD)
                    .setEndTime(endTime)
                    .build())
                it.setListener(object : PlayerEventAdapter() {
                    override fun onFirstVideoOrAudio() {
                        if (PatchProxy.proxy(
                                arrayOf(),
                                this, changeQuickRedirect, false, 18698,
                                arrayOf(), Void.TYPE
                            ).isSupported
                        )
                            return
                        super.onFirstVideoOrAudio()

                        getAdView(this@AdOverlay)?.visibility = View.VISIBLE
                        getRequest().played(url)

                    }

                    override fun onCompleted() {
                        if (PatchProxy.proxy(
                                arrayOf(),
                                this, changeQuickRedirect, false, 18699,
                                arrayOf(), Void.TYPE
                            ).isSupported
                        )
                            return
                        super.onCompleted()
                        // Shows the switch button when the video ends; onSwitchClick uses it to
                        // start again from the beginning.
                        getSwitchButton(this@AdOverlay)?.visibility = View.VISIBLE
                    }

                    override fun onError(errorCode: Int, message: String?) {
                        if (PatchProxy.proxy(
                                arrayOf(
                                    errorCode,
                                    message
                                ), this, changeQuickRedirect, false, 18700,
                                arrayOf(
                                    Int::class.javaPrimitiveType,
                                    String::class.java
                                ), Void.TYPE
                            ).isSupported
                        )
                            return

                        super.onError(errorCode, message)
                        // The player is stopped but the layout stays attached; it stays invisible
                        // unless the first frame had already made it visible.
                        it.stop()
                    }
                })
                it.resume()
            }
            if(adView?.parent == null) {
                request.getParentView()?.addView(adView)
            }
            // Unlike the image branch, the player is created and configured before its view is
            // added to contentView.
            contentView?.addView(playView)
        }
    }

    companion object {
        /**
         * Patch hook that PatchProxy reads in every guard of this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private fun onCloseClick(adOverlay: AdOverlay, view: View) {
            if (PatchProxy.proxy(
                    arrayOf(adOverlay, view),
                    null, changeQuickRedirect, true, 18694,
                    arrayOf(
                        AdOverlay::class.java,
                        View::class.java
                    ), Void.TYPE
                ).isSupported
            )
                return

            // Closing only releases the overlay; nothing shows again until the owner calls play().
            adOverlay.release()
        }

        private fun onSwitchClick(adOverlay: AdOverlay, view: View) {
            if (PatchProxy.proxy(
                    arrayOf(adOverlay, view),
                    null, changeQuickRedirect, true, 18695,
                    arrayOf(
                        AdOverlay::class.java,
                        View::class.java
                    ), Void.TYPE
                ).isSupported
            )
                return

            // Without a player, as after release() or for an image ad, the click does nothing;
            // otherwise it seeks to 0, calls prepare() and hides the button until the next
            // onCompleted.
            adOverlay.player?.let {
                it.seekTo(0)
                it.prepare()
                adOverlay.switchButton!!.visibility = View.GONE
            }
        }

        /**
         * These accessors let the anonymous listeners read private fields through the overlay
         * instance.
         */
        fun getSwitchButton(adOverlay: AdOverlay): ImageView? {
            return adOverlay.switchButton
        }

        fun getAdView(adOverlay: AdOverlay): ViewGroup? {
            return adOverlay.adView
        }

        fun getLogger(adOverlay: AdOverlay): Logger {
            return adOverlay.logger
        }
    }
}
