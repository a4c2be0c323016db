/*
 * Hosts a Flutter page inside a fragment activity and keeps that page's fragment attached across
 * the activity's lifecycle. onCreate copies the intent extras, picks the orientation and adds a
 * fragment tagged "flutterContent", which is built from those extras. A background cleaner can
 * later call remove() to detach the fragment, and onResume rebuilds the URL and re-adds the
 * fragment if it is missing. The get and put methods share one map of values and check that they
 * run on the main thread. On Android 8.0, orientation handling uses reflection for translucent
 * windows.
 */
package com.syronix.airclass.flutter.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.baidu.homework.activity.live.web.LiveHybridBackStageCleaner
import com.baidu.homework.base.BaseAppContext
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.utils.StatusBarHelper
import com.baidu.homework.common.utils.TextUtil
import com.baidu.homework.lib_flutter_android.R
import com.baidu.homework.livecommon.util.DensityUtils
import com.zbk.falcon_prepare_module.FalconFlutterBoostFragment
import com.syronix.airclass.flutter.utils.LoginFinishHelper
import com.syronix.airclass.flutter.utils.PageLoadingListener
import com.syronix.spi.provider.ServiceProvider
import com.syronix.spi.service.user.UserService
import com.dradenor.log.SLog
import com.dradenor.yike.mvp.util.L
import action.ActionRegistry
import com.baidu.homework.base.BaseApplication
import eventbus.EventBusHelper
import com.falcon_action_center.FalconActionCenter

open class YKFlutterBaseActivity : FragmentActivity(), LiveHybridBackStageCleaner.RemoveAction {
    companion object {
        /**
         * Set to true in onCreate and never reset in this class, so it reports whether any
         * instance has been created.
         */
        private var activityCreated: Boolean = false
        fun isActivityCreated() = activityCreated

        /**
         * Off the main thread this throws in QA or debug builds, and in other builds it only logs
         * the exception and returns.
         */
        private fun checkMainThread() {
            if (Thread.currentThread() != Looper.getMainLooper().thread) {
                val e = RuntimeException("Call NOT in main thread")
                if (BaseAppContext.isQaOrDebug()) {
                    throw e
                } else {
                    SLog.e("YKFlutterBaseActivity", e)
                }
            }
        }
    }

    /**
     * Registered with the event bus in onCreate and unregistered in onDestroy.
     */
    private val flutterLifecycle = LoginFinishHelper(this)
    /**
     * Holds the intent extras from onCreate onward; before that, getUrl returns null and the
     * fragment would get no arguments.
     */
    private var extras: Bundle? = null
    private var expectStatusBarColor: Int? = null
    private var resolvedUrl: String? = null
    /**
     * Created on the first put, so get returns null for every key until then.
     */
    private var params: MutableMap<String?, Any?>? = null
    private var builtUrl: String = ""
    private val contentView by lazy {
        PageLoadingListener(getUrl() ?: "", this, findViewById(R.id.flutterContent))
    }

    private fun trimQuery(s: String): String {
        return s.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().let { if (it.isNotEmpty()) it[0] else s }
    }

    private fun addFlutterFragment() {
        // The intent key is copied into the fragment's arguments under the key that the fragment
        // reads.
        if (intent.hasExtra("destroy_engine_with_activity")) {
            extras?.putBoolean("destroy_engine_with_fragment", intent.getBooleanExtra("destroy_engine_with_activity", false))
        }
        val flutterFragmentClass = YKFlutterBaseFragment::class.java
        FalconFlutterBoostFragment.FragmentBuilder(flutterFragmentClass)
            .build<YKFlutterBaseFragment>().apply { this.arguments = extras }
            .also {
                // commitAllowingStateLoss lets the add run even after state has been saved, where
                // commit would throw.
                supportFragmentManager
                    .beginTransaction()
                    .add(R.id.flutterContent, it, "flutterContent")
                    .commitAllowingStateLoss()
            }
    }

    private fun removeFlutterFragment() {
        val existing = supportFragmentManager.findFragmentByTag("flutterContent")
        L.i("YKFlutterBaseActivity", "removeFlutterFragment: (${getUrl()}) $existing")
        // Nothing is done if the fragment is absent or is already leaving.
        if (existing == null || !existing.isAdded || existing.isDetached || existing.isRemoving) return
        supportFragmentManager.beginTransaction().remove(existing).commitAllowingStateLoss()
    }

    /**
     * Returns true only when a new fragment had to be added, such as after remove() detached it.
     */
    private fun ensureFlutterFragment(): Boolean {
        LiveHybridBackStageCleaner.prepareFlutterEngine()
        val existing = supportFragmentManager.findFragmentByTag("flutterContent")
        if (existing != null) return false
        addFlutterFragment()
        return true
    }

