package com.dradenor.yike.mvp.people

/**
 * 功能描述 数字人sdk相关配置
 */
data class TxSdkConfig(
    val appId : String,
    val secretKey : String,
)
