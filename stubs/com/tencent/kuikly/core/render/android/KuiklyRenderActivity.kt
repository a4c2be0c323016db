// Stand-in for Kuikly's Android host (com.tencent.kuikly-open:core-render-android): not served by
// Maven Central. An Activity that opens a page by its @Page name and shows it with Android views.
package com.tencent.kuikly.core.render.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.manager.NativeModuleHandler
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.PageData
import com.tencent.kuikly.core.pager.Pager
import java.io.File
import java.util.zip.ZipFile

open class KuiklyRenderActivity : Activity() {
    var pager: Pager? = null
        private set
    var pageName: String = ""
        private set
    private lateinit var container: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        container = FrameLayout(this)
        setContentView(container)
        registerBuiltInModules()
        registerExternalModules()
        pageName = intent.getStringExtra(EXTRA_PAGE_NAME) ?: ""
        val data = intent.getStringExtra(EXTRA_PAGE_DATA)
        openPager(pageName, if (data.isNullOrEmpty()) JSONObject() else JSONObject(data))
    }

    /** Native modules of the app (the pages' createExternalModules counterparts). */
    protected open fun registerExternalModules() {}

    /** The parameters a page opened from another page gets; the app may add native data. */
    protected open fun pageDataFor(pageName: String, pageData: JSONObject): JSONObject = pageData

    /** Replaces the page with a fresh one of the same name and new parameters. */
    fun reloadPage(params: JSONObject) {
        closePager()
        openPager(pageName, params)
    }

    private fun openPager(name: String, params: JSONObject) {
        val pageClass = PageRegistry.find(name) ?: throw IllegalArgumentException("no @Page named $name")
        val page = pageClass.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        val metrics = resources.displayMetrics
        // The status bar height is fixed at 0 here, while Kuikly reports the device's real status
        // bar height to the page.
        val pageData = PageData(
            params = params,
            platform = "android",
            statusBarHeight = 0f,
            pageViewWidth = metrics.widthPixels / metrics.density,
            pageViewHeight = metrics.heightPixels / metrics.density,
        )
        val id = "page_" + (++nextPagerId)
        hosts[id] = this
        pager = page
        page.onRefreshed = { render() }
        BridgeManager.setCurrentPageId(id)
        page.onCreatePager(id, name, pageData)
        render()
    }

    private fun closePager() {
        pager?.let {
            hosts.remove(it.pagerId)
            it.onDestroyPager()
        }
        pager = null
        container.removeAllViews()
    }

    private fun render() {
        val page = pager ?: return
        val root = KRRenderer.render(page, this)
        if (root.parent == null) {
            container.removeAllViews()
            container.addView(root, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    override fun onResume() {
        super.onResume()
        pager?.let { BridgeManager.setCurrentPageId(it.pagerId) }
    }

    override fun onDestroy() {
        closePager()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_PAGE_NAME = "pageName"
        const val EXTRA_PAGE_DATA = "pageData"
        private var nextPagerId = 0
        private val hosts = HashMap<String, KuiklyRenderActivity>()

        fun createIntent(
            context: Context,
            pageName: String,
            pageData: JSONObject?,
            target: Class<out KuiklyRenderActivity> = KuiklyRenderActivity::class.java,
        ): Intent = Intent(context, target)
            .putExtra(EXTRA_PAGE_NAME, pageName)
            .putExtra(EXTRA_PAGE_DATA, pageData?.toString() ?: "{}")

        /** The activity showing a page, for native modules that act on it. */
        fun hostOf(pagerId: String): KuiklyRenderActivity? = hosts[pagerId]

        /** Every activity now showing a page. */
        fun allHosts(): List<KuiklyRenderActivity> = hosts.values.toList()

        private fun registerBuiltInModules() {
            if (BridgeManager.hasNativeModule("KRRouterModule")) return
            BridgeManager.registerNativeModule("KRRouterModule", NativeModuleHandler { pagerId, method, param, _ ->
                val host = hosts[pagerId] ?: return@NativeModuleHandler null
                // Only the openPage and closePage calls of the router are handled; any other
                // method name does nothing and returns null.
                when (method) {
                    "openPage" -> {
                        val json = JSONObject(param as String)
                        val name = json.optString("pageName")
                        val data = host.pageDataFor(name, json.optJSONObject("pageData") ?: JSONObject())
                        host.startActivity(createIntent(host, name, data, host.javaClass))
                    }
                    "closePage" -> host.finish()
                }
                null
            })
        }
    }
}

/**
 * Finds @Page classes at run time. Kuikly's KSP step writes this table at build time; here the
 * class files on the class path are searched for the annotation and only those are loaded.
 */
object PageRegistry {
    private var pages: Map<String, Class<out Pager>>? = null
    private val marker = "Lcom/tencent/kuikly/core/annotations/Page".toByteArray()

    fun find(name: String): Class<out Pager>? = all()[name]

    @Synchronized
    fun all(): Map<String, Class<out Pager>> {
        pages?.let { return it }
        val found = HashMap<String, Class<out Pager>>()
        val loader = PageRegistry::class.java.classLoader
        val roots = LinkedHashSet<File>()
        System.getProperty("java.class.path", "").split(File.pathSeparator).forEach { roots.add(File(it)) }
        // where the app's own classes were loaded from, when the class path names only a launcher
        try {
            PageRegistry::class.java.protectionDomain?.codeSource?.location?.toURI()?.let { roots.add(File(it)) }
        } catch (e: Exception) {
            // no code source: the class path alone is searched
        }
        for (root in roots) {
            val names = ArrayList<String>()
            if (root.isDirectory) {
                root.walkTopDown().filter { it.isFile && it.name.endsWith(".class") }.forEach { file ->
                    if (contains(file.readBytes())) {
                        names.add(file.relativeTo(root).path.removeSuffix(".class").replace(File.separatorChar, '.'))
                    }
                }
            } else if (root.isFile && root.name.endsWith(".jar") && root.name.contains("app")) {
                ZipFile(root).use { zip ->
                    for (e in zip.entries()) {
                        if (e.name.endsWith(".class") && contains(zip.getInputStream(e).readBytes())) {
                            names.add(e.name.removeSuffix(".class").replace('/', '.'))
                        }
                    }
                }
            }
            for (className in names) {
                val cls = try {
                    Class.forName(className, false, loader)
                } catch (e: Throwable) {
                    continue
                }
                if (!Pager::class.java.isAssignableFrom(cls)) continue
                @Suppress("UNCHECKED_CAST")
                for (page in cls.getAnnotationsByType(Page::class.java)) {
                    found[page.name] = cls as Class<out Pager>
                }
            }
        }
        pages = found
        return found
    }

    private fun contains(bytes: ByteArray): Boolean {
        outer@ for (i in 0..bytes.size - marker.size) {
            for (j in marker.indices) {
                if (bytes[i + j] != marker[j]) continue@outer
            }
            return true
        }
        return false
    }
}
