/*
 * Runs one AiW interaction session over a long-lived socket from LcsNativeAPI, linking a page-side
 * callback to the server and to audio playback. initLcsSocketConnection requests a token, builds a
 * JSON connection config and hands it to dealConnection. Every socket message is queued onto a
 * single-thread coroutine scope and routed by dealRustLcsData: status events and text go back
 * through AiWriteRequestIdConstant.mAiwGlobalReturnCallback, and binary audio goes to the player
 * or the decoder as mAudioType selects. Microphone audio is batched and sent as binary frames
 * between aiWStartAudioListener and removeAsrListener. The connection id, request id and callback
 * are shared through AiWriteRequestIdConstant, and onDestroy clears the id and shuts the scope and
 * its thread down.
 */
package com.dradenor.yike.mvp.aiwrite

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import adrequest.AdRequester
import rewrite.Callbacks
import component.ComponentHost
import service.ServiceLocator
import app.context.BelvoZoManager
import app.live.AudioEventListener
import logging.Logger
import app.stream.config.SoundLevelBean
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.syronix.airclass.api.LcsNativeAPI
import com.syronix.airclass.api.SimpleLcsListener
import com.dradenor.yike.mvp.people.IAudioPlayDecodeListener
import com.dradenor.yike.mvp.people.IAudioPlayListener
import com.dradenor.yike.mvp.people.IAudioSpeakDecodeService
import com.dradenor.yike.mvp.people.IAudioSpeakService
import com.dradenor.yike.mvp.util.PlayerConfigUtil
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * description : AiWrite互动体部分实现类
 */
