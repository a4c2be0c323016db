/*
 * Builds the clarity choices from the room's video address list and resolves play URLs, saving the
 * chosen clarity in DebugPrefs so later calls default to it. getDefUrls and getDefaultDefItem both
 * resolve through getDefinitionItem. That method ranks clarity strings from 1 to 3 and picks the
 * address item whose rank is nearest the requested one.
 */
package com.dradenor.course_ai.player

import app.torvemex.cache.LiveRoomSignalInfo
import prefs.DebugPrefs
import logging.Logger
import com.baidu.homework.common.utils.TextUtil
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import com.dradenor.course_ai.player.data.DefinitionListItem
import kotlin.math.abs

class AiDefinitionManager {

    companion object {

        /**
         * With a null or empty def, only the first item is selected. Otherwise every item whose
         * clarity equals def is selected, so an unmatched def leaves nothing selected.
         */
        fun getDefDataList(course: Long, lesson: Long, def: String?): ArrayList<DefinitionListItem>{
            L.e(TAG, "获取清晰度列表, course = $course, lesson = $lesson, def = $def")
            val defList = ArrayList<DefinitionListItem>()
            val videoInfo = LiveRoomSignalInfo.get(course, lesson)
            videoInfo.videoInfo.videoAddress.forEachIndexed { index, videoAddressItem ->
                val item = DefinitionListItem()
                item.definitionType = videoAddressItem.clarity
                item.title = getDefinitionName(videoAddressItem.clarity)
                if(TextUtil.isEmpty(def)) {
                    if (index == 0) {
                        item.isSelected = true
                    }
                }
                else {
                    if(def == videoAddressItem.clarity) {
                        item.isSelected = true
                    }
                }
                defList.add(item)
            }
            return defList
        }

        fun getDefUrls(course: Long, lesson: Long, def: String?): Array<String> {
            L.e(TAG, "获取url播放列表, course = $course, lesson = $lesson, def = $def")
            // A null or empty request falls back to the saved clarity, or to high if none is
            // saved.
            val currentDef = if (def.isNullOrEmpty()) {
                getSavedDef()
            } else {
                def
            }
            val item = getDefinitionItem(course, lesson, currentDef)
            // The resolved item's clarity is saved, not the requested one. For example, a request
            // for "ultra" with only high and standard available saves "high".
            saveDefinition(item.clarity)
            return item.urls.toTypedArray()
        }

        /*
          获取默认的播放item
         */
        fun getDefaultDefItem(course: Long, lesson: Long): LiveAiRoomInfo.VideoInfo.VideoAddressItem {
            L.e(TAG, "获取默认item, course = $course, lesson = $lesson")
            return getDefinitionItem(course, lesson, getSavedDef())
        }

        /**
         * An unrecognised clarity gets an empty title.
         */
        fun getDefinitionName(definitionType: String): String {
            return when (definitionType) {
                ULTRA_DEF -> "超清"
                HIGH_DEF -> "高清"
                STANDARD_DEF -> "标清"
                else -> ""
            }
        }

        /**
         * Null and unknown strings rank 3, the same as ultra.
         */
        private fun getClarityValue(def: String?): Int {
            return when (def) {
                "standard" -> 1
                "high" -> 2
                "ultra" -> 3
                else -> 3
            }
        }

        // Picks the item whose clarity is closest to the requested one, preferring the higher clarity on ties
        private fun getDefinitionItem(course: Long, lesson: Long, def: String?): LiveAiRoomInfo.VideoInfo.VideoAddressItem {
            val signInfo = LiveRoomSignalInfo.get(course, lesson)
            val addressList = signInfo.videoInfo.videoAddress
            // Returning here means the loop below always runs on at least one element.
            if (addressList.size == 0) {
                L.e(TAG, "空数据异常，返回空")
                return LiveAiRoomInfo.VideoInfo.VideoAddressItem()
            }
            val tagClarity = getClarityValue(def)
            var targetItem: LiveAiRoomInfo.VideoInfo.VideoAddressItem? = null
            var maxDiff = Integer.MAX_VALUE
            for (item in addressList) {
                // Example: the target is high (2) and the list is [standard, ultra]. Standard
                // gives diff -1 (abs 1) and is taken first. Ultra ties at abs 1 with diff +1, so
                // it replaces standard.
                val diff = getClarityValue(item.clarity) - tagClarity
                val abs = abs(diff)
                if (abs < maxDiff) {
                    L.e(TAG, "def = ${item.clarity}, diff = $diff, abs = $abs, 更新值和item，绝对值更小")
                    maxDiff = abs
                    targetItem = item
                } else if (abs == maxDiff && diff > 0) {
                    L.e(TAG, "def = ${item.clarity}, diff = $diff, abs = $abs, 更新值和item，清晰度更高")
                    maxDiff = abs
                    targetItem = item
                }
            }
            // This is non-null because the first element always passes abs < Integer.MAX_VALUE.
            return targetItem!!
        }


        private fun getSavedDef(): String {
            val saved = DebugPrefs.getString(DEFINITION_SAVE_KEY)
            L.e(TAG, "读取本地清晰度，保存值 = $saved")
            if (saved.isNullOrEmpty()) {
                L.e(TAG, "读取本地清晰度, 使用默认值 = $DEFAULT_DEFINITION")
                return DEFAULT_DEFINITION
            }
            return saved
        }

        private fun saveDefinition(save: String) {
            L.e(TAG, "保存清晰度，save = $save")
            DebugPrefs.putString(DEFINITION_SAVE_KEY, save)
        }

        private const val TAG = "AiDefinitionManager"
        private const val ULTRA_DEF = "ultra"
        private const val HIGH_DEF = "high"
        private const val STANDARD_DEF = "standard"

        /**
         * Used when DebugPrefs holds no saved clarity.
         */
        private const val DEFAULT_DEFINITION = HIGH_DEF
        private const val DEFINITION_SAVE_KEY = "DEFINITION_SAVE_KEY"

        private val L = Logger("play", true)
    }
}
