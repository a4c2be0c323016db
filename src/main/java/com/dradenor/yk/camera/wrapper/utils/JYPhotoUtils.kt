package com.dradenor.yk.camera.wrapper.utils

import com.baidu.homework.base.BaseAppContext
import java.io.File

/**
 * Where the camera pages keep their photos: the app's cache, folder [DIR_NAME].
 */
object JYPhotoUtils {
    const val DIR_NAME = "jy_photo"

    /** The photo file of that name (jy_photo_<name>.jpg); its folder is made when missing. */
    @JvmStatic
    fun getPhotoFile(name: Int): File {
        val dir = File(BaseAppContext.getApplication().cacheDir, DIR_NAME)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, "jy_photo_$name.jpg")
    }
}
