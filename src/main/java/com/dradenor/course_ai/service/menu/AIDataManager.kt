/*
 * Assigns a numeric backgroundType to each entry of a video directory list, chosen from the
 * entry's own state and whether its neighbours have dotType 4. A caller stores entries with
 * initData, then filterData decides whether the stored list is itself a second-level list or a
 * first-level list whose subDir lists must each be processed. It hands each such list to
 * filterSecondData. That method sends every entry, by position, to the single, first, last or
 * middle rule, and those rules ask isStory about the neighbours. The object also holds
 * process-wide state: a lazily computed tablet flag and a show flag set through setShowCocos.
 */
package com.dradenor.course_ai.service.menu

import com.baidu.homework.base.BaseAppContext
import com.baidu.homework.livecommon.baseroom.RoomBaseActivity
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo.VideoDirectoryItem
import com.baidu.homework.livecommon.util.DensityUtils
import com.baidu.homework.livecommon.util.TeamConfig
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object AIDataManager {
    /**
     * Most methods first pass their arguments to PatchProxy.proxy along with this field. When the
     * returned result reports isSupported, the method returns at once, using that result where it
     * needs a value, and none of its own logic runs.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Holds the entries given to initData. They are the caller's own item objects, so the
     * backgroundType that filterData writes is seen by anyone else holding them.
     */
    private val originDirectoryList = mutableListOf<LiveAiRoomInfo.VideoDirectoryItem>()

    /**
     * 中间节点，根据前后节点决定背景
     */
    private fun filterCenterItem(
        it: LiveAiRoomInfo.VideoDirectoryItem,
        index: Int,
        list: MutableList<LiveAiRoomInfo.VideoDirectoryItem>,
    ) {
        if (PatchProxy.proxy(
                arrayOf(it, index, list),
                this,
                changeQuickRedirect,
                false,
                31157,
                arrayOf(
                    LiveAiRoomInfo.VideoDirectoryItem::class.java,
                    Integer.TYPE,
                    MutableList::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // pre and next are true only when that neighbour exists and has dotType 4. This item's own
        // dotType is not consulted.
        val pre = isStory(index - 1, list)
        val next = isStory(index + 1, list)
        // Each branch picks one of four codes from the (pre, next) pair. For example, an unlit
        // item with pre true and next false gets 18, and with both false gets 5.
        if (it.isExecute) {
            // 正在考试
            it.backgroundType = 19
            // An executing item gets the same codes as an unlocked item with the same isLight
            // value, so the two tables must be edited together.
            if (it.isLight == VideoDirectoryItem.LIGHT_YES) {
                // 满星情况下 根据前后变化
                if (pre) {
                    if (next) {
                        it.backgroundType = 9
                    } else {
                        it.backgroundType = 19
                    }
                } else {
                    if (next) {
                        it.backgroundType = 13
                    } else {
                        it.backgroundType = 6
                    }
                }
            } else {
                if (pre) {
                    if (next) {
                        it.backgroundType = 8
                    } else {
                        it.backgroundType = 18
                    }
                } else {
                    if (next) {
                        it.backgroundType = 12
                    } else {
                        it.backgroundType = 5
                    }
                }
            }

        } else {
            // 不在考试
            when (it.isUnlock) {
                // Locked items ignore isLight and take 7, 17, 11 or 4 for (pre, next) = (both, pre
                // only, next only, neither). If isUnlock matches neither constant, no branch runs
                // and backgroundType keeps its previous value.
                VideoDirectoryItem.LOCK_TYPE -> {
                    // 锁上
                    if (pre) {
                        if (next) {
                            it.backgroundType = 7
                        } else {
                            it.backgroundType = 17
                        }
                    } else {
                        if (next) {
                            it.backgroundType = 11
                        } else {
                            it.backgroundType = 4
                        }
                    }

                }
                VideoDirectoryItem.UNLOCK_TYPE -> {
                    // 解锁
                    if (it.isLight == VideoDirectoryItem.LIGHT_YES) {
                        // 满星情况下 根据前后变化
                        if (pre) {
                            if (next) {
                                it.backgroundType = 9
                            } else {
                                it.backgroundType = 19
                            }
                        } else {
                            if (next) {
                                it.backgroundType = 13
                            } else {
                                it.backgroundType = 6
                            }
                        }
                    } else {
                        if (pre) {
                            if (next) {
                                it.backgroundType = 8
                            } else {
                                it.backgroundType = 18
                            }
                        } else {
                            if (next) {
                                it.backgroundType = 12
                            } else {
                                it.backgroundType = 5
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * 第一个节点，根据后一个节点决定背景
     */
    private fun filterFirstItem(
        it: LiveAiRoomInfo.VideoDirectoryItem,
        index: Int,
        list: MutableList<LiveAiRoomInfo.VideoDirectoryItem>,
    ) {
        if (PatchProxy.proxy(
                arrayOf(it, index, list),
                this,
                changeQuickRedirect,
                false,
                31158,
                arrayOf(
                    LiveAiRoomInfo.VideoDirectoryItem::class.java,
                    Integer.TYPE,
                    MutableList::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Only the following neighbour is checked, because there is no entry before index 0. The
        // codes pair up as lit 19 or 3, unlit 18 or 2, and locked 17 or 1, with the second value
        // used when next is true.
        val next = isStory(index + 1, list)
        if (it.isExecute) {
            // 正在考试
            it.backgroundType = 19
            if (it.isLight == VideoDirectoryItem.LIGHT_YES) {
                it.backgroundType = 19
                if (next) {
                    it.backgroundType = 3
                }
            } else {
                it.backgroundType = 18
                if (next) {
                    it.backgroundType = 2
                }
            }
        } else {
            // 不在考试
            when (it.isUnlock) {
                // As in the middle rule, an isUnlock value outside both constants leaves
                // backgroundType unchanged.
                VideoDirectoryItem.LOCK_TYPE -> {
                    // 锁上
                    it.backgroundType = 17
                    if (next) {
                        it.backgroundType = 1
                    }
                }
                VideoDirectoryItem.UNLOCK_TYPE -> {
                    if (it.isLight == VideoDirectoryItem.LIGHT_YES) {
                        // 满星情况下 根据前后变化
                        it.backgroundType = 19
                        if (next) {
                            it.backgroundType = 3
                        }
                    } else {
                        it.backgroundType = 18
                        if (next) {
                            it.backgroundType = 2
                        }
                    }
                }
            }
        }
    }

    /**
     * 最后一个节点，根据前一个节点决定背景
     */
    private fun filterLastItem(
        it: LiveAiRoomInfo.VideoDirectoryItem,
        index: Int,
        list: MutableList<LiveAiRoomInfo.VideoDirectoryItem>,
    ) {
        if (PatchProxy.proxy(
                arrayOf(it, index, list),
                this,
                changeQuickRedirect,
                false,
                31156,
                arrayOf(
                    LiveAiRoomInfo.VideoDirectoryItem::class.java,
                    Integer.TYPE,
                    MutableList::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Only the preceding neighbour is checked. A lit executing last entry whose predecessor
        // has dotType 4 gets 16, and 13 otherwise; unlit gives 15 or 12, and locked gives 14 or
        // 11.
        val pre = isStory(index - 1, list)
        if (it.isExecute) {
            // 正在考试
            if (it.isLight == VideoDirectoryItem.LIGHT_YES) {
                it.backgroundType = 13
                if (pre) {
                    it.backgroundType = 16
                }
            } else {
                it.backgroundType = 12
                if (pre) {
                    it.backgroundType = 15
                }
            }
        } else {
            // 不在考试
            when (it.isUnlock) {
                VideoDirectoryItem.LOCK_TYPE -> {
                    // 锁上
                    it.backgroundType = 11
                    if (pre) {
                        it.backgroundType = 14
                    }
                }
                VideoDirectoryItem.UNLOCK_TYPE -> {
                    if (it.isLight == VideoDirectoryItem.LIGHT_YES) {
                        it.backgroundType = 13
                        if (pre) {
                            it.backgroundType = 16
                        }
                    } else {
                        it.backgroundType = 12
                        if (pre) {
                            it.backgroundType = 15
                        }
                    }
                }
            }
        }
    }

    /**
     * 上下都圆角
     */
    private fun filterOnlyOne(it: VideoDirectoryItem) {
        // With no neighbours, the code depends only on state: 3 lit, 2 unlit, 1 locked. These
        // equal the first-item codes used when next is true. This rule does not go through
        // PatchProxy.
        if (it.isExecute) {
            if (it.isLight == VideoDirectoryItem.LIGHT_YES) {
                it.backgroundType = 3
            } else {
                it.backgroundType = 2
            }
        } else {
            when (it.isUnlock) {
                VideoDirectoryItem.LOCK_TYPE -> {
                    it.backgroundType = 1
                }
                VideoDirectoryItem.UNLOCK_TYPE -> {
                    if (it.isLight == VideoDirectoryItem.LIGHT_YES) {
                        it.backgroundType = 3
                    } else {
                        it.backgroundType = 2
                    }
                }
            }
        }
    }

    /**
     * 二级菜单逻辑
     */
    private fun filterSecondData(list: MutableList<VideoDirectoryItem>) {
        if (PatchProxy.proxy(
                arrayOf(list),
                this,
                changeQuickRedirect,
                false,
                31155,
                arrayOf(MutableList::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // A single entry is both first and last, so it is handled before the loop; otherwise the
        // when below would send it to filterFirstItem.
        if (list.size == 1) {
            filterOnlyOne(list[0])
            return
        }
        // The for-in loop yields only elements, so index tracks position. i is read before the
        // increment so that each rule sees the element's own position.
        var index = 0
        for (it in list) {
            val i = index
            index++
            when (i) {
                // 0 is tested before list.size - 1, so with two entries index 0 is first, index 1
                // is last, and no entry is treated as middle. An empty list skips the loop
                // entirely.
                0 -> {
                    filterFirstItem(it, i, list)
                }
                list.size - 1 -> {
                    filterLastItem(it, i, list)
                }
                else -> {
                    filterCenterItem(it, i, list)
                }

            }
        }
    }

    /**
     * 是否上有内容或下有内容
     */
    private fun isStory(i: Int, list: MutableList<VideoDirectoryItem>): Boolean {
        val patchRet = PatchProxy.proxy(
            arrayOf(i, list),
            this,
            changeQuickRedirect,
            false,
            31159,
            arrayOf(Int::class.javaPrimitiveType, MutableList::class.java),
            Boolean::class.javaPrimitiveType
        )
        if (patchRet.isSupported) {
            return patchRet.result as Boolean
        }
        // Indices outside the list, such as -1 or size, count as having no neighbour. This lets
        // callers pass index - 1 and index + 1 without checking bounds.
        if (list.isEmpty() || i >= list.size || i < 0) {
            return false
        }
        // Only dotType 4 counts as content; any other value gives false.
        return list[i].dotType == 4
    }

    /**
     * null means not yet computed. isTablet() fills this in once and nothing here clears it, so
     * the first computed answer is reused for the life of the process.
     */
    private var isTablet: Boolean? = null

    /**
     * Plain flag with no PatchProxy path, read and written only through isShowCocos and
     * setShowCocos.
     */
    private var isShowCocos: Boolean = false

    private fun isTablet(): Boolean? {
        val patchRet = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            31151,
            arrayOf(),
            Boolean::class.javaObjectType
        )
        if (patchRet.isSupported) {
            return patchRet.result as Boolean?
        }
        // Both conditions must hold, so a tablet-sized device outside team mode gives false.
        if (isTablet == null) {
            isTablet =
                TeamConfig.isTeamMode() && DensityUtils.isTabletDevice(BaseAppContext.getApplication())
        }
        return isTablet
    }

    /**
     * Returns the backing list itself, not a copy, so edits by the caller change what filterData
     * processes next.
     */
    fun getOriginDirectoryList(): MutableList<VideoDirectoryItem> {
        return originDirectoryList
    }

    fun isPad(): Boolean {
        val patchRet = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            31152,
            arrayOf(),
            Boolean::class.javaPrimitiveType
        )
        if (patchRet.isSupported) {
            return patchRet.result as Boolean
        }
        // A null from isTablet(), which can only come from the proxy path, is treated as false.
        return isTablet() ?: false
    }

    fun initData(data: MutableList<VideoDirectoryItem>) {
        if (PatchProxy.proxy(
                arrayOf(data),
                this,
                changeQuickRedirect,
                false,
                31153,
                arrayOf(MutableList::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Clearing first makes repeated calls replace the entries rather than append to them. No
        // backgroundType is computed here, so filterData must be called afterwards.
        originDirectoryList.clear()
        originDirectoryList.addAll(data)
    }

    fun filterData() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                31154,
                arrayOf(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // With nothing stored, for example before any initData call, there is nothing to assign.
        if (originDirectoryList.isEmpty()) {
            return
        }
        try {
            // Only the first entry's type is checked. If it is 1, every entry is treated as first
            // level and only its subDir entries get backgroundType; the top-level entries
            // themselves are left unchanged.
            if (originDirectoryList[0].type != 1) {
                // 说明为二级目录，生成正确数据
                filterSecondData(originDirectoryList)
            } else {
                // 说明为一级目录
                for (item in originDirectoryList) {
                    // Each subDir is laid out on its own, so first, last and neighbour checks
                    // never cross from one entry's sub-list into another's.
                    filterSecondData(item.subDir)
                }
            }
        } catch (e: Exception) {
            // Any Exception raised while processing is logged and not rethrown. Entries handled
            // before it keep their new codes, and the remaining entries keep their old ones.
            RoomBaseActivity.L.e("filterData", "exception:$e")
        }
    }

    fun isShowCocos(): Boolean {
        return isShowCocos
    }

    /**
     * Only stores the value; nothing else in this object reads it apart from isShowCocos.
     */
    fun setShowCocos(isShow: Boolean) {
        isShowCocos = isShow
    }

}
