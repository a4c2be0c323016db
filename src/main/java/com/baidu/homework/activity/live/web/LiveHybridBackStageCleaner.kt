/*
 * Tracks hybrid containers registered against lifecycle objects and, when a page asks for it, runs
 * their removal actions in the background so that only the current page's containers remain.
 * Registrations hold weak references, so entries whose owners were collected are pruned on each
 * registration and each clean. clean proceeds only after a device-type check and a remotely parsed
 * config. clean0 then runs the matching actions on an IO coroutine and, only when every page-type
 * entry was cleaned, posts the Flutter engine release to the main thread. Both paths end by
 * reporting the time elapsed since clean0 started.
 */
package com.baidu.homework.activity.live.web

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.baidu.homework.belvozo.config.AppSwitchConfig
import com.baidu.homework.belvozo.config.DeviceRecommendType
import com.baidu.homework.belvozo.config.DeviceTypeManager
import com.baidu.homework.livecommon.util.JsonUtil
import com.baidu.homework.router.service.IFlutterService
import com.syronix.spi.provider.ServiceProvider
import com.syronix.widget.CacheHybridWebView
import com.dradenor.yike.mvp.util.L
import app.router.HybridController
import app.context.BelvoZoManager
import h5config.H5ConfigKey
import switchconfig.SwitchConfig
import switchconfig.SwitchKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object LiveHybridBackStageCleaner{
    private val TAG = "LiveHybridBackStageCleaner"

    /**
     * Set when clean0 starts and read by reportDuration, which may run later on the main thread
     * after the engine release.
     */
    private var cleanStartTime = 0L

    /**
     * Copy-on-write, so the IO coroutine in clean0 iterates a stable snapshot while pages keep
     * registering on other threads.
     */
    private val cleanItems = CopyOnWriteArrayList<HybridCleanItem>()

    /**
     * Each lifecycle object keeps at most one entry, because its older entry is dropped first.
     * Both the object and the action are held weakly, so the action only runs while the caller
     * still holds a strong reference to it.
     */
    private fun addCleanItem(lifecycleObj: Any, removeAction: RemoveAction, hybridType: Int){
        removeItemsOf(lifecycleObj) // 先移除旧元素
        L.i(TAG, "registerCleanAction, ${lifecycleObj.javaClass}@${lifecycleObj.hashCode()}")
        cleanItems.add(HybridCleanItem(WeakReference(lifecycleObj), WeakReference(removeAction), hybridType))
    }

    fun addPageCleanAction(lifecycleObject: Any, removeAction: RemoveAction) {
        addCleanItem(lifecycleObject, removeAction, HybridType.PAGE)
    }

    fun addLifecycleCleanAction(lifecycleObject: Any, removeAction: RemoveAction) {
        addCleanItem(lifecycleObject, removeAction, HybridType.LIFECYCLE)
    }

    // 移除属于该对象的条目以及对象已被回收的条目
    private fun removeItemsOf(lifecycleObj: Any?) {
        val removeItems = mutableListOf<HybridCleanItem>()

        // An entry is dropped when its object was collected or equals the given object, so passing
        // null drops only the collected entries.
        for (item in cleanItems) {
            val obj = item.lifecycleObjRef.get()
            if (obj != null && lifecycleObj != obj) {
                continue
            }
            removeItems.add(item)
        }
        for (item in removeItems) {
            cleanItems.remove(item)
        }
    }

    fun clean(currentLifecycleObj: Any, pageSource: String) {
        L.i(TAG, "clean, ${currentLifecycleObj.javaClass}@${currentLifecycleObj.hashCode()}")
        // When no config applies, nothing is pruned, reported or cleaned.
        val config = loadAndroidCleanConfig()
        if (config != null) {
            L.i(TAG, "get clean config: $config")
            // Prunes collected entries before clean0 iterates the list.
            removeItemsOf(null)
            StatisticsBase.onNlogStatEvent("falcon_clean_study_task", "scene", pageSource)
            clean0(currentLifecycleObj, config, pageSource)
        }
    }


    // region WebView清理
    /**
     * 释放WebView并解除其监听器；无控制器时仅在主线程执行释放
     */
    fun cleanWebView(cacheHybridWebView: CacheHybridWebView?, hybridController: HybridController?) {
        if (cacheHybridWebView == null) {
            return
        }
        // Without a controller the view is torn down by hand, but only on the main thread. Off the
        // main thread those steps are skipped and only the listener reset below runs.
        if (hybridController == null){
            if (Looper.myLooper() == Looper.getMainLooper()){
                try {
                    try {
                        cacheHybridWebView.stopLoading()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (cacheHybridWebView.handler != null) {
                        cacheHybridWebView.handler.removeCallbacksAndMessages(null)
                    }
                    //先从父容器中删除
                    val parent = cacheHybridWebView.parent
                    if (parent is ViewGroup) {
                        parent.removeView(cacheHybridWebView)
                    }
                    cacheHybridWebView.webChromeClient = null
                    cacheHybridWebView.webViewClient = null
                    cacheHybridWebView.tag = null
                    try {
                        cacheHybridWebView.clearHistory()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // release is still reached if stopLoading or clearHistory throws, because each
                    // of them has its own catch.
                    cacheHybridWebView.release()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }else{
            // With a controller, teardown of the view is left to detach and destroy.
            hybridController.detach()
            hybridController.destroy()
        }
        // Listeners are cleared on every path once the view is non-null, including when the
        // off-main-thread teardown was skipped.
        cacheHybridWebView.setUrlLoadAdapter(null)
        cacheHybridWebView.setPageStatusListener(null)
        cacheHybridWebView.setErrorPageStatusListenerAdapter(null)
        cacheHybridWebView.setWhetherInterceptDestroyMethodDelegate(null)
        cacheHybridWebView.setiReceivedErrorListener(null)
        cacheHybridWebView.setScrollChangeListener(null)
        cacheHybridWebView.setOverScrollListener(null)
        cacheHybridWebView.setRenderProcessListener(null)
        cacheHybridWebView.setOnTouchListener(null)
        cacheHybridWebView.setPluginActionListener(null)
        cacheHybridWebView.addActionListener(null)
    }
    // endregion

    // region Flutter引擎回收

    @Synchronized
    fun prepareFlutterEngine(): Boolean {
        // Returns true only when the engine was missing and init was called. A missing service, an
        // existing engine or an exception all give false. The method is synchronized so concurrent
        // callers cannot both run init.
        try {
            val flutterService = ServiceProvider.get(IFlutterService::class.java)
                ?: run {
                    L.e(TAG, "prepareFlutterEngineIfNeed ERROR: flutterService is null")
                    return false
                }
            if (flutterService.flutterEngine == null) {
                L.i(TAG, "recreate flutter engine")
                flutterService.init(BelvoZoManager.getApplication())
                return true
            }
        } catch (e: Exception) {
            L.e(TAG, "flutter engine recover ERROR", e)
        }
        return false
    }

    fun releaseFlutterEngine(pageSource: String) {
        // The engine is released only when the switch's match equals 1; otherwise only the
        // duration is reported.
        val release = AppSwitchConfig.get(H5ConfigKey.liveStudyTaskCleanFlutterEngine).match == 1L
        L.i(TAG, "release flutter engine: $release")
        if (!release) {
            return reportDuration()
        }

        try {
            val flutterService = ServiceProvider.get(IFlutterService::class.java) ?: return
            StatisticsBase.onNlogStatEvent("falcon_study_task_release_engine", "scene", pageSource)
            if (BelvoZoManager.isQaOrDebug()) {
                DialogUtil.showToast("Flutter引擎已释放")
            }
            flutterService.releaseFlutterEngine(BelvoZoManager.getApplication())
        } catch (e: Exception) {
            L.e(TAG, "flutter engine release ERROR", e)
        }
        reportDuration()
    }

    // endregion

    // region 相关工具

    fun clean0(currentLifecycleObj: Any, cleanConfig: AndroidCleanConfig, pageSource: String) {
        // The start time is taken on the calling thread before the coroutine launches, so any
        // queueing delay counts toward the duration.
        cleanStartTime = System.currentTimeMillis()
        CoroutineScope(Dispatchers.IO).launch {
            // Starts true only if some page-type entry exists, and stays true only if every
            // page-type entry is cleaned. Example: with two page entries, one owned by
            // currentLifecycleObj, that one has deserve false, so the engine is kept and only the
            // duration is reported.
            var releaseFlutter = cleanItems.any { it.matchesReleaseType() }
            for (cleanItem in cleanItems) {
                val obj = cleanItem.lifecycleObjRef.get()
                // An entry whose object was collected compares unequal to the current object, so
                // it is still cleaned when the config matches its type.
                val deserve = obj != currentLifecycleObj && cleanConfig.match(cleanItem.hybridType)
                if (cleanItem.matchesReleaseType()) {
                    releaseFlutter = releaseFlutter && deserve
                }
                if (deserve) {
                    try {
                        // A failing action is logged, and the loop continues with the remaining
                        // entries.
                        cleanItem.removeActionRef.get()?.remove()
                    } catch (e: Exception) {
                        L.e(TAG, "remove exception: ", e)
                    }
                    L.i(TAG, "clean hybrid: type(${cleanItem.hybridType}) ${obj?.javaClass}@${obj?.hashCode() ?: 0}")
                }
            }
            if (releaseFlutter) {
                // The release runs on the main thread, and the duration is reported there after
                // it.
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.post {
                    releaseFlutterEngine(pageSource)
                }
            } else {
                reportDuration()
            }
        }
    }

    fun checkReleaseSwitch(pageSource: String) {
        val checkReleaseFlutterSwitch = false
        L.i(TAG, "studyFlutterPageRelease check switch $checkReleaseFlutterSwitch")
    }

    // 仅在推荐类型为NOT_RECOMMEND的设备、非白名单cuid且版本号满足时返回配置
    private fun loadAndroidCleanConfig(): AndroidCleanConfig? {
        val deviceType = DeviceTypeManager.getRecommendType()
        // Any device type other than the NOT_RECOMMEND value stops here, before the switch is
        // read.
        val deviceTypeOk = deviceType == DeviceRecommendType.NOT_RECOMMEND.feTypeVal
        L.i(TAG, "get device recommend type: $deviceType")
        if (!deviceTypeOk) {
            return null
        }
        val configStr = SwitchConfig.get(SwitchKey.yikeCleanExitWebSwitch)
        // Unparseable JSON is logged and treated like a missing config.
        val config: HybridCleanConfig? = try {
            JsonUtil.getGson().fromJson(configStr, HybridCleanConfig::class.java)
        } catch (e: Exception) {
            L.e(TAG, "get config error: $e")
            null
        }
        if (config == null) {
            return null
        }
        val cuid = BelvoZoManager.getCuid()
        // A missing android block, a missing yikeVC or a non-numeric app version code also gives
        // null.
        val yikeVC = (config.android?.yikeVC ?: return null)
        val currentYikeVC = BelvoZoManager.ykVersionCode.toIntOrNull() ?: return null
        // Example: with yikeVC 500, a version code of "480" gives null. A version code of "500" or
        // higher returns the android block unless the cuid is whitelisted.
        return if (cuid in config.cuidWhitelist || currentYikeVC < yikeVC) {
            null
        } else {
            config.android
        }
    }

    private fun reportDuration() {
        // Measures from the most recent clean0 start.
        val duration = System.currentTimeMillis() - cleanStartTime
        L.i(TAG, "hybrid clean duration: $duration ms")
        StatisticsBase.onNlogStatEvent("falcon_study_task_hybrid_clean_duration",
            "duration_ms", duration.toString())
    }

    // endregion


    interface RemoveAction {
        /**
         * Called from the IO coroutine in clean0, not on the main thread; an exception is caught
         * and logged there.
         */
        fun remove()
    }

    /**
     * Only PAGE entries decide whether the Flutter engine is released.
     */
    private object HybridType {
        const val PAGE = 1 // 页内生命周期
        const val LIFECYCLE = 2 // 大面板生命周期
    }

    /**
     * Equality compares the stored WeakReference objects themselves, which use identity, so the
     * removal in removeItemsOf targets the exact stored entry.
     */
    data class HybridCleanItem(
        val lifecycleObjRef: WeakReference<Any?>,
        val removeActionRef: WeakReference<RemoveAction?>,
        val hybridType: Int
    ) {
        fun matchesReleaseType(): Boolean {
            return hybridType in listOf(HybridType.PAGE)
        }

    }


}
