/*
 * Wraps a 2D virtual human SDK controller as a room component service that draws a talking avatar
 * inside a FrameLayout supplied by the caller and feeds it audio. Callers store credentials and
 * model paths with initConfig, set view options such as texture or overlay, then call initVhMan.
 * That call tears down any earlier instance, builds the render view, configures the controller and
 * starts it. Playback and first-frame events from the SDK event callback are passed on to the
 * registered listeners. The hasInitSdk flag gates pause, resume, audio appends and interrupt, and
 * destroyPeople, also run from onDestroy, stops the controller and clears the container.
 */
package com.dradenor.yike.mvp.people

import android.app.Activity
import android.os.Build
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner

import com.baidu.homework.activity.base.ZybBaseActivity
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.tencent.virtualhuman_2d_sdk.VirtualHumanController
import com.tencent.virtualhuman_2d_sdk.VirtualHumanParam
import com.tencent.virtualhuman_2d_sdk.VirtualHumanSurfaceView
import com.tencent.virtualhuman_2d_sdk.VirtualHumanTextureView
import com.tencent.virtualhuman_2d_sdk.VirtualHumanViewType
import com.tencent.virtualhuman_2d_sdk.interfaces.IVirtualHumanRenderView

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream

import component.ComponentHost
import logging.Logger

