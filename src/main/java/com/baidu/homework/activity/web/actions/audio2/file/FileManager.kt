package com.baidu.homework.activity.web.actions.audio2.file

import com.dradenor.privacy.ContextHolder
import java.io.File
import java.util.UUID

/**
 * Folders of the media files pages record or pick: <app files>/hybrid_media/<type>.
 */
object FileManager {

    private const val ROOT = "hybrid_media"

    /** The folder for this type (created when missing). */
    @JvmStatic
    fun initFilePath(type: FileType): String {
        val dir = File(File(ContextHolder.getAppContext().filesDir, ROOT), type.dirName)
        checkPath(dir.absolutePath)
        return dir.absolutePath
    }

    /** Creates the folder when it does not exist. */
    @JvmStatic
    fun checkPath(path: String?) {
        if (path.isNullOrEmpty()) return
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
    }

    /** A new id for a file to record: unique, usable as a file name. */
    @JvmStatic
    fun generateLocalId(): String = UUID.randomUUID().toString().replace("-", "")
}
