/*
 * Sets the body text to the fixed label 离线课程 at size 18 in a fixed colour.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.TextAttr

/**
 * 正文内容属性
 */
internal object CourseTextAttr : (TextAttr) -> Unit {
    override fun invoke(attr: TextAttr) {
        attr.fontSize(18f)
        attr.text("离线课程")
        attr.color(0xDE000000)
    }
}