class TxPeopleSpeakService(controllerProvider: ComponentHost) : AbsComponentService(controllerProvider),
    ITxPeopleSpeakService {

    // 定义控制器和虚拟人视图属性
    private var controller: VirtualHumanController? = null
    private lateinit var virtualHumanView: IVirtualHumanRenderView

    /**
     * Set true once initVhMan has built a controller, whether or not initHuman succeeded, and
     * cleared by destroyPeople; pause, resume, interrupt and both audio appends return early while
     * it is false.
     */
    private var hasInitSdk = false//防止重复初始化

    /**
     * True only when the last initHuman call returned 0; callers read it through
     * getInitTxPeopleResult.
     */
    private var mHasInitTxSdkSuccess = false//记录初始化结果

    var L = Logger("TxPeopleSpeak", true)
    set(value) {
        field = value
    }

    /**
     * Passed to the SDK as its log level and reused in the log callback, where messages whose
     * level number is above it are dropped.
     */
    private val defaultLogLevel = 4

    private var txPeoplePlayListener: ITxPeoplePlayListener? = null //数字人播放过程监听
    private var txFirstFrameListener : ITxPeopleFirstFrameListener? = null//数字人首帧监听
    private var mAppId : String = ""
    private var mSecretKey : String = ""
    private var mCommonModelPath : String = ""
    private var mHumanModelPath : String = ""

    /**
     * Read only while initVhMan builds the view, so setUseTexture must be called before initVhMan
     * to take effect.
     */
    private var mUseTexture = false//是否使用texture
    private var mHumanViewType : Int = 1 //数字人展示模式
    /**
     * Applied only when a SurfaceView is built, and only at init time like mUseTexture.
     */
    private var mSetOverlay : Boolean = true//透明背景的时候使用，默认true
    private lateinit var vhMan_container: FrameLayout
    private lateinit var mContext : Activity

    init {
        // The cast throws ClassCastException if the host context is not that activity type, so the
        // service cannot be built with another context.
        mContext = controllerProvider.context as ZybBaseActivity
    }

    override fun initConfig(appId : String,secretKey : String,commonModelPath : String,humanModelPath : String,) {
        mAppId = appId
        mSecretKey = secretKey
        mCommonModelPath = commonModelPath
        mHumanModelPath = humanModelPath
        // The secret key is written as *** while the app id and both paths are logged as given.
        L.e("tag5","initConfig: $appId, ***, $commonModelPath, $humanModelPath")
    }

    /**
     * 初始化数字人并添加到容器中
     */
    override fun initVhMan(vhManContainer: FrameLayout) {
        // All four values from initConfig must be non-empty; otherwise the call returns before
        // touching the container or any existing instance.
        if (mAppId == "" || mSecretKey == "" || mCommonModelPath == "" || mHumanModelPath == ""){
            L.e("tag5","initConfig: 参数错误")
            return
        }

        // The field is assigned before destroyPeople runs, so the views removed during teardown
        // are those of the container just passed in.
        vhMan_container = vhManContainer
        destroyPeople()

        // destroyPeople leaves hasInitSdk false, so after it this block runs on every call that
        // passed the check above.
        if (!hasInitSdk){

            VirtualHumanController.setLogLevel(defaultLogLevel) //日志等级
            // Java日志回调
            VirtualHumanController.setLogCallback(logParams@{ level, message ->
                if (level>defaultLogLevel) return@logParams
                // SDK levels 1 to 4 map to Log.e, Log.w, Log.i and Log.d.
                when (level) {
                    1 -> { Log.e("txtag6","log java: $level, $message") }
                    2 -> { Log.w("txtag6","log java: $level, $message") }
                    3 -> { Log.i("txtag6","log java: $level, $message") }
                    4 -> { Log.d("txtag6","log java: $level, $message") }
                    5 -> { Log.v("txtag6","log java: $level, $message") }
                }
            })

            L.d("tag5","init 数字人")

            // 初始化虚拟人的渲染视图，支持TextureView和SurfaceView
            virtualHumanView = if (mUseTexture) {
                VirtualHumanTextureView(mContext)
            } else {
                VirtualHumanSurfaceView(mContext)
            }

            // Surface透明，仅对SurfaceView生效
            if (mSetOverlay && !mUseTexture) {
                L.d("tag5","init 数字人 set overlay")
                // API 25 and below put the surface above the window; newer versions use the media
                // overlay layer. The casts hold because this branch is reached only when a
                // SurfaceView was built.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    (virtualHumanView as SurfaceView).setZOrderOnTop(true)
                } else {
                    (virtualHumanView as SurfaceView).setZOrderMediaOverlay(true)
                }
            }

            // 将虚拟人视图添加到布局容器中
            vhMan_container.addView(virtualHumanView as View)

            // 配置虚拟人参数，包括模型路径、鉴权信息、错误和事件回调
            val param = VirtualHumanParam().apply {
                commonModelPath = mCommonModelPath
                humanModelPath = mHumanModelPath
                appId = mAppId
                secretKey = mSecretKey
                errorCallback = logParams@{ code, msg ->
                    L.e("tag5","Error Code: $code, Message: $msg")
                }
                eventCallback = logParams@{ code, msg ->
                    L.d("tag5","Code: $code, Message: $msg")
                    when (code) {
                        TxPeopleConstant.allEndPlay -> { // 播放结束
                            txPeoplePlayListener?.endPlayTxPeopleCall()
                        }
                        TxPeopleConstant.onceAppendStartPlay -> { // 单次追加音频开始播放
                            txPeoplePlayListener?.startPlayAppendTxPeopleCall()
                        }
                        TxPeopleConstant.onceAppendEndPlay -> { // 单次追加音频结束播放
                            txPeoplePlayListener?.endPlayAppendTxPeopleCall()
                        }
                        // The listener is cleared after the first event, so a caller must call
                        // setFirstPeopleGetFrame again to hear about a later first frame.
                        TxPeopleConstant.peopleFirstFrame -> { // 数字人首帧回调，监听只通知一次
                            txFirstFrameListener?.let {
                                L.d("tag5","数字人首帧")
                                it.peopleHaveFirstFrame()
                            }
                            txFirstFrameListener = null
                        }
                    }
                }
            }

            val controller = VirtualHumanController(mContext,param)
            this.controller = controller
            // 初始化虚拟人并设置渲染视图
            val initHuman = controller.initHuman()
            // 0 means success: only then is the render view attached and the human started.
            if (initHuman == 0) {
                controller.setRenderView(virtualHumanView)
                controller.startHuman()
                mHasInitTxSdkSuccess = true
                L.d("tag5","init 数字人成功")
            } else {
                mHasInitTxSdkSuccess = false
                L.d("tag5","init 数字人失败"+initHuman)
            }

            // Set even when initHuman failed, so destroyPeople will still stop and drop this
            // controller.
            hasInitSdk = true
        }
    }

    override fun setUseTexture(isTexture: Boolean) {
        mUseTexture = isTexture
    }

    override fun setTxHumanType(humanType: Int) {
        mHumanViewType = humanType
    }

    override fun setOverlay(setOverlay: Boolean) {
        mSetOverlay =setOverlay
    }

    override fun getInitTxPeopleResult(): Boolean {
        return mHasInitTxSdkSuccess
    }

    override fun setTxPeopleListener(listener: ITxPeoplePlayListener) {
        txPeoplePlayListener = listener
    }

    override fun setFirstPeopleGetFrame(listener : ITxPeopleFirstFrameListener?) {
        txFirstFrameListener = listener

    }

    /**
     * 在暂停时调用的方法
     */
    override fun peoplePause() {
        if (!hasInitSdk) return
        controller?.pause()
    }

    /**
     * 在恢复时调用的方法
     */
    override fun peopleResume() {
        if (!hasInitSdk) return
        controller?.resume()
    }

    /**
     * 在销毁时调用的方法
     */
    override fun destroyPeople() {
        if (!hasInitSdk) return
        // Clearing the flag first makes the guarded calls no-ops and lets the next initVhMan
        // rebuild.
        hasInitSdk = false
        // The play listener must be registered again after a rebuild.
        txPeoplePlayListener = null
        controller?.apply {
            stop() // 停止虚拟人
            controller = null
        }
        // The try also catches the exception thrown when initVhMan has never assigned the lateinit
        // container.
        try {
            vhMan_container.removeAllViews()
        } catch (e: Exception) {
            L.d("tag5","移除view失败")
        }
    }
    override fun removePeopleRootViewFromParent() {
        try {
            // Detaches the container itself from its parent; the avatar views inside it stay.
            val parent = vhMan_container.parent
            if (parent is ViewGroup) parent.removeView(vhMan_container)
        } catch (e: Exception) {
            L.d("tag5","移除view失败2")
        }
    }

    override fun updateRootContainerViewPosition(lp: FrameLayout.LayoutParams) {
        try {
            // Fails silently when the container is not yet assigned.
            vhMan_container.layoutParams = lp
        } catch (e: Exception) {

        }
    }

    /**
     * 在生命周期组件销毁时调用的方法
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Ties teardown to the lifecycle, so an activity destroy stops the controller without an
        // explicit call.
        destroyPeople()
    }


    override fun appendAudioData(audioData: ByteArray, isFinal: Boolean) {

        if (!hasInitSdk) return
        // Streams a caller-supplied chunk; isFinal is passed through unchanged to mark the end of
        // the stream.
        controller?.apply { appendAudioData(audioData, isFinal) }
    }

    override fun appendAudio(filePath: String) {

        if (!hasInitSdk) return

        try {
            val file = File(filePath)
            val inputStream = FileInputStream(file)
            val outStream = ByteArrayOutputStream()

            val buffer = ByteArray(1024)
            var bytesRead: Int
            // 跳过wav文件头
            if (filePath.endsWith(".wav")){
                // Drops the 44-byte header of a standard WAV file so only PCM samples are sent.
                // The check is on the path suffix only and is case-sensitive.
                inputStream.skip(44)
            }
            // Reads the whole file into memory in 1024-byte chunks before one append.
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                outStream.write(buffer, 0, bytesRead)
            }
            inputStream.close()
            val arrayBuffer = outStream.toByteArray()
            controller?.apply {
                // The whole file is sent as one final chunk. For "/sdcard/a.wav" indexOf returns
                // 0, so the metadata carries "sdcard/a.wav"; a path with no slash gives -1 + 1 = 0
                // and keeps the full path.
                appendAudioData(arrayBuffer, true, "我是metadata："+filePath.substring(filePath.indexOf("/")+1))
            }
        } catch (e: Exception) {

            e.printStackTrace()
            L.e("tag5","init: $e")
        }

    }

    override fun peopleInterrupt() {//打断追加音频的播放

        if (!hasInitSdk) return
        controller?.apply { interrupt() }
    }

    override fun changeTxHumanType(type: Int) {
        // Values other than the three constants are ignored, and nothing happens while controller
        // is null.
        if(type == TxPeopleConstant.humanTypeFill){
            controller?.setFillMode(VirtualHumanViewType.fill)
        }else if(type == TxPeopleConstant.humanTypeFit){
            controller?.setFillMode(VirtualHumanViewType.fit)
        }else if(type == TxPeopleConstant.humanTypeStretch){
            controller?.setFillMode(VirtualHumanViewType.stretch)
        }
    }
}
