/*
 * Base presenter for the offline-cache screens that ties background work and download callbacks to
 * the host lifecycle. init() builds a coroutine scope, and onDestroy() cancels it. The presenter
 * is registered as the download listener of GuardVideoInfoDispatcher only between onResume and
 * onPause. Its download callbacks do nothing here, so subclasses override the ones they need.
 * getSpace() reads the cached repository data and passes it to SpaceUtil.getTotSpace.
 */
package com.dradenor.yike.mvp.offline.base

import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.baidu.homework.livecommon.base.lifecycle.BaseLifecyclePresenter
import com.baidu.homework.livecommon.util.playback.DownloadListener
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher
import com.dradenor.yike.mvp.offline.repository.OfflineRepository
import com.dradenor.yike.mvp.offline.util.SpaceUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

abstract class BaseOfflinePresenter(act: FragmentActivity) : BaseLifecyclePresenter(act), DownloadListener {

    /**
     * Set only in init(), so reading it earlier, or reaching onDestroy without init(), throws
     * UninitializedPropertyAccessException.
     */
    lateinit var coroutineScope: CoroutineScope

    @CallSuper
    override fun init() {
        // SupervisorJob keeps one failing child coroutine from cancelling its siblings, and
        // Dispatchers.Default keeps this work off the main thread.
        coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    abstract fun initData(forceUpdate: Boolean = false)

    /**
     * 获取总存储空
     */
    suspend fun getSpace(): Long {
        val ret = OfflineRepository.getInstance().loadFromCache()
        return SpaceUtil.getTotSpace(ret)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Cancelling the scope stops every coroutine still running in it, so none outlives the
        // screen.
        coroutineScope.cancel()
    }

    override fun onError(guardId: String?) {
        super.onError(guardId)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Clearing the listener here pairs with the registration in onResume, so only a resumed
        // presenter gets download events.
        GuardVideoInfoDispatcher.getInstance().setDownloadListener(null)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        GuardVideoInfoDispatcher.getInstance().setDownloadListener(this)
    }

    override fun onSpeed(speed: Long) {
        super.onSpeed(speed)
    }

    /**
     * These download callbacks are empty defaults for subclasses to override.
     */
    override fun onDelete(guardId: String?) {
    }

    override fun onFinish(guardId: String?) {
    }

    override fun onPrepare(guardId: String?) {
    }

    override fun onProgress(guardId: String?) {
    }

    override fun onStart(guardId: String?) {
    }

    override fun onStop(guardId: String?) {
    }
}
