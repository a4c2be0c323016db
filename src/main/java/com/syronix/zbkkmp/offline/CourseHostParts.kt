package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.views.DivAttr
import com.tencent.kuikly.core.views.ImageAttr
import com.tencent.kuikly.core.views.ListAttr
import com.syronix.zbkkmp.base.BridgeRouter
import com.syronix.zbkkmp.offline.view.offline.BaseModelAttr
import model.CourseItem

/** The 下载中 entry: a column holding one row. */
object ColumnLayoutAttr : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.flexDirectionColumn()
    }
}

/** The 下载中 row: icon, title, subtitle and arrow in a 60-high bar. */
object RowBarAttr : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.flexDirectionRow()
        attr.alignItemsCenter()
        // A height of 60 with 20 padding on top and bottom leaves exactly 20
        // for content, the height of the icon below.
        attr.height(60f)
        attr.paddingTop(20f)
        attr.paddingBottom(20f)
        attr.paddingLeft(20f)
        attr.paddingRight(20f)
    }
}

/** The folder icon of the 下载中 row. */
object ImageIconAttr : (ImageAttr) -> Unit {
    override fun invoke(attr: ImageAttr) {
        attr.size(20f, 20f)
        attr.src(ImageUri.commonAssets("mvp_off_down_dir.png"))
    }
}

/** The course list fills the height left and shows the page's grey. */
object ListStyleAttr : (ListAttr) -> Unit {
    override fun invoke(attr: ListAttr) {
        attr.flex(1.0f)
        attr.backgroundColor(0xFFEDEFF0)
    }
}

/** The courses of the download centre, for the list's loop. */
class SelectionListProvider(private val host: OfflineCourseHost) : () -> ObservableList<CourseItem> {
    override fun invoke(): ObservableList<CourseItem> = host.courseList()
}

/** Binds a course to its row. */
class ItemAttr(private val item: CourseItem) : (BaseModelAttr) -> Unit {
    override fun invoke(attr: BaseModelAttr) {
        attr.itemModel = item
    }
}

/** Tells the bottom bar how many courses are selected, after a tap on a course. */
class NotifyBottomOfflineAction(private val host: OfflineCourseHost) : () -> Unit {
    override fun invoke() {
        // The count is rebuilt from every item on each change, so it always matches the current
        // selection flags.
        var selectCount = 0
        val items = host.getCourseItems()
        for (item in items) {
            if (item.isSelected) {
                selectCount++
                BridgeRouter.logToCurrentPage("tag5 course hasSelected = ${item.name}")
            }
        }
        val param = JSONObject()
        param.put("selectCount", selectCount)
        param.put("hasSelectAll", selectCount == items.size)
        host.acquireModule<NotifyModule>("KRNotifyModule").postNotify("notifyBottomOffline", param)
    }
}
