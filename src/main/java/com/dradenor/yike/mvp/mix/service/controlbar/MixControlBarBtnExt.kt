/*
 * Drives the playback speed button and its pop-up list. Setting rootView finds the speed TextView,
 * using the book-bar or regular id depending on isBookBarStyle at that moment, and attaches a
 * click handler. A click that is not a fast double click hides the control bar, parses the current
 * speed from the button text and opens a SpeedListView of fixed speeds. Picking a speed closes the
 * list, rewrites the button text, applies the speed to the playback video and to request, and
 * shows a toast.
 */
package com.dradenor.yike.mvp.mix.service.controlbar

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.homework.livecommon.util.SplashUtils
import com.dradenor.lib_teaching_mix.R
import com.dradenor.yike.mvp.mix.service.controlbar.view.SpeedAdapter
import com.dradenor.yike.mvp.mix.service.controlbar.view.SpeedListView
import com.dradenor.yike.mvp.playback.plugin.video.MvpPlayBackVideo
import com.dradenor.yike.mvp.plugin.bar.service.IControlBarComponentService
import com.baidu.homework.livecommon.util.ToastUtil2 as ToastUtil
import service.ServiceLocator
import logging.Logger

class MixControlBarBtnExt {

    /**
     * Fixed choices shown in the list, passed along with the current speed.
     */
    private val speedList = floatArrayOf( 0.8f , 1f , 1.25f, 1.5f , 1.75f , 2f)

    var speedBtn: TextView? = null
    var speedListView: SpeedListView? = null
    /**
     * Read only inside the rootView setter, so it must be set before rootView to pick the right
     * button.
     */
    var isBookBarStyle = false // book bar Style
    var request: Request? = null
    var rootView: ViewGroup? = null
        set(value){
            field = value
            speedBtn = if(isBookBarStyle){
                value?.findViewById(R.id.book_tv_control_bar_speed)
            }else{
                value?.findViewById(R.id.tv_control_bar_speed)
            }
            setUpListener()
        }



    private fun releaseListView() {
        speedListView?.release()
        speedListView = null
    }

    private fun setUpListener(){
        speedBtn?.setOnClickListener{
            if (!SplashUtils.isFastDoubleClick()){
                val controllerBar =
                    ServiceLocator.getInstance().getService(IControlBarComponentService::class.java)
                controllerBar?.forceControllerBarVisibility(false)
                speedBtn?.text?.let {
                    try {
                        // Drops the last character, the trailing "X" that onItemClick writes:
                        // "1.25X" becomes "1.25". Text that fails to parse throws, and the empty
                        // catch means the list is simply not opened.
                        val speed = it.toString().substring(0,it.toString().length - 1 )
                        addSpeedView(speed.toFloat())
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    fun addSpeedView(currentSpeed : Float) {
        releaseListView()
        // With no root view, nothing is shown, but any earlier list has already been released.
        rootView?.let { it ->
            speedListView = SpeedListView(it,speedList,currentSpeed, object :
                SpeedAdapter.OnSpeedClickListener{
                @SuppressLint("SetTextI18n")
                override fun onItemClick(speed : Float) {
                    releaseListView()
                    // Kotlin prints 1f as "1.0", giving "1.0X", which the click handler parses
                    // back to 1.0.
                    speedBtn?.text = "${speed}X"
                    MvpPlayBackVideo.getInstance().setPlaySpeed(speed)
                    request?.setSpeed(speed)
                    ToastUtil.showToast("${speed}倍速播放")
                    L.e(TAG, "speed [ $speed ]")
                }
            })
        }
    }


    companion object {
        const val TAG = "MixControlBarBtnExt"
        val L = Logger("Mix", true)

        interface Request{
            fun setSpeed(speed: Float)
        }
    }

}
