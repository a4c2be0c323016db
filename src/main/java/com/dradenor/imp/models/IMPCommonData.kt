package com.dradenor.imp.models

/** The user's and device's common values that IMP pages and ad requests send. */
data class IMPCommonData(
    val appIdForImp: String,
    val platform: Int,
    val cityCode: Int,
    val localLatitude: String,
    val localLongitude: String,
    val gradeId: Int,
    val localAddr: String,
    val localPOI: String,
    val userId: String,
    val gradeName: String,
    val lastChangeGradeTime: Long,
    val eduYear: Int,
    val eduSystem: Int,
    val eduArea: String,
    val zybGroupIds: String,
    val lastCuidChangeTime: Long,
    val beforeGradeId: Int,
    val appInstallTime: Long,
    val webViewUserAgent: String,
    val appSource: String
)
