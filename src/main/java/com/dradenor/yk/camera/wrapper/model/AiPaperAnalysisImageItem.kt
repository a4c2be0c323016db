package com.dradenor.yk.camera.wrapper.model

/**
 * One uploaded photo: its picture id on the server, its size, and the local copy it came from
 * (null when only the server copy is known).
 */
data class AiPaperAnalysisImageItem(
    val pid: String,
    val width: Int,
    val height: Int,
    val localPath: String? = null
)
