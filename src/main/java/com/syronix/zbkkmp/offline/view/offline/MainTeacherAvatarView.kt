/*
 * Builds the main teacher's block inside a DivView: it applies the row attributes and adds an
 * avatar image first, then a nested view holding two text lines, the name from the list item and
 * the info text from TeacherInfo2.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import model.TeacherInfo2
import model.TeacherListItem

class MainTeacherAvatarView(
    private val mainTeacherListItem: TeacherListItem,
    private val teacherInfo: TeacherInfo2,
) : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        view.attr(OfflineAvatarRowAttr)
        view.Image(OfflineAvatarImage(mainTeacherListItem))
        view.View {
            attr(TeacherInfoColumnAttr)
            Text {
                attr(OfflineTeacherNameTextAttr(mainTeacherListItem))
            }
            Text {
                attr {
                    // Top margin differs per platform: Android, HarmonyOS, others
                    marginTop(if (pagerData.isAndroid) 1.0f else if (pagerData.isOhOs) 1.5f else 2.0f)
                    fontSize(10.0f)
                    text(teacherInfo.text)
                    color(0xFFFF9DA0A3)
                }
            }
        }
    }
}
