// Stand-in for VAP (com.tencent.qgame.animplayer), Tencent's alpha-video animation player: not served by Maven Central, and its
// hardware video decoding cannot run on a JVM.
package com.tencent.qgame.animplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.inter.IFetchResource
import com.tencent.qgame.animplayer.inter.OnResourceClickListener
import com.tencent.qgame.animplayer.util.ScaleType
import java.io.File
import java.io.RandomAccessFile

/**
 * Plays an animation file the way VAP reports it, without drawing frames: it reads the MP4's
 * header (frame size and length), tells the listener the config, that the play started, and that
 * it completed once the file's length has passed. A missing or unreadable file fails.
 */
open class AnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val handler = Handler(Looper.getMainLooper())
    private var animListener: IAnimListener? = null
    private var fetchResource: IFetchResource? = null
    private var resourceClickListener: OnResourceClickListener? = null
    private var scaleType: ScaleType = ScaleType.FIT_XY
    private var completeRunnable: Runnable? = null

    fun setAnimListener(listener: IAnimListener?) {
        animListener = listener
    }

    /**
     * This stub stores the fetcher but never calls it, whereas VAP asks it for the images and
     * texts of an animation's tagged slots.
     */
    fun setFetchResource(fetchResource: IFetchResource?) {
        this.fetchResource = fetchResource
    }

    fun setOnResourceClickListener(listener: OnResourceClickListener?) {
        resourceClickListener = listener
    }

    /**
     * The scale type is only stored here, whereas VAP uses it to fit the drawn frames to the view;
     * this stub draws nothing.
     */
    fun setScaleType(type: ScaleType) {
        scaleType = type
    }

    fun isRunning(): Boolean = completeRunnable != null

    fun startPlay(file: File) {
        stopPlay()
        if (!file.isFile) {
            animListener?.onFailed(ERROR_FILE_NOT_EXIST, "file not exist: ${file.path}")
            return
        }
        val config = try {
            readConfig(file)
        } catch (e: Exception) {
            null
        }
        if (config == null) {
            animListener?.onFailed(ERROR_PARSE_CONFIG, "cannot read mp4 header: ${file.path}")
            return
        }
        if (animListener?.onVideoConfigReady(config) == false) {
            return
        }
        animListener?.onVideoStart()
        // VAP calls onVideoRender for each frame it draws, but this stub calls it once, with the
        // last frame's index, when the file's length has passed.
        val r = Runnable {
            completeRunnable = null
            animListener?.onVideoRender(config.totalFrames - 1, config)
            animListener?.onVideoComplete()
            animListener?.onVideoDestroy()
        }
        completeRunnable = r
        handler.postDelayed(r, config.durationMs)
    }

    fun stopPlay() {
        val r = completeRunnable ?: return
        handler.removeCallbacks(r)
        completeRunnable = null
        animListener?.onVideoDestroy()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopPlay()
    }

    companion object {
        const val ERROR_FILE_NOT_EXIST = 10007
        const val ERROR_PARSE_CONFIG = 10005
        private const val DEFAULT_FPS = 30

        /** Reads the movie header (length) and the first visual track header (size) of an MP4. */
        internal fun readConfig(file: File): AnimConfig? {
            RandomAccessFile(file, "r").use { raf ->
                val config = AnimConfig()
                var found = false
                fun walk(start: Long, end: Long) {
                    var pos = start
                    while (pos + 8 <= end) {
                        raf.seek(pos)
                        var size = raf.readInt().toLong() and 0xffffffffL
                        val type = ByteArray(4).also { raf.readFully(it) }.toString(Charsets.US_ASCII)
                        var header = 8L
                        if (size == 1L) {
                            size = raf.readLong()
                            header = 16L
                        } else if (size == 0L) {
                            size = end - pos
                        }
                        if (size < header) return
                        when (type) {
                            "moov", "trak" -> walk(pos + header, pos + size)
                            "mvhd" -> {
                                val version = raf.readUnsignedByte()
                                raf.skipBytes(3)
                                val timescale: Long
                                val duration: Long
                                if (version == 1) {
                                    raf.skipBytes(16)
                                    timescale = raf.readInt().toLong() and 0xffffffffL
                                    duration = raf.readLong()
                                } else {
                                    raf.skipBytes(8)
                                    timescale = raf.readInt().toLong() and 0xffffffffL
                                    duration = raf.readInt().toLong() and 0xffffffffL
                                }
                                if (timescale > 0) {
                                    config.durationMs = duration * 1000 / timescale
                                    found = true
                                }
                            }
                            "tkhd" -> {
                                val version = raf.readUnsignedByte()
                                raf.skipBytes(3)
                                raf.skipBytes(if (version == 1) 32 else 20)
                                raf.skipBytes(8 + 8 + 36)
                                val w = raf.readInt() ushr 16
                                val h = raf.readInt() ushr 16
                                if (config.width == 0 && w > 0 && h > 0) {
                                    config.width = w
                                    config.height = h
                                }
                            }
                        }
                        pos += size
                    }
                }
                walk(0, raf.length())
                if (!found) return null
                config.fps = DEFAULT_FPS
                config.totalFrames = maxOf(1, (config.durationMs * DEFAULT_FPS / 1000).toInt())
                return config
            }
        }
    }
}
