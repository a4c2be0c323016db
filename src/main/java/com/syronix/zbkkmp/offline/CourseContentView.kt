/*
 * Builds the body: a div that takes the remaining space and centres one text child styled by
 * CourseTextView.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Text

/**
 * 正文部分
 */
internal object CourseContentView : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        view.attr(FlexCenterAttr)
        view.Text(CourseTextView)
    }
}
