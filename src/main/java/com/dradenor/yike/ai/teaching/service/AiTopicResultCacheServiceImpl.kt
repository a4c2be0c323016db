package com.dradenor.yike.ai.teaching.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.dradenor.yk.camera.wrapper.cache.AiTopicResultMemoryCache
import com.syronix.airclass.services.`in`.ai.IAiTopicResultCacheService

/**
 * The AI topic's result cache: the photo question's result kept in memory by the camera pages.
 */
@Route(path = "/ai_teaching/aitopic_result_cache")
class AiTopicResultCacheServiceImpl : IAiTopicResultCacheService {
    override fun init(context: Context?) {
    }

    override fun clearAiTopicResult() {
        AiTopicResultMemoryCache.INSTANCE.clear()
    }
}
