package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.views.CheckBox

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
internal fun ViewContainer<*, *>.addOfflineView(init: OfflineAdapterItem.() -> Unit) {
    addChild(OfflineAdapterItem(), init)
}

/** The round check box at the start of a selectable row. */
internal fun ViewContainer<*, *>.ListCheckboxView(isSelected: Boolean, size: Float, onCheckTap: () -> Unit) {
    CheckBox {
        attr {
            marginLeft(16f)
            marginTop(12f)
            size(size, size)
            checked(isSelected)
        }
        event {
            checkedDidChanged {
                onCheckTap()
            }
        }
    }
}
