/*
 * Fetches each model package of a config on one background thread, in list order, and reports once
 * on the main thread. fetch reuses a file already in the aitopic_model folder when its md5
 * matches. Otherwise it tries the main url and then each mirror, writing into a ".part" file that
 * takes the target's name only after it downloads and matches. The first package that no url
 * yields stops the run and goes to onFailed; otherwise onReady gets the files in packageList
 * order.
 */
package com.dradenor.yike.ai.teaching.service

import android.content.Context
import com.baidu.homework.common.utils.TextUtil
import com.dradenor.yike.ai.teaching.util.AiLogUtil
import com.dradenor.yike.mvp.people.AITopicDownloadConfig
import com.dradenor.yike.mvp.people.Resource
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.Executors

/**
 * Fetches the digital human's model packages into the app's files, one after another: each from
 * its url, else from its mirrors; a package with a digest must match it (md5 of the file). A
 * package already there and matching is kept. When all are there, [onReady] gets their files on
 * the main thread; when one can't be had, [onFailed] gets why.
 */
class AITopicModelDownloadServiceImpl(
    context: Context,
    private val onReady: (List<File>) -> Unit,
    private val onFailed: (String) -> Unit,
) : AITopicModelDownloadService {

    private val dir = File(context.filesDir, "aitopic_model")
    /**
     * A single thread runs two downloadModel calls one after the other, so they never write the
     * same .part file at the same time.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())

    override fun downloadModel(config: AITopicDownloadConfig) {
        executor.execute {
            val files = ArrayList<File>()
            for (resource in config.packageList) {
                val file = fetch(resource)
                if (file == null) {
                    // The package is named by pkgName, or by its url when pkgName is empty; the
                    // files fetched before it are not reported.
                    mainHandler.post { onFailed("package ${resource.pkgName.ifEmpty { resource.url }} unavailable") }
                    return@execute
                }
                files.add(file)
            }
            mainHandler.post { onReady(files) }
        }
    }

    private fun fetch(resource: Resource): File? {
        dir.mkdirs()
        // With no pkgName the file name is derived from the url by TextUtil.md5, so the same url
        // maps to the same file on each run.
        val name = resource.pkgName.ifEmpty { TextUtil.md5(resource.url) }
        val target = File(dir, name)
        if (target.isFile && matches(target, resource.digest)) {
            return target
        }
        // The main url comes first, then the mirrors in list order; mirror entries with no url are
        // skipped.
        val urls = listOf(resource.url) + resource.cdnUrlList.mapNotNull { it.url }
        for (url in urls) {
            val part = File(dir, "$name.part")
            if (download(url, part) && matches(part, resource.digest)) {
                // The stale target is removed so the checked .part file can take its name; a
                // failed rename falls through to the next url.
                target.delete()
                if (part.renameTo(target)) {
                    AiLogUtil.l.d(TAG, "model package $name from $url")
                    return target
                }
            }
            part.delete()
        }
        return null
    }

    private fun download(url: String, into: File): Boolean {
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 10000
            connection.readTimeout = 30000
            // Any status outside 200–299 counts as a failure without reading the body; for example
            // 404 / 100 gives 4.
            if (connection.responseCode / 100 != 2) {
                AiLogUtil.l.e(TAG, "$url HTTP ${connection.responseCode}")
                false
            } else {
                connection.inputStream.use { input -> into.outputStream().use { input.copyTo(it) } }
                true
            }
        } catch (e: Exception) {
            AiLogUtil.l.e(TAG, "$url failed: ${e.message}")
            false
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * An empty or missing digest accepts any file. Otherwise the file is hashed in 8 KB reads and
     * compared as hex ignoring case, so "AB12" and "ab12" both match.
     */
    private fun matches(file: File, digest: String?): Boolean {
        if (digest.isNullOrEmpty()) {
            return true
        }
        val md = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buf = ByteArray(8192)
            while (true) {
                val n = input.read(buf)
                if (n < 0) break
                md.update(buf, 0, n)
            }
        }
        val hex = md.digest().joinToString("") { "%02x".format(it) }
        return hex.equals(digest, ignoreCase = true)
    }

    fun release() {
        // Queued downloads are dropped and the running one is sent an interrupt.
        executor.shutdownNow()
    }

    companion object {
        private const val TAG = "AITopicModelDownload"
    }
}
