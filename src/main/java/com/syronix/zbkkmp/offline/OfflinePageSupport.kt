package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.pager.PageData

/**
 * Title of the offline course page: the course name the course page passes as
 * "fromKmpOfflineCoursePage", or 离线课程 when opened from elsewhere.
 */
fun kmpOfflineCoursePageFlag(pageData: PageData): String {
    val fromCoursePage = pageData.params.optString("fromKmpOfflineCoursePage")
    return if (fromCoursePage.isNotEmpty()) fromCoursePage else "离线课程"
}

/** Layout sizes of the current page. */
object layoutDimenProvider {
    fun safeAreaStatusBarHeight(): Float {
        val pager = PagerManager.getPagerOrNull(BridgeManager.getCurrentPageId()) ?: return 0f
        return pager.pageData.statusBarHeight
    }
}
