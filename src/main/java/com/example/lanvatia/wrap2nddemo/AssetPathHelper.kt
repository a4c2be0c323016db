package com.example.lanvatia.wrap2nddemo

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * Puts the engine's bundled files (assets) where a file path can reach them.
 */
object AssetPathHelper {

    /**
     * Copies the asset [name] into the output folder and returns its path. An existing copy is
     * kept unless [overwrite]. Returns "" when the asset can't be read.
     */
    @JvmStatic
    fun copyAsset(context: Context, name: String, overwrite: Boolean): String {
        val dir = getOutputDir(context) ?: return ""
        val target = File(dir, name)
        if (target.isFile && !overwrite) {
            return target.absolutePath
        }
        return try {
            context.assets.open(name).use { input ->
                target.outputStream().use { output -> input.copyTo(output) }
            }
            target.absolutePath
        } catch (e: IOException) {
            LanvatiaUtil.logger.e("AssetPathHelper", "copy $name failed: ${e.message}")
            target.delete()
            ""
        }
    }

    /** The engine's own folder in the app's files, made if missing; null when it can't be made. */
    @JvmStatic
    fun getOutputDir(context: Context): File? {
        val dir = File(context.filesDir, "lanvatia")
        if (!dir.isDirectory && !dir.mkdirs()) {
            return null
        }
        return dir
    }
}
