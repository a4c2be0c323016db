package com.dradenor.yike.lanvatia.util

import java.io.File

/**
 * Uploads a recording. The callback gets (success, message, url of the file when the way of
 * uploading gives one).
 */
interface IFileUploader {
    fun upload(file: File, params: Map<String, String>, callback: (Boolean, String, String?) -> Unit)
}
