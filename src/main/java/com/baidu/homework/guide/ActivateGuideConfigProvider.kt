package com.baidu.homework.guide

import com.baidu.homework.bean.OCRGuideInfo

/**
 * The guide dialog texts last fetched by [GuideManager]; null until a fetch has given some.
 */
object ActivateGuideConfigProvider {
    @Volatile
    private var config: OCRGuideInfo.ActivateGuideConfig? = null

    fun getActivateGuideConfig(): OCRGuideInfo.ActivateGuideConfig? = config

    internal fun setActivateGuideConfig(config: OCRGuideInfo.ActivateGuideConfig?) {
        this.config = config
    }
}