    /**
     * 该方法用来修复android8.0版本检查异常问题
     */
    private fun fixOrientation(): Boolean {
        try {
            // Sets the private ActivityInfo's orientation to unspecified, and returns false if
            // reflection fails.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val o = field.get(this)
            (o as ActivityInfo).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 是否是透明的  避免出现java.lang.IllegalStateException: Only fullscreen activities can request orientation
     */
    private fun isTranslucentOrFloating(): Boolean {
        var isTranslucentOrFloating = false
        try {
            // Reads the internal Window styleable array and calls the hidden
            // isTranslucentOrFloating. Any failure leaves the result false.
            val styleableRes = Class.forName("com.android.internal.R\$styleable").getField("Window")[null] as IntArray
            val ta = obtainStyledAttributes(styleableRes)
            try {
                val m = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
                m.isAccessible = true
                isTranslucentOrFloating = m.invoke(null, ta) as Boolean
                m.isAccessible = false
            } finally {
                ta.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isTranslucentOrFloating
    }

    open fun setPageOrientation(): Boolean = true

    fun getDefaultStatusBarColor(): Int = resources.getColor(R.color.status_bar_default)

    /**
     * True when the window has the FLAG_FULLSCREEN bit set.
     */
    fun translucentFull(): Boolean = (window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0

    fun translucentStatusBar(): Boolean = true

    fun setStatusBarColor(color: Int): Boolean {
        // The colour is applied only outside fullscreen, and the return value tells whether it was
        // applied.
        if (!translucentFull()) {
            StatusBarHelper.setStatusBarColor(this, color)
            return true
        } else {
            return false
        }
    }

    fun getExpectStatusBarColor(): Int? = expectStatusBarColor ?: getDefaultStatusBarColor()

    fun buildUrl(): String {
        val url = getUrl() ?: ""
        val params = getUrlParams()
        val originUri = Uri.parse(url)
        val builder = Uri.Builder()
        builder.scheme(originUri.scheme)
        builder.authority(originUri.authority)
        if (params.isNotEmpty()) {
            for ((key, value) in params) {
                if (!TextUtil.isEmpty(key) && value != null) {
                    builder.appendQueryParameter(key, value.toString())
                }
            }
        }
        builtUrl = builder.build().toString()
        return builtUrl
    }

    fun getBuiltUrl(): String = builtUrl

    fun getUrl(): String? = extras?.getString("url")

    fun getUrlParams(): Map<String, Any?> {
        // Falls back to a new map when the "url_param" extra is missing or is not a map.
        val params = extras?.getSerializable("url_param") as? MutableMap<String, Any?> ?: HashMap()
        try {
            // If the user service lookup fails, the map is returned without isLogin.
            params["isLogin"] = ServiceProvider.get(UserService::class.java).isLogin
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return params
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Skips the request entirely on Android 8.0 for translucent windows when the target SDK is
        // above O. Any other exception from the platform is swallowed.
        if (BaseAppContext.isPrivacyAccepted() && applicationInfo.targetSdkVersion > Build.VERSION_CODES.O
            && Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) return
        try {
            super.setRequestedOrientation(requestedOrientation)
        } catch (ignore: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so that the activity's orientation is already unspecified
        // when the platform checks it.
        if (BaseAppContext.isPrivacyAccepted() && Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_flutter_new_activity)
        StatusBarHelper.setStatusBarTranslucent(this)
        flutterLifecycle.registerEventBus()
        StatisticsBase.onNlogStatEvent("PAGE_USER_CENTER_CREATED", "pageName", intent?.extras?.getString("url"))
        //页面创建，标记为true
        activityCreated = true
        val intent = intent
        if (setPageOrientation()) {
            // Landscape is used when the intent asks for it or the device is a pad. Otherwise the
            // orientation is portrait.
            if (intent?.getBooleanExtra("INPUT_NEED_LANDSCAPE", false) == true || DensityUtils.isPad(application)) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        extras = intent.extras
        // Must come after extras is set, because the fragment's arguments are that bundle.
        addFlutterFragment()
        // Lets the cleaner call remove() on this activity later.
        LiveHybridBackStageCleaner.addPageCleanAction(this, this)
    }

    override fun onPostResume() {
        super.onPostResume()
        StatusBarHelper.setStatusBarLightMode(this)
    }

    override fun onResume() {
        resolvedUrl = trimQuery(buildUrl())
        // Re-adds the fragment if the cleaner removed it while the activity was in the background.
        ensureFlutterFragment()
        super.onResume()
        // The check keeps repeated resumes from registering twice.
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this)
        }
        ActionRegistry.getInstance().onResume(this)
        getUrl()?.let {
            if (it.contains("settingPage")) {
                FalconActionCenter.getInstance(BaseApplication.getTopActivity())?.refresh(true)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        ActionRegistry.getInstance().onPause()
    }

    override fun remove() {
        // Once the activity is finishing or destroyed, the fragment is left in place.
        if (isDestroyed || isFinishing) {
            return
        }
        removeFlutterFragment()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun finish() {
        super.finish()
        // Cancels network requests tied to this activity. onDestroy does the same inside a try
        // block.
        Net.cancelByContextRef(this)
    }

    override fun onDestroy() {
        flutterLifecycle.unregisterEventBus()
        super.onDestroy()
        try {
            Net.cancelByContextRef(this)
        } catch (tr: Throwable) {
            tr.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Reads the shared map on the main thread only, and returns null when the map has not been
     * created.
     */
    operator fun get(key: String?): Any? {
        checkMainThread()
        return params?.get(key)
    }

    fun put(key: String?, value: Any?) {
        checkMainThread()
        if (params == null) params = HashMap()
        params?.put(key, value)
    }
}
