package com.dradenor.yike.ai.teaching.service

import com.dradenor.yike.mvp.people.AITopicDownloadConfig

/**
 * Fetches the digital human's model packages.
 */
interface AITopicModelDownloadService {
    fun downloadModel(config: AITopicDownloadConfig)
}
