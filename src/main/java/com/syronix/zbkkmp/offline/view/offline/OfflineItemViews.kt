package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ViewContainer

/** A downloaded section row of the offline list. */
internal fun ViewContainer<*, *>.OfflineAdapterLoadedItem(init: OfflineListView.() -> Unit) {
    addChild(OfflineListView(), init)
}

/** A lesson row of the chapter choice. */
internal fun ViewContainer<*, *>.OfflineAdapterSelectDownItem(init: OfflineDownloadView2.() -> Unit) {
    addChild(OfflineDownloadView2(), init)
}

/** The "下载更多章节" row. */
fun ViewContainer<*, *>.DownloadMoreItem(init: OfflineDownloadView.() -> Unit) {
    addChild(OfflineDownloadView(), init)
}

/** A course row of the download centre. */
fun ViewContainer<*, *>.addOfflineView(init: OfflineAdapterItem.() -> Unit) {
    addChild(OfflineAdapterItem(), init)
}


/** A course row of the download centre, bound with [bindCourse]. */
fun ViewContainer<*, *>.OfflineCourseItem(init: OfflineAdapterItem.() -> Unit) {
    addChild(OfflineAdapterItem(), init)
}

fun BaseModelAttr.bindCourse(course: model.CourseItem) {
    itemModel = course
}

/** Called after a tap on the course row (its selection may have changed). */
fun TapEvent.onSelectChanged(handler: () -> Unit) {
    onTap(handler)
}
