package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.directives.velse
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.View
import com.syronix.zbkkmp.base.BridgeRouter
import com.syronix.zbkkmp.offline.view.OfflineBottomSelect
import com.syronix.zbkkmp.offline.view.OfflineEmpty
import com.syronix.zbkkmp.offline.view.addListView
import model.LessonGroup

@Page("Offline_Course_Page")
class OfflinePage : BasePager() {

    private var pages: MutableList<LessonGroup> = mutableListOf()

    /**
     * 获取本地数据
     */
    override fun created() {
        super.created()
        installOfflinePlugin(acquireModule<OfflineListModule>(KR_MODULE_NAME))

        BridgeRouter.instance.logToCurrentPage("离线：【OfflinePage】页面开始初始化")

        val language: String = "JavaScript"
        val str =
            "$language\n火星链接\nhttps://activity.alpha.example?sss=sdfs&sdfsdf=ddddd&sdfs=sddd!\nNative\nhttps://activity.beta.example?ddd=wwwww&sdfs=sddd#\nh5\nhttps://activity.weixin.com?sss=sdfs\\"

        // 正则表达式匹配URL，并排除特殊字符
        val regex = "\\b(?:https?://|www\\.)[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]".toRegex(RegexOption.IGNORE_CASE)
        // 过滤非法字符，在最终返回之前一次性处理
        val urls = regex.findAll(str).map { matchResult ->
            matchResult.value.replace("[^-a-zA-Z0-9+&@#/%?=~_|.!;,]".toRegex(), "")
        }.distinct().toList()

        KLog.i("KMPPageLogPlugin", "Offline: " + urls.get(1))

        val jsonArray: JSONArray? = pageData.params.optJSONArray("offlineCourseGroupParams")
        val list = convertToLessonGroupList(jsonArray)
        if (list != null) {
            KLog.i("KMPPageLogPlugin", "Offline: list:" + list.size)
        }
        // The converter never returns null, so a missing or empty "offlineCourseGroupParams"
        // leaves pages empty, and body() then shows the empty view.
        pages = list?.toMutableList() ?: mutableListOf()
        // ts is a sorted copy ordered by sortKey(); pages keeps the input order, and the delete
        // handler reads pages, not ts.
        val ts = pages.sortedWith(PageItemComparator())
        val offline = StateVariable<List<LessonGroup>>(ts)
        dataCtx.addVar("offline", offline) {
            val item = calculateOfflineListState(it)
            item?.offlineItems
        }

        // The `!!` requires the "ins" variable to be registered before this point, or created()
        // throws.
        val ins = dataCtx.acquireVar<StateVariable<OfflineListState>>("ins")!!
        BridgeRouter.instance.logToCurrentPage("离线：【OfflinePage】更新数据")
        // Leaving edit mode here makes the bottom bar start in its spacer branch rather than the
        // selection bar.
        ins.update {
            it.hasEdit = false
            it.offlineItems = ts
        }
    }

