/*
 * Plays an ad from the room's ad material inside the given PlayerView, picking the item by
 * position: 0 selects preClass, 2 selects postClass, and any other value selects none.
 * Construction immediately calls switchPosition. showAd creates the AdOverlay through initView
 * when needed and plays the item. close releases the overlay and clears it, so a later show builds
 * a fresh one. Pause, resume and release are forwarded to the overlay when one exists.
 */
package com.syronix.airclass.live.plugin.ad

import ad.live.AdOverlay
import ad.live.PlayerView
import adurl.UrlHelper
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.syronix.airclass.live.plugin.base.BasePluginPresenter
import logging.Logger

/**
 * 播放类型分为课前课后
 */
class ADPlugin(activity: LiveBaseActivity,
               /**
                * 播放视图
                */

               private val adRequest: PlayerView,
               /**
                * 播放位置
                */
               private var adPosition: Int,
               /**
                * 物料
                */
               private val adMaterial: TeachingInitroom.AppConfig.AdMaterial,
               private val roomId:Long,
               private val courseId: Long) : BasePluginPresenter(activity) {

    private val logger: Logger = Logger("ADPlugin", true)

    private var adPresenter: AdOverlay? = null

    /**
     * Placed after the logger and adPresenter initializers so both are set before switchPosition
     * runs; above them, adPresenter = null would overwrite an overlay created here.
     */
    init {
        switchPosition(adPosition)
    }

    private fun showAd(item: TeachingInitroom.AppConfig.AdMaterial.AdItem) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 18683, arrayOf<Class<*>>(TeachingInitroom.AppConfig.AdMaterial.AdItem::class.java), Void.TYPE).isSupported) {
            return
        }
        // Items with a null or empty url, or with a UrlHelper.getUrlWidth above MAX_URL_WIDTH, are
        // dropped before any overlay is created.
        if (item.url.isNullOrEmpty()||UrlHelper.getUrlWidth(item.url)> MAX_URL_WIDTH) return
        initView()
        adPresenter?.play(item.type, item.url,adPosition)
    }

    private fun getCurrentItem(): TeachingInitroom.AppConfig.AdMaterial.AdItem? {
        // For example, position 1 matches neither branch and yields null.
        return when(adPosition){
            0->adMaterial.preClass
            2->adMaterial.postClass
            else->null
        }
    }

    fun switchPosition(postion: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(postion), this, changeQuickRedirect, false, 18682, arrayOf<Class<*>>(Int::class.java), Void.TYPE).isSupported) {
            return
        }
        this.adPosition =postion
        val item = getCurrentItem()
        // A null item makes switchPosition close the current overlay; showAtPosition below leaves
        // it playing instead.
        if (item!=null){
            showAd(item)
        }else{
            //特殊情况，设置了广告但广告没有素材
            close()
        }

    }

    fun showAtPosition(position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(position), this, changeQuickRedirect, false, 18684, arrayOf<Class<*>>(Int::class.java), Void.TYPE).isSupported) {
            return
        }
        logger.i("show", "展示AD")
        // adPosition is updated even when no item is found, so later plays use this position.
        this.adPosition =position
        val item = getCurrentItem()
        if (item!=null){
            showAd(item)
        }

    }

    fun close() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 18685, arrayOfNulls(0), Void.TYPE).isSupported) {
            return
        }
        logger.i("close", "adView release")
        // Clearing the field after release makes the next initView build a new AdOverlay; once it
        // is null, further close calls only log.
        adPresenter?.release()
        adPresenter=null
    }

    fun initView() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 18681, arrayOfNulls(0), Void.TYPE).isSupported) {
            return
        }
        // An existing overlay is reused, so repeated showAd calls play in the same one.
        if (adPresenter==null){
            // The overlay takes the part of the ad video to play: all of it.
            adPresenter = AdOverlay(
                activityRef,
                adRequest,
                0, 0)
        }
    }

    override fun onPause() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 18686, arrayOfNulls(0), Void.TYPE).isSupported) {
            return
        }
        adPresenter?.pause()
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 18687, arrayOfNulls(0), Void.TYPE).isSupported) {
            return
        }
        adPresenter?.resume()
    }

    override fun release() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 18688, arrayOfNulls(0), Void.TYPE).isSupported) {
            return
        }
        close()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        const val MAX_URL_WIDTH = 3
    }
}
