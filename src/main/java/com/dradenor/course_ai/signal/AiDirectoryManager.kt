package com.dradenor.course_ai.signal

import app.torvemex.cache.LiveRoomSignalInfo
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo.VideoDirectoryItem
import com.dradenor.course_ai.service.menu.AIDataManager
import logging.Logger

/**
 * The AI room's catalogue: loaded from the room data entering the room fetched, it keeps which
 * sections are unlocked and which one plays now, and restyles the rows (AIDataManager) on each
 * change. [realDirectoryList] is the flat list of sections (a chapter's sections in order).
 */
object AiDirectoryManager {
    private val log = Logger("AiDirectoryManager", true)

    var realDirectoryList: List<VideoDirectoryItem> = emptyList()
        private set

    private var isRustFullService = false

    fun init(courseId: Long, lessonId: Long, isRustFullService: Boolean) {
        this.isRustFullService = isRustFullService
        val tree = LiveRoomSignalInfo.get(courseId, lessonId).videoDirectoryNew ?: mutableListOf()
        AIDataManager.initData(tree.toMutableList())
        realDirectoryList = flatten(tree)
        AIDataManager.filterData()
        log.d("init", "目录: ${tree.size} 项, 小节 ${realDirectoryList.size}")
    }

    @JvmName("realDirectoryListOf")
    fun getRealDirectoryList(): List<VideoDirectoryItem> = realDirectoryList

    /** Marks the section of this interaction as the one playing now; returns the catalogue. */
    fun lightInteractItem(interactId: Long, from: String): List<VideoDirectoryItem> {
        var found = false
        for (item in realDirectoryList) {
            item.isExecute = item.interactId == interactId
            found = found || item.isExecute
        }
        log.d("lightInteractItem", "interactId=$interactId from=$from found=$found")
        AIDataManager.filterData()
        return AIDataManager.getOriginDirectoryList()
    }

    /** Unlocks the section of this interaction; returns the restyled catalogue. */
    fun unLockCatalogueList(interactId: Long): List<VideoDirectoryItem> {
        realDirectoryList.filter { it.interactId == interactId }
            .forEach { it.isUnlock = VideoDirectoryItem.UNLOCK_TYPE }
        AIDataManager.filterData()
        return AIDataManager.getOriginDirectoryList().toList()
    }

    fun release() {
        realDirectoryList = emptyList()
        AIDataManager.initData(mutableListOf())
    }

    private fun flatten(tree: List<VideoDirectoryItem>): List<VideoDirectoryItem> {
        if (tree.isEmpty()) return emptyList()
        return if (tree[0].type == 1) tree.flatMap { it.subDir ?: emptyList<VideoDirectoryItem>() } else tree.toList()
    }
}
