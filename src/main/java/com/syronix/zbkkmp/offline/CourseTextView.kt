/*
 * Delegates all text styling to CourseTextAttr; the view sets nothing else itself.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.TextView

/**
 * 正文内容视图
 */
internal object CourseTextView : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.attr(CourseTextAttr)
    }
}
