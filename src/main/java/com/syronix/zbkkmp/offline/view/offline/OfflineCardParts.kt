package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.DivAttr

/** The check box of a downloading card. */
typealias CheckBoxBuilder = OfflinePage.CheckBoxVif

/** The check box shows while the list is in manage mode. */
class CheckBoxCondition(private val page: OfflinePage) : () -> Any? {
    override fun invoke(): Any? = page.isManaging
}

/** A card row: check box, then the card. */
object OfflineViewAttr : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.flexDirectionRow()
        attr.alignItemsCenter()
    }
}

/** The title line of a course card: the subject badge over the start of the title. */
object OfflineTitleContainerAttr : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.flexDirectionRow()
    }
}

/** The badge before a course title. */
typealias OfflineTitleLeadingView = BadgeViewBlock

/** The name and info column beside the main teacher's avatar. */
val TeacherInfoColumnAttr: (DivAttr) -> Unit = OfflineTeacherInfoAttr
