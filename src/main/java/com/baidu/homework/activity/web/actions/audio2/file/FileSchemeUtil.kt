package com.baidu.homework.activity.web.actions.audio2.file

import java.io.File

/**
 * Turns local media files into ids a page can hold ("zyblocal://audio/<name>") and back. Only
 * files in the app's media folders can be named this way.
 */
object FileSchemeUtil {

    const val SCHEME = "zyblocal://"

    /** The page id of a file in the folder of [type]. */
    @JvmStatic
    fun file2LocalId(file: File, type: FileType): String {
        val folder = File(FileManager.initFilePath(type)).canonicalFile
        val target = file.canonicalFile
        require(target.parentFile == folder) { "not a ${type.dirName} media file: $file" }
        return SCHEME + type.dirName + "/" + target.name
    }

    /** The file a page id names, or null when the id is malformed or the file is missing. */
    @JvmStatic
    fun localId2File(localId: String): File? {
        if (!localId.startsWith(SCHEME)) return null
        val rest = localId.substring(SCHEME.length)
        val slash = rest.indexOf('/')
        if (slash <= 0) return null
        val type = FileType.byDirName(rest.substring(0, slash)) ?: return null
        val name = rest.substring(slash + 1)
        if (name.isEmpty() || name.contains('/') || name.contains('\\') || name == "." || name == "..") return null
        val file = File(FileManager.initFilePath(type), name)
        return if (file.isFile) file else null
    }
}
