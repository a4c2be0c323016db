package com.dradenor.imp.router

import com.dradenor.imp.models.IMPCommonData

/** What the host app tells IMP pages about itself and the user. */
data class AppInfo(
    val appName: String,
    val cuid: String,
    val appVersionCode: Int,
    val appVersionName: String,
    val uid: Long,
    val userAgent: String,
    val impCommonData: IMPCommonData?
)
