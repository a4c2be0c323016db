package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.ContainerAttr
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.velse
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.View
import model.LessonGroup

/**
 * 下载中: the sections still downloading, each a card with progress and state. Manage mode
 * selects cards for deletion; taps pause, resume or retry them through the native side.
 */
@Page("OfflineDownloadingList")
class OfflinePage2 : BasePager() {

    /** The manage button works while there is something downloading. */
    var isManaging by observable(false)

    var titleText by observable("管理")

    /** The downloading sections, as the native side passed them. */
    val pages by observableList<LessonGroup>()

    /** The same list, under the name the delete handler reads. */
    val lessonGroups: ObservableList<LessonGroup>
        get() = pages

    override fun created() {
        super.created()
        pages.addAll(downloadingGroupsOf(pageData.params.optJSONArray("offlineCourseGroupParams")))
        isManaging = pages.isNotEmpty()
    }

    /** The rows of the list. */
    fun offlineItems(): ObservableList<LessonGroup> = pages

    /** Truthy while not in manage mode: the space bar shows instead of the select bar. */
    fun offlineListContent(): Any? =
        dataCtx.acquireVar<StateVariable<OfflineListState>>("ins")?.get()?.hasEdit?.not()

    /** The "取消" click: leaves manage mode and clears the selection. */
    fun handleManageClick() {
        for (i in 0 until pages.size) {
            val item = pages[i]
            if (item.isSelected) {
                item.isSelected = false
                pages[i] = item
            }
        }
        titleText = "管理"
        val params = JSONObject()
        params.put("isShowButton", 0)
        acquireModule<NotifyModule>("KRNotifyModule").postNotify("managerLoadingClick", params)
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr(ColumnContainerAttr)
            View(ContentViewBuilder(ctx))
            vif(ListEmptyCondition(ctx), VifBuilder)
            velse(OfflineContentBuilder(ctx))
        }
    }

    companion object {
        /** Sections with their download state: status, id and progress next to the section fields. */
        fun downloadingGroupsOf(array: JSONArray?): List<LessonGroup> {
            val out = ArrayList<LessonGroup>()
            if (array == null) return out
            for (i in 0 until array.length()) {
                val json = array.optJSONObject(i) ?: continue
                val group = OfflinePage.convertToLessonGroup(json) ?: continue
                group.status = json.optInt("status")
                group.downloadId = json.optLong("downloadId")
                group.downloadProgress = json.optInt("progress")
                group.isPaused = json.optBoolean("isPaused")
                group.isDownloading = true
                out.add(group)
            }
            return out
        }
    }
}

/** The grey strip between the header and a list. */
internal object OfflineRootDivAttr : (com.tencent.kuikly.core.views.DivAttr) -> Unit {
    override fun invoke(attr: com.tencent.kuikly.core.views.DivAttr) {
        attr.height(4f)
        attr.backgroundColor(0xFFEDEFF0L)
    }
}

/** The text a space bar takes from its page's parameters. */
object OfflineTextFormatter {
    fun format(pageData: com.tencent.kuikly.core.pager.PageData): String = ActivityNavigator.pagerDataText(pageData)
}
