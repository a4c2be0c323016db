/*
 * Tracks how many of this process's activities are started but not yet stopped, and reports
 * foreground and background switches and each resumed activity's class name through
 * MonitorLiveActivity. Starting an activity raises the count and stopping one lowers it. Dropping
 * to zero marks the process as background and reports 0. The next start clears that mark and
 * reports the new count. Creating the listener clears MonitorLiveActivity's live state before any
 * callback arrives.
 */
package app.live.process

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dradenor.communication.core.YKPocess
import com.dradenor.communication.core.transact.impl.MonitorLiveActivity

class ActivityLifecycleListener: Application.ActivityLifecycleCallbacks{
    /**
     * Only onActivityStarted and onActivityStopped change this, so it stays balanced as long as
     * every start is matched by a stop.
     */
    private var appCount = 0
    init {
        //初始化 事务响应
        MonitorLiveActivity.clearLive()
    }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        appCount += 1
        YKPocess.L.e("LiveProcessActivityListener", "onActivityStarted: appCount = $appCount  ${activity.javaClass.simpleName}")
        // only the first started activity after being in the background reports the foreground switch
        if (isBackground) {
            isBackground = false
            MonitorLiveActivity.sendActivityToMain(appCount)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        YKPocess.L.e("LiveProcessActivityListener", "onActivityResumed: ${activity.javaClass.simpleName}")
        // Sent on every resume, independently of the count-based foreground and background
        // reports.
        MonitorLiveActivity.sendActivityToMain(activity.javaClass.simpleName)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        appCount -= 1
        YKPocess.L.e("LiveProcessActivityListener", "onActivityStopped: appCount = $appCount")
        // Example: two started activities give 2. Stopping both brings it to 0, which reports 0,
        // so the next start reports 1.
        if (appCount == 0) {
            isBackground = true
            MonitorLiveActivity.sendActivityToMain(0)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    /**
     * Starts true so that the very first started activity is also reported as a foreground switch.
     */
    private var isBackground = true

    companion object
}
