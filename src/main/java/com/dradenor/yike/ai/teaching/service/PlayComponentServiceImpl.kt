/*
 * Plays a request's videos through one StreamPlayer, whose SurfaceViewRenderer is added to the
 * container on first use and kept until release. startPlay flattens every SliceVideoInfo's urls
 * into one queue. The player's events move position forward on each completion, report the first
 * start, poll progress on the main handler, and report the end or the first failure. preload
 * copies videos into the cache folder on one background thread, and playCurrent plays a cached
 * copy in place of its url.
 */
package com.dradenor.yike.ai.teaching.service

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.homework.common.utils.DirectoryManager
import com.dradenor.streamplayer.LivePlayerCallback
import com.dradenor.streamplayer.StreamPlayer
import com.dradenor.yike.ai.teaching.AITeachingUtil
import org.webrtc.SurfaceViewRenderer
import util.FileNameUtil
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * The AI tutor room's video player on the StreamPlayer engine, drawn into [container]. The urls
 * of a play request run one after another; the page hears start, progress every
 * [UPDATE_INTERVAL_MS], errors and the end of the last one. Preloaded videos are played from the
 * cache folder.
 */
class PlayComponentServiceImpl(
    private val context: Context,
    private val container: ViewGroup,
) : PlayComponentService {

    private val handler = Handler(Looper.getMainLooper())
    private val preloadExecutor = Executors.newSingleThreadExecutor()
    private var renderer: SurfaceViewRenderer? = null
    private var player: StreamPlayer? = null
    /**
     * This holds every url of the current request in play order; position indexes the one now
     * playing.
     */
    private var queue: List<String> = emptyList()
    private var position = 0
    private var callback: H5PlayCallback? = null
    /**
     * onLivePlay is acted on once per request: this flag keeps onPlayStart and the progress loop
     * to its first call.
     */
    private var started = false

    private val progress = object : Runnable {
        override fun run() {
            val p = player ?: return
            // The player's figures are scaled by 1000 into the milliseconds the callback takes;
            // for example duration 12 and position 3 report 12000 and 3000. The loop reposts
            // itself until it is removed.
            callback?.onPlayUpdate(p.duration * 1000L, p.currentPosition * 1000L)
            handler.postDelayed(this, UPDATE_INTERVAL_MS)
        }
    }

    private val events = object : LivePlayerCallback {
        override fun onBufferAnalysis(code: Int, msg: String?) {}
        override fun onFirstFrame() {}
        override fun onLiveBuffering() {}
        override fun onLiveConnected(code: Int) {}
        override fun onLiveDisconnect(code: Int) {}
        override fun onScreenshot(width: Int, height: Int, bytes: ByteArray?) {}

        override fun onLivePlay(code: Int, width: Int, height: Int) {
            if (!started) {
                started = true
                callback?.onPlayStart()
                handler.postDelayed(progress, UPDATE_INTERVAL_MS)
            }
        }

        override fun onLiveCompleted() {
            // The end of one url moves on to the next; with 3 urls, the third completion makes
            // position 3 and ends the request.
            position++
            if (position < queue.size) {
                playCurrent()
            } else {
                handler.removeCallbacks(progress)
                val cb = callback
                // The field is cleared before the call, so a startPlay made from inside
                // onPlayComplete keeps its new callback; a request hears at most one end or error.
                callback = null
                cb?.onPlayComplete()
            }
        }

        override fun onLiveConnectFailed(type: Int, code: Int) {
            handler.removeCallbacks(progress)
            val cb = callback
            callback = null
            // getOrNull keeps the message from throwing when position is past the queue.
            cb?.onPlayError(code, "play failed: ${queue.getOrNull(position)}")
        }
    }

    override fun startPlay(list: List<SliceVideoInfo>, callback: H5PlayCallback) {
        // Stopping first removes the old progress loop and callback, so the previous request hears
        // nothing more.
        stopPlay()
        queue = list.flatMap { it.urlList }
        position = 0
        started = false
        this.callback = callback
        if (queue.isEmpty()) {
            this.callback = null
            // An empty queue answers at once with ERROR_EMPTY (-1) and leaves no callback set.
            callback.onPlayError(ERROR_EMPTY, "nothing to play")
            return
        }
        playCurrent()
    }

    private fun playCurrent() {
        // The player and its view are made on the first play and reused after that.
        val p = player ?: createPlayer()
        val url = queue[position]
        val cached = cacheFile(url)
        AITeachingUtil.l.e(TAG, "play $url cached=${cached.isFile}")
        p.startPlayback(if (cached.isFile) "file://" + cached.absolutePath else url, 0)
    }

    private fun createPlayer(): StreamPlayer {
        val view = SurfaceViewRenderer(context)
        container.addView(view, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        renderer = view
        val p = StreamPlayer.GetInstance(context, view, null, null)
        p.SetLivePlayerCallback(events)
        player = p
        return p
    }

    override fun preload(list: List<SliceVideoInfo>) {
        // Each url is queued on the single preload thread, so the downloads run one at a time in
        // list order.
        for (url in list.flatMap { it.urlList }) {
            preloadExecutor.execute { download(url) }
        }
    }

    private fun download(url: String) {
        val target = cacheFile(url)
        // This skips urls already cached and any url that is not http or https.
        if (target.isFile || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return
        }
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 10000
            connection.readTimeout = 15000
            if (connection.responseCode / 100 != 2) {
                AITeachingUtil.l.e(TAG, "preload $url HTTP ${connection.responseCode}")
                return
            }
            // The body is written to a .part file and renamed only after the whole copy, so the
            // cache file exists only once it is complete.
            val part = File(target.path + ".part")
            connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
            part.renameTo(target)
        } catch (e: Exception) {
            AITeachingUtil.l.e(TAG, "preload $url failed: ${e.message}")
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * A url maps to the same cache file name in download and in playCurrent, which is how a
     * preloaded video is found.
     */
    private fun cacheFile(url: String): File =
        File(DirectoryManager.getDirectory(DirectoryManager.DIR.CACHE), FileNameUtil.toFileName(url))

    override fun stopPlay() {
        handler.removeCallbacks(progress)
        callback = null
        player?.stopLive()
    }

    fun release() {
        stopPlay()
        player?.release()
        // Both fields go back to null, so a startPlay after release builds a fresh player and
        // view.
        player = null
        renderer?.let { container.removeView(it) }
        renderer = null
        preloadExecutor.shutdownNow()
    }

    companion object {
        private const val TAG = "PlayComponent"
        const val UPDATE_INTERVAL_MS = 500L
        const val ERROR_EMPTY = -1
    }
}