class AiWInteractActionService(controllerProvider: ComponentHost,private  var mVideoPresenter: MvpVideoPlayerPresenter?,private var mCourseId:Long,private  var mLessonId:Long) :
    AbsComponentService(controllerProvider), IAiWInteractActionService {
    /**
     * Stays true until the first onDestroy of this instance, so only that first destroy can close
     * all socket connections.
     */
    private  var isInFirstPeopleDestroy:Boolean =true;
    /**
     * Starts at 0, so incoming binary audio reaches neither the player nor the decoder until
     * dealActionService sets 1 (player) or 2 (decoder); only 1 also drives pause and resume.
     */
    private var mAudioType: Int = 0
    /**
     * Microphone chunks waiting to be merged; once 13 are held they are sent as one frame.
     * currentTotalLength keeps the sum of their sizes, so the merged array is sized once: 13
     * chunks of 640 bytes give one 8320-byte frame.
     */
    private val audioDataCache = ArrayList<ByteArray>()
    private val SEND_INTERVAL_COUNT = 13
    private var currentTotalLength = 0

    private var audioService: IAudioSpeakService? = null
    private var decodeService: IAudioSpeakDecodeService? = null
    /**
     * Guards aiWStartAudioListener so repeated start calls register only one recorder listener
     * until removeAsrListener resets it.
     */
    private var hasInitEdAsrListener =false;
    /**
     * A single thread keeps socket messages handled one at a time in arrival order; the dispatcher
     * is closed in onDestroy, which ends that thread.
     */
    private val lcsAiDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val lcsAiScope = CoroutineScope(lcsAiDispatcher)
       var L = Logger("tag5", true)
    override fun getAiwCourseId(): Long {
       return mCourseId
    }

    override fun getAiwLessonId(): Long {
      return mLessonId
    }
    /**
     * Nothing is sent back when the token request succeeds with an empty token; only a request
     * failure reports netError to the callback.
     */
    override fun initLcsSocketConnection() {
        val inputParams = AIWriteStartTokenInfo.Input.buildInput()
        AdRequester.request(
            BelvoZoManager.getApplication(),inputParams, object :Net.SuccessListener<AIWriteStartTokenInfo>(){
                override fun onResponse(writeStartModel: AIWriteStartTokenInfo) {
                    writeStartModel.let { info ->
                        if(!TextUtils.isEmpty(info.token)){
                            //发起建立长链接
                            val dataOutParams = JSONObject()
                            dataOutParams.put("uId", BelvoZoManager.getInstance().uid2.toString())
                            dataOutParams.put("reconnect_max_count", 3)
                            dataOutParams.put("ping_interval_secs", 10)
                            dataOutParams.put("auto_reconnect", true)
                            // The host gets a wss scheme; when it is empty the url ends up as the
                            // bare connect path.
                            var urlConnectWssUrl = Callbacks.getHost()
                            if(!TextUtils.isEmpty(urlConnectWssUrl)){
                                urlConnectWssUrl = "wss://" +urlConnectWssUrl
                            }else{
                               urlConnectWssUrl = ""
                            }
                            dataOutParams.put("url",urlConnectWssUrl +"/classai/ws/connect")
                            dataOutParams.put("token", info.token)
                            // dealConnection returns at once if a connection id is already stored,
                            // so a second token response does not open a second link.
                            dealConnection(dataOutParams.toString())
                            L.i("tag5","获取到token值，去建链  urlConnectWssUrl= $urlConnectWssUrl")
                        }
                    }
                }
            },object : Net.ErrorListener(){
                // The failure is reported as a netError event tagged with the current requestId,
                // the same shape used for socket status events.
                override fun onErrorResponse(netError: NetError) {
                    Log.i("tag5","获取token失败")
                    val dataOut = JSONObject()
                    val dataOutData = JSONObject()
                    dataOutData.put("event", "netError")
                    dataOut.put("data", dataOutData)
                    dataOut.put("requestId", AiWriteRequestIdConstant.requestId)
                    AiWriteRequestIdConstant.mAiwGlobalReturnCallback?.call(dataOut)
                }
            })
    }

    /**
     * If no IAudioSpeakService is registered, audioService stays null and every later player call
     * here does nothing. Of the listener callbacks, only endPlayPeopleCall reports back, as an
     * audio playEnd event.
     */
    override fun initZmsSoundSdk() {
        audioService = ServiceLocator.getInstance().getService(IAudioSpeakService::class.java)
        audioService?.initPlayAudio(object : IAudioPlayListener {
            override fun startPlayAppendPeopleCall() {
               L.i("","startPlayAppendPeople")
            }
            override fun endPlayAppendPeopleCall() {
                L.i("","endPlayAppendPeople")
            }
            override fun endPlayErrorCall() {
                L.i("","endPlayError")
            }
            override fun endPlayPeopleCall() {
                L.i("","endPlayPeople")
                //数字人播放结束，告诉h5
                val dataOut = JSONObject()
                val dataOutData = JSONObject()
                dataOutData.put("event", "audio")
                dataOutData.put("playEnd", true)
                dataOut.put("data", dataOutData)
                dataOut.put("requestId", AiWriteRequestIdConstant.requestId)
                AiWriteRequestIdConstant.mAiwGlobalReturnCallback?.call(dataOut)
            }
        })
    }

    /**
     * Same pattern as initZmsSoundSdk, but for the decoder used when mAudioType is 2;
     * endDecodePeopleCall sends the same playEnd event.
     */
    override fun initZmsDecode() {
        L.i("tag5","初始化zms解码器")
        decodeService = ServiceLocator.getInstance().getService(IAudioSpeakDecodeService::class.java)
        decodeService?.initDecoderAudio(object : IAudioPlayDecodeListener {
            override fun startDecodeAppendPeopleCall() {
               L.i("","startDecodeAppendPeople")
            }
            override fun endDecodeAppendPeopleCall() {
               L.i("","endDecodeAppendPeople")
            }
            override fun endDecodeErrorCall() {
                L.i("","endDecodeError")
            }
            override fun endDecodePeopleCall() {
               L.i("tag5","endDecodePeople")
                //数字人播放结束，告诉h5
                val dataOut = JSONObject()
                val dataOutData = JSONObject()
                dataOutData.put("event", "audio")
                dataOutData.put("playEnd", true)
                dataOut.put("data", dataOutData)
                dataOut.put("requestId", AiWriteRequestIdConstant.requestId)
                AiWriteRequestIdConstant.mAiwGlobalReturnCallback?.call(dataOut)
            }
        })

    }

    /**
     * The start text is sent before recording begins. The cache and length are reset so leftover
     * chunks from an earlier session are not merged into the first frame.
     */
    override fun aiWStartAudioListener(startCocosParams: String) {
        if(!hasInitEdAsrListener){
            hasInitEdAsrListener = true
            L.i("","发送数据给长链接，并监听数据，开启流媒体录音")
            //发送数据给长链接
            LcsNativeAPI.sendSimpleLcsText(AiWriteRequestIdConstant.connectionId,startCocosParams)
            //采集自己音频
            audioDataCache.clear()
            currentTotalLength = 0
            mVideoPresenter?.startAudioListener(false, null)
            audioListener = object : AudioEventListener {
                // Each non-empty array is cached whole; empty or null arrays are skipped and do
                // not count toward the batch.
                override fun onAudioRecordCallback(data: ByteArray?, offset: Int, length: Int, sampleRate: Int, channels: Int, format: String?){
                    if (data != null && data.isNotEmpty()) {
                        audioDataCache.add(data)
                        currentTotalLength += data.size
                        // A flush happens on the 13th cached chunk: the chunks are copied in order
                        // into one array, and each copy advances the offset by that chunk's size.
                        if (audioDataCache.size >= SEND_INTERVAL_COUNT) {
                            // 创建一个新的字节数组，其大小等于所有局部数组的总长度
                            val combinedArray = ByteArray(currentTotalLength)
                            var offset = 0
                            // 将每个局部数组复制到新数组中
                            audioDataCache.forEach { dataByte ->
                                System.arraycopy(dataByte, 0, combinedArray, offset, dataByte.size)
                                offset += dataByte.size
                            }
                            // Without a connection id the merged frame is dropped, but the cache
                            // is still cleared below, so memory stays bounded.
                            if(!TextUtils.isEmpty(AiWriteRequestIdConstant.connectionId)){
                                LcsNativeAPI.sendSimpleLcsBinary(AiWriteRequestIdConstant.connectionId, combinedArray)
                            }
                            audioDataCache.clear()
                            currentTotalLength = 0
                        }
                    }
                }
                override fun onStartError(error: String?) {
                }

                override fun onSelfSoundLevel(streamName: String?, volume: Float) {
                }

                override fun onStartSucess() {
                }

                override fun onOthersSoundLevel(soundLevels: Array<out SoundLevelBean>?) {
                }

            }
            mVideoPresenter?.addAudioRecordListener(audioListener)
        }
    }
     /**
      * Holds the recorder listener so removeAsrListener can unregister that same instance.
      */
     var audioListener: AudioEventListener? = null
    /**
     * Sends the stop text, stops recording and unregisters the listener. Resetting the flag lets
     * the next aiWStartAudioListener register again. Fewer than 13 leftover chunks stay cached
     * until that next start clears them.
     */
    override fun removeAsrListener(stopCocosParams: String) {
        L.i("","关闭ASR流媒体录音")
        LcsNativeAPI.sendSimpleLcsText(AiWriteRequestIdConstant.connectionId, stopCocosParams)
        hasInitEdAsrListener = false
        mVideoPresenter?.stopAudioListener(false)
        mVideoPresenter?.removeAudioRecordListener(audioListener)
        audioListener = null
    }

    /**
     * The value decides where binary audio goes in dealRustLcsData and whether onPause and
     * onResume touch the player.
     */
    override fun dealActionService(audioType: Int) {
        mAudioType = audioType
        L.i("tag5","设置audioType= $mAudioType")
    }

    override fun forceFinishNoneAnyFeedback() {
        super.forceFinishNoneAnyFeedback()
        L.i("","Ai写作强制关闭互动体")
    }

    /**
     * Only the player path (type 1) is paused; the decoder path keeps running in the background.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        if (mAudioType == 1) {
            audioService?.pausePlayerAudio()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (mAudioType == 1) {
            audioService?.resumePlayerAudio()
        }

    }

    /**
     * Runs the room-wide close at most once per instance. PlayerConfigUtil is initialised first if
     * it has no value yet, and all socket connections close only when canCloseAllPeople allows it.
     * The connection id is then cleared so a later dealConnection can open a new link. After the
     * scope is cancelled and the dispatcher closed, messages that arrive late are not handled.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
       //销毁时  执行一次本节课程相同房间关闭开始
        if(PlayerConfigUtil.isUpdatePlayerConfig ==null){
            PlayerConfigUtil.setValue()
        }
        if(isInFirstPeopleDestroy&& PlayerConfigUtil.canCloseAllPeople){
            LcsNativeAPI.closeAllSimpleLcs()
        }
        AiWriteRequestIdConstant.connectionId = ""
        lcsAiScope.cancel()
        lcsAiDispatcher.close()
        //销毁时  执行一次本节课程相同房间关闭结束
        L.i("","Ai写作声明周期关闭isInFirstPeopleDestroy= $isInFirstPeopleDestroy")
        isInFirstPeopleDestroy = false
    }

    /**
     * 处理长链接中的数据
     */

    fun dealConnection(dataOut:String){
        // The stored connection id marks a link that is open or already reported as connected; it
        // is cleared on a msgType 0 message or in onDestroy.
        if(!TextUtils.isEmpty(AiWriteRequestIdConstant.connectionId)){
            L.i("tag5","长链接已经有了，不重复建链")
            return
        }

        // The listener may be called on a socket library thread; each message is moved onto
        // lcsAiScope so state here is only changed on that one thread.
        LcsNativeAPI.startSimpleLcs(
            dataOut,
            object : SimpleLcsListener {
                override fun onSimpleLcsMessage(
                    connectionId: String?,  // 连接ID
                    text: String?,  // 文本消息
                    msgType: Int,  // 消息类型，0-连接失败，1-连接成功，2-回调文本消息，3-回调二进制消息
                    data: ByteArray?,  // 二进制数据
                ) {
                    // Messages are handled in order on a single-thread scope. Once onDestroy cancels that scope, new
                    // launches never run, so late messages are not processed.
                    lcsAiScope.launch {
                        dealRustLcsData(connectionId, text ,msgType,data)
                    }
                }
            })
    }

    /**
     * 处理收到来自长链接中的数据
     */
    private fun dealRustLcsData(connectionId: String?,text:String?, msgType:Int, data: ByteArray?) {
        // 0-连接失败，1-连接成功，2-回调文本消息，3-回调二进制消息
        //连接成功 值为1时  取出connectionId。
        L.i("tag5","AISocketStartAction msgType= $msgType  text= $text")
        // msgType values: 0 connection failed, 1 connected, 2 text message, 3 binary message;
        // other values are ignored.
        when (msgType) {
            0, 1 -> {
                // A failure clears the stored id, and a success stores the new one. A success with
                // a null id is still reported as netSuccess but stores nothing.
                if (msgType == 0) {
                    AiWriteRequestIdConstant.connectionId = ""
                }
                if (msgType == 1 && connectionId != null) {
                    AiWriteRequestIdConstant.connectionId = connectionId
                }
                val dataOut = JSONObject()
                val dataOutData = JSONObject()
                dataOutData.put("event", if (msgType == 1) "netSuccess" else "netError")
                dataOut.put("data", dataOutData)
                dataOut.put("requestId", AiWriteRequestIdConstant.requestId)
                AiWriteRequestIdConstant.mAiwGlobalReturnCallback?.call(dataOut)
            }
            //透传收到的 text
            2 -> {
                // The text must be a JSON object. action and requestId default to empty strings
                // when absent.
                var actionType = ""
                var requestIdByText = ""
                if (text != null && text.isNotEmpty()) {
                    val textObject = JSONObject(text)
                    actionType = textObject.optString("action")
                    requestIdByText = textObject.optString("requestId")
                    // The spam check runs before the requestId filter, so a spam message stops
                    // playback even when it belongs to another request. audioType 1 stops the
                    // player and audioType 2 stops the decoder and the people playback, and each
                    // is rebuilt afterwards.
                    if ("spam" == actionType) {
                        when (textObject.optInt("audioType")) {
                            1 -> {
                                //停止流媒体播放
                                dealStopAudioPlay()
                                L.i("tag5","反作弊暂停流媒体播放")
                            }
                            2 -> {
                                //停止流媒体播放和数字人播放
                                dealStopTxPlay()
                                L.i("tag5","反作弊暂停流媒体解码和数字人播放")
                            }
                            else -> {}
                        }
                    }
                }
                // Only text whose requestId matches the current one is forwarded; others are
                // logged and dropped.
                if(AiWriteRequestIdConstant.requestId != requestIdByText){
                    L.i("tag5","type为2时requestId不符合，拦截掉")
                    return
                }
                // The raw text string is forwarded unchanged, while status events are sent as
                // JSONObject.
                AiWriteRequestIdConstant.mAiwGlobalReturnCallback?.call(text)
            }
            // The text on a binary message carries its metadata: the requestId to match and
            // whether this is the last chunk. A message with null data is ignored.
            3 -> {
                //收到 二进制的音频数据
                var requestIdType3 = ""
                var isFinished = false
                if (data != null) {
                    if (text != null && text.isNotEmpty()) {
                        val textObject = JSONObject(text)
                        isFinished = textObject.optBoolean("finished")
                        requestIdType3 = textObject.optString("requestId")
                    }
                    if(AiWriteRequestIdConstant.requestId != requestIdType3){
                        L.i("tag5","type=3时候requestId不符合，拦截掉")
                        return
                    }
                    // The chunk is routed by mAudioType: 1 goes to the player, 2 to the decoder,
                    // and any other value drops it. The finished flag is passed on so the consumer
                    // knows the stream ended.
                    if (mAudioType == 1) {
                        //播放流媒体音频
                        audioService?.appendPlayData(data, isFinished)
                    }
                    if (mAudioType == 2) {
                        //解码并数字人播放音频
                        decodeService?.appendDecodeData(data,isFinished)
                    }
                }
            }
        }
    }

    /**
     * Stops the player and then builds it again, so later appendPlayData calls still have a player
     * to feed.
     */
    override fun dealStopAudioPlay(){
        //流媒体  停止播放器
        audioService?.stopPlayerAudio()
        dealInitAudio()
    }
    private fun dealInitAudio(){
        // Rebuilds through initPlayAudioNoEngin and not initPlayAudio. The listener matches the
        // first one except that its log tags end in 2.
        audioService?.initPlayAudioNoEngin(object : IAudioPlayListener {
            override fun startPlayAppendPeopleCall() {
               L.i("","startPlayAppendPeople2")
            }
            override fun endPlayAppendPeopleCall() {
              L.i("","endPlayAppendPeople2")
            }
            override fun endPlayErrorCall() {
                L.i("","endPlayError2")
            }
            override fun endPlayPeopleCall() {
                L.i("","endPlayPeople2")
                //数字人播放结束，告诉h5
                val dataOut = JSONObject()
                val dataOutData = JSONObject()
                dataOutData.put("event", "audio")
                dataOutData.put("playEnd", true)
                dataOut.put("data", dataOutData)
                dataOut.put("requestId", AiWriteRequestIdConstant.requestId)
                AiWriteRequestIdConstant.mAiwGlobalReturnCallback?.call(dataOut)
            }
        })
    }

    /**
     * Stops decoding and the people playback, then rebuilds the decoder so the next binary chunks
     * can be decoded again.
     */
    override fun dealStopTxPlay(){
        //流媒体  停止解码器
        decodeService?.stopDecodeAudio()
        //停止人播放
        decodeService?.stopTxPeoplePlay()
       // 重新创建
        dealInitDecode()
    }

    private fun dealInitDecode(){
        // Rebuilds through initDecoderAudioNoZms; as in dealInitAudio, only the end-of-playback
        // callback reports back, with a playEnd event.
        decodeService?.initDecoderAudioNoZms(object : IAudioPlayDecodeListener {
            override fun startDecodeAppendPeopleCall() {
              L.i("","startDecodeAppendPeople2")
            }
            override fun endDecodeAppendPeopleCall() {
              L.i("","endDecodeAppendPeople2")
            }
            override fun endDecodeErrorCall() {
                L.i("","endDecodeError2")
            }
            override fun endDecodePeopleCall() {
                L.i("tag5","endDecodePeople2")
                //数字人播放结束，告诉h5
                val dataOut = JSONObject()
                val dataOutData = JSONObject()
                dataOutData.put("event", "audio")
                dataOutData.put("playEnd", true)
                dataOut.put("data", dataOutData)
                dataOut.put("requestId", AiWriteRequestIdConstant.requestId)
                AiWriteRequestIdConstant.mAiwGlobalReturnCallback?.call(dataOut)
            }
        })
    }
}
