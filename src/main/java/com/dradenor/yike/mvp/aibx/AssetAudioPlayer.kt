/*
 * Plays one asset audio file at a time through a single MediaPlayer held by this object. play
 * first stops and releases any current player, then builds a new one from the asset's file
 * descriptor and prepares it asynchronously. The prepared listener starts playback, and the error
 * listener reports the error and releases the player. stop and release drop the shared player, and
 * isPlaying returns false when no player is held.
 */
package com.dradenor.yike.mvp.aibx

import android.content.Context
import android.media.MediaPlayer
import java.io.IOException

object AssetAudioPlayer {
    private var mediaPlayer: MediaPlayer? = null

    /**
     * 播放assets中的音频文件（异步）
     * @param context 上下文
     * @param assetFileName 音频文件名（如"bell.mp3"）
     * @param onPrepared 准备完成回调
     * @param onError 错误回调
     */
    fun play(
        context: Context,
        assetFileName: String,
        onPrepared: (() -> Unit)? = null,
        onError: ((Exception) -> Unit)? = null
    ) {
        // 先停止当前播放
        stop()

        try {
            val afd = context.assets.openFd(assetFileName)
            MediaPlayer().apply {
                try {
                    setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                    // MediaPlayer keeps its own reference once setDataSource returns, so the asset
                    // descriptor can be closed here.
                    afd.close()

                    setOnPreparedListener {
                        start()
                        onPrepared?.invoke()
                    }

                    setOnErrorListener { _, what, extra ->
                        onError?.invoke(IOException("MediaPlayer error: what=$what, extra=$extra"))
                        // The shared reference is cleared only if it still points to this player,
                        // so a late error from an older player cannot drop a newer one.
                        if (mediaPlayer === this) {
                            mediaPlayer = null
                        }
                        this.release()
                        // Returning true marks the error as handled, so the completion listener is
                        // not called afterwards.
                        true
                    }

                    prepareAsync()
                    // The player is stored while it prepares, so stop() can release it.
                    mediaPlayer = this
                } catch (e: Exception) {
                    // mediaPlayer is assigned only after prepareAsync, so a player that fails
                    // during setup is released here and never stored.
                    onError?.invoke(e)
                    this.release()
                }
            }
        } catch (e: IOException) {
            // This catch handles only IOException, as thrown when openFd cannot open the asset.
            onError?.invoke(e)
        }
    }

    /**
     * 简化版播放方法（无回调）
     */
    fun play(context: Context, assetFileName: String) {
        play(context, assetFileName, null, null)
    }

    fun playJava(
        context: Context,
        assetFileName: String,
        onPrepared: (() -> Unit)? = null,
        onError: ((Exception) -> Unit)? = null
    ) {
        play(context, assetFileName, onPrepared, onError)
    }

    /**
     * 停止播放并释放资源
     */
    fun stop() {
        mediaPlayer?.let {
            try {
                // stop() is called only while playing, but release() always runs, and the
                // reference is cleared even if either call throws.
                if (it.isPlaying) {
                    it.stop()
                }
                it.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mediaPlayer = null
    }

    /**
     * 释放播放器资源（与stop功能相同）
     */
    fun release() {
        stop()
    }

    /**
     * 检查是否正在播放
     */
    fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying ?: false
    }
}
