/*
 * Checks and requests the overlay permission. requestPermission answers at once when the
 * permission is already held. Otherwise it opens the system settings page for this package and
 * watches the app's activity lifecycle until the requesting activity returns or is destroyed, then
 * reports whether the permission is now held.
 */
package floatpermission

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import floatcallback.PermissionResultCallback

/**
 * The "draw over other apps" permission floating windows need.
 */
object FloatPermissionChecker {

    @JvmStatic
    fun hasPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    /**
     * Opens the system page for the permission; the callback hears the result when the user
     * comes back to the activity.
     */
    @JvmStatic
    fun requestPermission(activity: Activity, callback: PermissionResultCallback) {
        if (hasPermission(activity)) {
            callback.onResult(true)
            return
        }
        val app = activity.application
        // Hears every activity of the app but reacts only to the requesting one.
        val watcher = object : Application.ActivityLifecycleCallbacks {
            // Set on the first pause, so a resume that comes before the settings page covers the
            // activity does not answer early.
            private var left = false
            override fun onActivityPaused(a: Activity) {
                if (a === activity) left = true
            }

            override fun onActivityResumed(a: Activity) {
                if (a === activity && left) {
                    // Unregistered before answering, so the callback hears one result.
                    app.unregisterActivityLifecycleCallbacks(this)
                    callback.onResult(hasPermission(a))
                }
            }

            override fun onActivityDestroyed(a: Activity) {
                if (a === activity) {
                    app.unregisterActivityLifecycleCallbacks(this)
                    // Checked against the application, since the activity is going away; the
                    // callback still gets exactly one answer.
                    callback.onResult(hasPermission(app))
                }
            }

            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
        }
        app.registerActivityLifecycleCallbacks(watcher)
        try {
            activity.startActivity(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
            )
        } catch (e: Exception) {
            // When no activity can open the settings page, the watcher is removed and the answer
            // is false without waiting.
            app.unregisterActivityLifecycleCallbacks(watcher)
            callback.onResult(false)
        }
    }
}
