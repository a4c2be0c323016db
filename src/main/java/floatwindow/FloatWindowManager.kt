/*
 * Keeps floating windows as system overlay windows in a map keyed by tag. Builder.show inflates
 * the layout into a FrameLayout root, adds it through WindowManager at a top-left offset, records
 * it, and attaches a touch listener that drags, snaps or clicks. Two separate flags hide a window,
 * one from hideWindow and one from the app going to the background; it shows only when both are
 * clear. An app-wide count of started activities, registered once with the first window, drives
 * the background flag.
 */
package floatwindow

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.PixelFormat
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import floatconfig.FloatLayoutType
import floatconfig.HybridPageListener

/**
 * Floating windows over the app (and other apps, with the overlay permission), found by tag.
 * A window is built with [newBuilder]: its layout, place, drag behaviour and callbacks, then
 * [Builder.show]. Windows on the FOREGROUND layer hide while the app is in the background.
 */
object FloatWindowManager {

    private const val TAG = "FloatWindowManager"

    /**
     * One shown window. root is the view WindowManager holds, and params is kept so drags and
     * snaps can change x and y in place.
     */
    private class FloatWindow(
        val tag: String,
        val root: FrameLayout,
        val params: WindowManager.LayoutParams,
        val windowManager: WindowManager,
        val layer: Int,
        val onClose: (() -> Unit)?
    ) {
        /**
         * Shown only when both flags are false; each path clears its own flag.
         */
        var hiddenByUser = false
        var hiddenByBackground = false
    }

    /**
     * Keeps insertion order, which closeWindow uses to find the last window. show removes a tag
     * before adding it again, so a reshown tag moves to the end.
     */
    private val windows = LinkedHashMap<String, FloatWindow>()
    private var lifecycleRegistered = false
    /**
     * Started activities across the app; 0 means the app is in the background.
     */
    private var startedActivities = 0

    /**
     * Uses the application context, so a window can outlive the activity that built it.
     */
    @JvmStatic
    fun newBuilder(context: Context): Builder = Builder(context.applicationContext ?: context)

    /** The content view of the window with this tag, or null when there is none. */
    @JvmStatic
    fun findWindow(tag: String): View? = windows[tag]?.root?.getChildAt(0)

    /**
     * Only the root view is hidden; the window stays added and keeps its place.
     */
    @JvmStatic
    fun hideWindow(tag: String) {
        val window = windows[tag] ?: return
        window.hiddenByUser = true
        window.root.visibility = View.GONE
    }

    @JvmStatic
    fun showWindow(tag: String) {
        val window = windows[tag] ?: return
        window.hiddenByUser = false
        // While the app is in the background for this window, it stays hidden; the return to the
        // foreground shows it.
        if (!window.hiddenByBackground) {
            window.root.visibility = View.VISIBLE
        }
    }

    /** Closes the window with this tag; without a tag, the window shown last. */
    @JvmStatic
    @JvmOverloads
    fun closeWindow(tag: String? = null) {
        // Returns quietly when there is no tag and no window.
        val key = tag ?: windows.keys.lastOrNull() ?: return
        val window = windows.remove(key) ?: return
        // removeView can throw when the view is not attached; the error is logged and onClose
        // still runs.
        try {
            window.windowManager.removeView(window.root)
        } catch (e: Exception) {
            Log.w(TAG, "remove $key: $e")
        }
        // Runs on every close, including the one show makes before it replaces a window with the
        // same tag.
        window.onClose?.invoke()
    }

    /**
     * Registers once per process. If the application context is not an Application, nothing is
     * registered and the next show tries again.
     */
    private fun register(context: Context) {
        if (lifecycleRegistered) return
        val app = context.applicationContext as? Application ?: return
        lifecycleRegistered = true
        // The activity that shows the first window started before these callbacks were registered.
        startedActivities = 1
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // Fires only on the step from 0 to 1, such as a return from the home screen.
                // Moving between activities goes from 1 to 2 and back, because the new activity
                // starts before the old one stops.
                startedActivities++
                if (startedActivities == 1) onAppForeground(true)
            }

