/*
 * Loads Typeface objects from the app's assets and keeps them in an LRU cache keyed by the asset
 * path with slashes turned into underscores, so repeated requests reuse one instance. init must
 * run first: it stores the application context and builds the cache, and until then lookups return
 * null and loads do not cache. loadFontFromPath records each key's real asset path in keyPaths
 * before inserting, because the cache's sizeOf reopens that asset to weigh the entry in kilobytes.
 * Every method first calls PatchProxy.proxy with changeQuickRedirect, and when the result reports
 * isSupported it returns that result instead of running its own body. release empties and drops
 * the cache and the context.
 */
package com.dradenor.course_ai.utils

import android.content.Context
import android.graphics.Typeface
import android.util.LruCache

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

import java.lang.ref.WeakReference

/**
 * 字体缓存工具类
 * 用于管理字体文件的缓存，避免重复加载
 */
object FontCacheUtil {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Null until init runs and again after release; every caller goes through ?. so a missing
     * cache yields null, 0 or no action instead of an exception.
     */
    private var typefaceCache: LruCache<String, Typeface>? = null
    /**
     * A weak reference to the application context, so this object never keeps a Context alive by
     * itself; the context getter returns null once it is cleared or collected.
     */
    private var mContextRef: WeakReference<Context>? = null
    /**
     * Maps a cache key such as fonts_a.ttf back to its asset path fonts/a.ttf, so that sizeOf can
     * reopen the file from the key alone.
     */
    private val keyPaths = HashMap<String, String>()
    /**
     * 5 * 1024 * 1024 = 5242880; initCache divides it by 1024, so the cache holds up to 5120
     * units, and sizeOf counts kilobytes.
     */
    private const val DEFAULT_CACHE_SIZE = 5 * 1024 * 1024

