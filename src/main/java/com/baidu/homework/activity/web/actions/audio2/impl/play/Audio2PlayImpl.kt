/*
 * Routes playback of recorded ids, files, URLs and raw resources to the shared FEMediaPlayer
 * singleton and reports the outcome to registered callbacks through one PlayCallbackSubject.
 * Record ids are turned into paths by RecordConfig and then follow the same route as files. Each
 * start method notifies an error and returns if startPlay throws, and otherwise notifies start
 * with the played source. After release the subject is null, so later registrations and
 * notifications are skipped. Duration is measured separately with a temporary MediaPlayer.
 */
package com.baidu.homework.activity.web.actions.audio2.impl.play

import android.media.MediaPlayer
import com.baidu.homework.activity.web.actions.audio2.impl.RecordConfig
import com.baidu.homework.activity.web.actions.audio2.impl.record.PlayError
import com.dradenor.yike.mvp.util.L as l
import java.io.File
import java.io.IOException

class Audio2PlayImpl(private val recordConfig: RecordConfig) : IPlay {
    companion object {
        const val TAG = "oral_play"
    }

    /**
     * 音频相关的回调管理
     */
    private var playCallbackSubject: PlayCallbackSubject? = PlayCallbackSubject()

    /**
     * 播放录音
     */
    override fun playVoice(localRecordId: String) {
        // RecordConfig maps the record id to a file path, which is then played as a non-stream
        // source.
        playVoiceInner(recordConfig.getRecordBuildPath(localRecordId))
    }

    /**
     * 播放在线地址
     */
    override fun playVoice(isStream: Boolean, url: String) {
        l.d(TAG, " 播放在线地址, url [ $url ]")
        try {
            FEMediaPlayer.getInstance().startPlay(isStream, url, playCallbackSubject)
        } catch (e: Exception) {
            l.e(TAG, " 播放在线地址失败, url [ $url ] error [ ${e.message} ]")
            playCallbackSubject?.notifyOnPlayError(PlayError.PLAY_ERROR)
            return
        }
        // Reached only when startPlay returned without throwing, so a failed start never also
        // reports a start.
        playCallbackSubject?.notifyOnPlayStart(url)
    }

    /**
     * 播放raw资源
     */
    override fun playRawVoice(rawId: Int) {
        l.d(TAG, " 播放raw, url [ $rawId ] ")
        try {
            FEMediaPlayer.getInstance().startPlay(rawId, playCallbackSubject)
        } catch (e: Exception) {
            l.e(TAG, " 播放在线地址失败, rawId [ $rawId ] error [ ${e.message} ]")
            playCallbackSubject?.notifyOnPlayError(PlayError.PLAY_ERROR)
            return
        }
        // The raw id is reported as its decimal string, for example 42 becomes "42".
        playCallbackSubject?.notifyOnPlayStart(rawId.toString())
    }

    //提前将file转换为内部参数
    private fun playVoiceInner(inner: String) {
        l.d(TAG, " 开始播放, path [ $inner ] ")
        try {
            FEMediaPlayer.getInstance().startPlay(false, inner, playCallbackSubject)
        } catch (e: Exception) {
            l.e(TAG, " 播放文件失败, path [ $inner ] error [ ${e.message} ]")
            playCallbackSubject?.notifyOnPlayError(PlayError.PLAY_ERROR)
            return
        }
        playCallbackSubject?.notifyOnPlayStart(inner)
    }

    /**
     * 停止语音播放
     */
    override fun stopVoice() {
        // The URL is read before pausePlay, so the stop notification names the URL seen before
        // pausing.
        val playUrl = FEMediaPlayer.getInstance().getPlayUrl()
        l.d(TAG, " 停止播放, path [ $playUrl ]")
        FEMediaPlayer.getInstance().pausePlay()
        playCallbackSubject?.notifyOnPlayStop(playUrl)
    }

    /**
     * 播放器释放
     */
    override fun release() {
        l.d(TAG, " 播放音频资源释放")
        try {
            //释放播放器资源
            FEMediaPlayer.getInstance().releasePlayer()
        } catch (e: Throwable) {
            l.e(TAG, " 播放音频资源释放异常: ${e.message}")
        }
        playCallbackSubject?.release()
        // Once null, every later ?. call on the subject is skipped, so this instance reports
        // nothing again.
        playCallbackSubject = null
    }

    /**
     * 获取音频时长，视频时长
     */
    override fun getVoiceDuration(path: String): Int {
        val player = MediaPlayer()
        // Stays 0 when setDataSource or prepare throws an IOException.
        var mediaDuration = 0
        try {
            player.setDataSource(path)
            player.prepare()
            mediaDuration = player.duration
            l.d(TAG, " 获取音频时长, duration [ $mediaDuration ]")
            // Milliseconds become whole seconds by truncation, for example 2500 becomes 2.
            mediaDuration /= 1000
        } catch (e: IOException) {
            l.e(TAG, " 获取音频失败, error [ ${e.message} ]")
        } finally {
            // The temporary player is released on success and on failure; exceptions other than
            // IOException still propagate after this.
            player.release()
        }
        return mediaDuration
    }

    /**
     * 增加回调，必须增加、删除配对
     */
    override fun addPlayCallback(playCallback: IPlayCallback) {
        playCallbackSubject?.attach(playCallback)
    }

    /**
     * 删除播放播放回调
     */
    override fun removePlayCallback(playCallback: IPlayCallback) {
        playCallbackSubject?.detach(playCallback)
    }

    /**
     * 替换掉原有回调
     */
    override fun setPlayCallback(playCallback: IPlayCallback) {
        playCallbackSubject?.setCallback(playCallback)
    }

    /**
     * 文件播放
     */
    override fun playVoice(localRecordIdFile: File) {
        // The absolute path takes the same local, non-stream route as a record id.
        playVoiceInner(localRecordIdFile.absolutePath)
    }
}
