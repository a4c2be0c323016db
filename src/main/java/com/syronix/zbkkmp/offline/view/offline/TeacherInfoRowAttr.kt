/*
 * Makes a div a horizontal row whose left offset depends on the assistants.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.DivAttr
import model.TeacherInfo2

class TeacherInfoRowAttr(
    private val teacherInfo: TeacherInfo2
) : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.flexDirectionRow()
        // A non-empty assistList gives 20; an empty one gives 0.
        attr.marginLeft(if (teacherInfo.assistList.size > 0) 20.0f else 0.0f)
    }
}