    /**
     * 初始化，保存 ApplicationContext 并创建缓存
     */
    fun init(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 31504, arrayOf<Class<*>>(Context::class.java), Void.TYPE).isSupported) {
            return
        }
        // Storing applicationContext rather than the given context avoids tying the cache to an
        // Activity; a second init call replaces the cache and drops earlier entries.
        mContextRef = WeakReference(context.applicationContext)
        initCache()
    }

    /**
     * 初始化缓存
     */
    private fun initCache() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 31506, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        typefaceCache = object : LruCache<String, Typeface>(DEFAULT_CACHE_SIZE / 1024) {
            override fun sizeOf(key: String, value: Typeface): Int {
                // LruCache calls sizeOf on every put, so this runs once for each font added.
                val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(key, value), this, changeQuickRedirect, false, 31517, arrayOf<Class<*>>(String::class.java, Typeface::class.java), Integer.TYPE)
                if (proxy.isSupported) {
                    return proxy.result as Int
                }
                // 估算Typeface的大小（KB）
                return try {
                    // Without a context the entry counts as 1 KB.
                    val assetManager = context?.assets ?: return 1
                    // Without a keyPaths entry the key itself is opened as an asset path.
                    val inputStream = assetManager.open(keyPaths[key] ?: key)
                    val available = inputStream.available()
                    inputStream.close()
                    // Integer division: a 40000-byte file counts as 39 KB and a file under 1024
                    // bytes counts as 0.
                    available / 1024 // 转换为KB
                } catch (e: Exception) {
                    e.printStackTrace()
                    1 // 默认1KB
                }
            }
        }
    }

    /**
     * 未初始化时抛出异常
     */
    private fun checkInit() {
        if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 31514, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported
            && context == null
        ) {
            throw IllegalStateException("FontCacheUtil has not been initialized. Call init() first.")
        }
    }

    /**
     * 添加到缓存
     */
    private fun addToCache(key: String, typeface: Typeface) {
        if (PatchProxy.proxy(arrayOf<Any?>(key, typeface), this, changeQuickRedirect, false, 31509, arrayOf<Class<*>>(
                String::class.java,
                Typeface::class.java
            ), Void.TYPE).isSupported
        ) {
            return
        }
        // put weighs the entry with sizeOf and evicts least recently used fonts while the total
        // exceeds 5120.
        typefaceCache?.put(key, typeface)
    }

    /**
     * 从缓存获取
     */
    fun getFromCache(fontName: String): Typeface? {
        val proxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(fontName),
            this,
            changeQuickRedirect,
            false,
            31508,
            arrayOf<Class<*>>(String::class.java),
            Typeface::class.java
        )
        return if (proxy.isSupported) {
            proxy.result as android.graphics.Typeface?
        } else {
            // fontName must be the cache key with underscores, not the asset path; returns null
            // before init or after release.
            typefaceCache?.get(fontName)
        }
    }

    /**
     * 从缓存移除
     */
    fun removeFromCache(fontName: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(fontName), this, changeQuickRedirect, false, 31510, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
            return
        }
        typefaceCache?.remove(fontName)
    }

    /**
     * 检查 assets/fonts 下的字体文件是否存在
     */
    fun fontExists(fontName: String): Boolean {
        val proxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(fontName),
            this,
            changeQuickRedirect,
            false,
            31515,
            arrayOf<Class<*>>(String::class.java),
            java.lang.Boolean.TYPE
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return try {
            // Only files under the fonts/ folder are checked, so pass the bare file name; returns
            // false if no context is available or the open fails.
            val inputStream = context?.assets?.open("fonts/$fontName") ?: return false
            inputStream.close()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 获取上下文
     */
    private val context: Context?
        get() {
            val proxy = PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                31505,
                arrayOfNulls<Class<*>>(0),
                Context::class.java
            )
            return if (proxy.isSupported) {
                (proxy.result as android.content.Context?)
            } else {
                // Null if init was never called, after release, or once the referent is collected.
                mContextRef?.get()
            }
        }

    /**
     * 从路径加载字体
     */
    fun loadFontFromPath(fontPath: String): Typeface? {
        val proxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(fontPath),
            this,
            changeQuickRedirect,
            false,
            31507,
            arrayOf<Class<*>>(String::class.java),
            Typeface::class.java
        )
        return if (proxy.isSupported) {
            proxy.result as android.graphics.Typeface?
        } else if (fontPath.isEmpty()) {
            null
        } else {
            // Example: fonts/a.ttf becomes fonts_a.ttf, so two paths differing only by / versus _
            // share one entry.
            val cacheKey = fontPath.replace("/", "_")
            // A cache hit returns the stored instance without touching assets.
            val bmf = getFromCache(cacheKey)
            if (bmf != null) return bmf
            try {
                val assetManager = context?.assets
                val typeface = Typeface.createFromAsset(assetManager, fontPath)
                // Must come before addToCache, because put calls sizeOf, which looks the path up
                // here.
                keyPaths[cacheKey] = fontPath
                // If initCache has not run, typefaceCache is null and the font is returned without
                // being cached.
                addToCache(cacheKey, typeface)
                typeface
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }


    /**
     * 清空缓存
     */
    fun clearCache() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 31511, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        typefaceCache?.evictAll()
    }

    /**
     * 获取缓存大小
     */
    val cacheSize: Int
        get() {
            val proxy: PatchProxyResult = PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                31513,
                arrayOfNulls<Class<*>>(0),
                Integer.TYPE
            )
            return if (proxy.isSupported) {
                proxy.result as Int
            } else {
                // LruCache.size() is the sum of sizeOf values, so this is an estimate in
                // kilobytes, not a count of fonts; 0 when the cache is null.
                typefaceCache?.size() ?: 0
            }
        }

    /**
     * 释放资源
     */
    fun release() {
        if (!PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                31512,
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            ).isSupported
        ) {
            // After this, init must be called again before fonts are cached or exists checks can
            // succeed.
            clearCache()
            typefaceCache = null
            mContextRef?.clear()
            mContextRef = null
        }
    }
}
