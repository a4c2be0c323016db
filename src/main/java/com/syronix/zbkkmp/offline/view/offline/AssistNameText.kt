/*
 * Styles a TextView to show one assistant's name in small grey text.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.TextView
import model.TeacherListItem

class AssistNameText(
    private val assistListItem: TeacherListItem
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.attr {
            // Android gets no top margin; every other platform gets 3.
            marginTop(if (pagerData.isAndroid) 0.0f else 3.0f)
            fontSize(12.0f)
            text(assistListItem.name)
            color(0xFF626466)
        }
    }
}