            override fun onActivityStopped(activity: Activity) {
                // Clamped so more stops than counted starts cannot drive the count below 0.
                startedActivities = (startedActivities - 1).coerceAtLeast(0)
                if (startedActivities == 0) onAppForeground(false)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Acts only on FOREGROUND-layer windows; BACKGROUND and ALL_TIME windows keep their state.
     */
    private fun onAppForeground(foreground: Boolean) {
        for (window in windows.values) {
            if (window.layer != HybridPageListener.FOREGROUND) continue
            window.hiddenByBackground = !foreground
            window.root.visibility = if (foreground && !window.hiddenByUser) View.VISIBLE else View.GONE
        }
    }

    /** Callbacks of one window. */
    class Callbacks {
        /**
         * Set through Builder.registerCallback; each stays null until set.
         */
        internal var created: ((Boolean, String?, View?) -> Unit)? = null
        internal var touched: ((View, MotionEvent) -> Unit)? = null
        internal var clicked: ((View) -> Unit)? = null

        /** (success, error message, content view) once the window was added or failed. */
        fun onCreate(block: (Boolean, String?, View?) -> Unit) {
            created = block
        }

        fun onTouch(block: (View, MotionEvent) -> Unit) {
            touched = block
        }

        fun onClick(block: (View) -> Unit) {
            clicked = block
        }
    }

    class Builder internal constructor(private val context: Context) {
        /**
         * Windows that keep the default tag replace each other.
         */
        private var tag: String = "float_default"
        private var layer: Int = HybridPageListener.FOREGROUND
        private var draggable = true
        private var layoutType = FloatLayoutType.DEFAULT
        private var x = 0
        private var y = 0
        private var onClose: (() -> Unit)? = null
        /**
         * 0 means unset; show refuses to add a window without a layout.
         */
        private var layoutId = 0
        private var onLayout: ((View) -> Unit)? = null
        private val callbacks = Callbacks()

        fun setTag(tag: String) = apply { this.tag = tag }
        fun setLayer(layer: Int) = apply { this.layer = layer }
        fun setDraggable(draggable: Boolean) = apply { this.draggable = draggable }
        fun setLayoutType(type: FloatLayoutType) = apply { this.layoutType = type }
        fun setPosition(x: Int, y: Int) = apply { this.x = x; this.y = y }
        fun setOnClose(listener: (() -> Unit)?) = apply { this.onClose = listener }

        /** The window's layout; [onInflated] gets the content view before the window shows. */
        fun setLayout(layoutId: Int, onInflated: ((View) -> Unit)? = null) = apply {
            this.layoutId = layoutId
            this.onLayout = onInflated
        }

        /**
         * Runs the block on this builder's Callbacks, so several handlers can be set at once;
         * setting a handler again overwrites it.
         */
        fun registerCallback(block: Callbacks.() -> Unit) = apply { callbacks.block() }

        /** Adds the window; a window with the same tag is replaced. */
        fun show() {
            if (layoutId == 0) {
                callbacks.created?.invoke(false, "no layout", null)
                return
            }
            // Removes any window that has this tag, running its onClose.
            closeWindow(tag)
            try {
                val root = FrameLayout(context)
                // Inflated against the root without being attached, so the layout's own size
                // attributes are read as FrameLayout params.
                val content = LayoutInflater.from(context).inflate(layoutId, root, false)
                root.addView(content)
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // A wrap-content overlay that takes no focus, so keys stay with the app below.
                // FLAG_LAYOUT_NO_LIMITS lets the window reach past the screen edges.
                val params = WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT
                ).apply {
                    // With START or TOP gravity, x and y are offsets from the top-left corner,
                    // which drag and snap rely on.
                    gravity = Gravity.START or Gravity.TOP
                    this.x = this@Builder.x
                    this.y = this@Builder.y
                }
                // Registered before the layout callback, so findWindow(tag) already finds the
                // content while the callback fills it.
                windows[tag] = FloatWindow(tag, root, params, wm, layer, onClose)
                onLayout?.invoke(content)
                // Without the overlay permission, adding a TYPE_APPLICATION_OVERLAY window throws,
                // and the catch below reports the failure.
                wm.addView(root, params)
                // Lifecycle tracking starts only once a window was really added.
                register(context)
                attachTouch(root, content, params, wm)
                callbacks.created?.invoke(true, null, content)
            } catch (e: Exception) {
                Log.e(TAG, "show $tag failed", e)
                // Drops the record stored above, so a failed show leaves no entry behind.
                windows.remove(tag)
                callbacks.created?.invoke(false, e.message, null)
            }
        }

        private fun attachTouch(root: View, content: View, params: WindowManager.LayoutParams, wm: WindowManager) {
            // Movement within the slop counts as a click, not a drag.
            val slop = ViewConfiguration.get(context).scaledTouchSlop
            var downRawX = 0f
            var downRawY = 0f
            var startX = 0
            var startY = 0
            var moved = false
            // The gesture state lives in locals captured by this listener, one set per window.
            root.setOnTouchListener { v, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        downRawX = event.rawX; downRawY = event.rawY
                        // The drag starts from the window's current offset, so it moves the window
                        // relative to where it was.
                        startX = params.x; startY = params.y
                        moved = false
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.rawX - downRawX
                        val dy = event.rawY - downRawY
                        // Once past the slop, moved stays true for the rest of the gesture, so
                        // small later steps still move the window. With a slop of 16, a 10 px move
                        // does nothing, and a 20 px move sets x to startX + 20.
                        if (draggable && (moved || Math.abs(dx) > slop || Math.abs(dy) > slop)) {
                            moved = true
                            params.x = startX + dx.toInt()
                            params.y = startY + dy.toInt()
                            wm.updateViewLayout(root, params)
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        // A drag ends in snap, and only a gesture that never moved counts as a
                        // click.
                        if (moved) {
                            snap(root, params, wm)
                        } else {
                            callbacks.clicked?.invoke(content)
                        }
                    }
                }
                // Every event also goes to the touch callback, after the drag or click handling.
                callbacks.touched?.invoke(content, event)
                // Returning true keeps the root receiving the rest of the gesture after
                // ACTION_DOWN.
                true
            }
        }

        /**
         * Adds half the window's size to its top-left offset to find which half of the screen
         * holds its centre.
         */
        private fun snap(root: View, params: WindowManager.LayoutParams, wm: WindowManager) {
            val metrics = context.resources.displayMetrics
            when (layoutType) {
                FloatLayoutType.RESULT_HORIZONTAL -> {
                    // On a screen 1080 wide, a window 200 wide at x = 300 has its centre at 400 <
                    // 540, so x becomes 0; at x = 500 the centre is 600, so x becomes 880.
                    params.x = if (params.x + root.width / 2 < metrics.widthPixels / 2) 0
                    else metrics.widthPixels - root.width
                }
                FloatLayoutType.RESULT_VERTICAL -> {
                    // Same test on the vertical axis: a centre above the middle goes to the top
                    // edge, otherwise the window is placed at the bottom edge.
                    params.y = if (params.y + root.height / 2 < metrics.heightPixels / 2) 0
                    else metrics.heightPixels - root.height
                }
                // DEFAULT keeps the dropped place and skips the layout update.
                FloatLayoutType.DEFAULT -> return
            }
            wm.updateViewLayout(root, params)
        }
    }
}
