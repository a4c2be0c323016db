package com.baidu.homework.activity.web.actions.audio2.file

/** Kinds of local media files a page can refer to by localId: folder and file extension. */
enum class FileType(val dirName: String, val extension: String) {
    AUDIO("audio", "mp3"),
    VIDEO("video", "mp4"),
    IMAGE("image", "jpg");

    companion object {
        fun byDirName(name: String?): FileType? = values().firstOrNull { it.dirName == name }
    }
}
