/*
 * Watches a single activity through application-wide lifecycle callbacks and tells a
 * LifeCycleListener once when that activity stops or is destroyed. startMonitor replaces any
 * earlier watch. The page is held weakly, so the monitor does not keep it alive. After the first
 * stop the monitor unregisters itself, so later events of that page are ignored until startMonitor
 * runs again.
 */
package com.baidu.homework.activity.web.actions.audio2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Watches one page (activity) while it records: when the page stops (app to background, another
 * screen on top) the listener hears onActivityStop once. One page is watched at a time.
 */
object PageMonitor {

    private var pageRef: WeakReference<Activity>? = null
    private var listener: LifeCycleListener? = null
    private var application: Application? = null

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityStopped(activity: Activity) {
            if (activity === pageRef?.get()) {
                // The listener is read before stopMonitor clears it and called afterwards, so it
                // hears the event once and may start a new watch from inside onActivityStop.
                val l = listener
                stopMonitor()
                l?.onActivityStop()
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activity === pageRef?.get()) {
                val l = listener
                stopMonitor()
                l?.onActivityStop()
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    @JvmStatic
    fun startMonitor(activity: Activity, lifeCycleListener: LifeCycleListener) {
        stopMonitor()
        pageRef = WeakReference(activity)
        listener = lifeCycleListener
        application = activity.application
        application?.registerActivityLifecycleCallbacks(callbacks)
    }

    @JvmStatic
    fun stopMonitor() {
        application?.unregisterActivityLifecycleCallbacks(callbacks)
        application = null
        pageRef = null
        listener = null
    }
}