    /**
     * Every compared element is cast to LessonGroup, so sorting any other type throws
     * ClassCastException.
     */
    class PageItemComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            return compareValues((a as LessonGroup).sortKey(), (b as LessonGroup).sortKey())
        }
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            // Only emptiness of pages picks the branch: zero groups shows OfflineVifEmptyBranch,
            // one or more shows the list page.
            vif({ ctx.pages.isEmpty() }, OfflineVifEmptyBranch)
            velse(OfflineListPageBuilder(ctx))
        }
    }

    /**
     * 列表与编辑态底部选择栏
     */
    class OfflineListPageBuilder(private val page: OfflinePage) : (ConditionView) -> Unit {
        override fun invoke(view: ConditionView) {
            with(view) {
                View(DivViewAttrBlock)

                List(ListBlock(page))

                // Spacer while not editing, selection bar while editing.
                vif({ page.dataCtx.acquireVar<StateVariable<OfflineListState>>("ins")!!.get().hasEdit.not() }) {
                    addListView(OfflineSpaceBlock)
                }

                velse {
                    OfflineBottomSelect {
                        event {
                            handlerSelect = {
                                BridgeRouter.instance.logToCurrentPage("tag5 hasSelectAll= $it")
                                val module = page.acquireModule("KRNotifyModule") as NotifyModule
                                val params = JSONObject()
                                if (it) {
                                    // 1 is sent when the bar reports true (select all), 2 when it
                                    // reports false.
                                    params.put("offlineAllClickParams", 1)
                                } else {
                                    params.put("offlineAllClickParams", 2)
                                }
                                module.postNotify("offlineLoadedAllClick", params)
                            }

                            // Only selected groups are sent, as one JSON string; with nothing
                            // selected the notification still goes out with an empty array.
                            handlerDelete = {
                                val pages = page.pages.filter { it.isSelected() }
                                val jsonArray = JSONArray()
                                for (item in pages) {
                                    jsonArray.put(item.deleteParam())
                                }
                                val module = page.acquireModule("KRNotifyModule") as NotifyModule
                                val params = JSONObject()
                                params.put("loadedPageDeleteParams", jsonArray.toString())
                                module.postNotify("loadedPageDelete", params)
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 空视图
     */
    object OfflineVifEmptyBranch : (ConditionView) -> Unit {
        override fun invoke(view: ConditionView) {
            view.OfflineEmpty {
                attr {
                    positionAbsolute()
                    right(0f)
                    left(0f)
                    // The top edge is offset by statusBarHeight plus 44, so a 24 status bar puts
                    // it at 68.
                    top(pagerData.statusBarHeight + 44)
                    bottom(0f)
                    justifyContentCenter()
                    alignItemsCenter()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun convertToLessonGroup(json: JSONObject): LessonGroup? {
            // Any exception while filling the group drops the whole group: null is returned and
            // the list converter skips it.
            try {
                // 创建 LessonGroup 实例
                val lessonGroup = LessonGroup.createInstance()
                // 设置 courseId
                lessonGroup.courseId = json.optString("courseId")
                // 设置 cellName
                lessonGroup.cellName = json.optString("cellName")
                // 设置 cellCount
                lessonGroup.cellCount = json.optInt("cellCount")
                // 设置 cellDownloadedCount
                lessonGroup.cellDownloadedCount = json.optInt("cellDownloadedCount")
                // 设置 downloadSuccessCount
                lessonGroup.downloadSuccessCount = json.optInt("downloadSuccessCount")
                // httpDomain
                lessonGroup.cellHttpDomain = json.optString("cellHttpDomain")
                // htmlDomain
                lessonGroup.cellHtmlDomain = json.optString("cellHtmlDomain")

                // 处理嵌套的 LessonItem 数组
                val lessonItemsJson = json.optJSONArray("lessonItems")
                lessonGroup.lessonItems = convertToLessonItemList(lessonItemsJson)

                return lessonGroup
            } catch (e: Exception) {
                KLog.e("KMPPageLogPlugin", "Error parsing JSONObject: ${e.message}")
                return null
            }
        }

        @JvmStatic
        fun convertToLessonItem(jsonObject: JSONObject?): LessonItem? {
            try {
                // 创建 LessonItem 实例
                val lessonItem = LessonItem.createInstance()
                // 处理 blockParameter
                val blockParameter = jsonObject?.optString("blockParameter") ?: ""

                KLog.i("KMPPageLogPlugin", "Offline: it.blockParameter:" + blockParameter)
                lessonItem.blockParameter = blockParameter

                // 设置 title
                val title = jsonObject?.optString("title") ?: ""
                lessonItem.title = title

                // 设置 localPath
                val localPath = jsonObject?.optString("localPath") ?: ""
                lessonItem.localPath = localPath

                // 设置 htmlParamsPath
                val htmlParamsPath = jsonObject?.optString("htmlParamsPath") ?: ""
                lessonItem.htmlParamsPath = htmlParamsPath

                KLog.i("KMPPageLogPlugin", "Offline: blockParameter:${blockParameter}, title:${title}, localPath:${localPath}, htmlParamsPath:${htmlParamsPath}")

                return lessonItem
            } catch (e: Exception) {
                KLog.e("KMPPageLogPlugin", "Error parsing JSONObject: ${e.message}")
                return null
            }
        }

        @JvmStatic
        fun convertToLessonItemList(jsonArray: JSONArray?): List<LessonItem> {
            val list = mutableListOf<LessonItem>()
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    val obj = jsonArray.optJSONObject(i)
                    // A non-object entry is only logged; it still goes on to produce an item with
                    // empty fields.
                    if (obj == null) {
                        KLog.i("KMPPageLogPlugin","Offline: 处理message:" + jsonArray.toString())
                    }
                    convertToLessonItem(obj)?.let {
                        KLog.i("KMPPageLogPlugin", "Offline: it.blockParameter:" + it.blockParameter)
                        list.add(it)
                    }
                }
            }
            return list
        }

        @JvmStatic
        fun convertToLessonGroupList(jsonArray: JSONArray?): List<LessonGroup> {
            val list = mutableListOf<LessonGroup>()
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    // At group level, entries that are not objects or fail to parse are skipped
                    // without a log.
                    jsonArray.optJSONObject(i)?.let { convertToLessonGroup(it) }?.let {
                        list.add(it)
                    }
                }
            }
            return list
        }
    }
}
