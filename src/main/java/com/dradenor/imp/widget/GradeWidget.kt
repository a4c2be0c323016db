/*
 * Each `initData` call first removes the old buttons, so calling it again does not stack a second
 * set. The buttons come from the component's gradeList, in the list's order, three to a row. The
 * button whose id equals the gradeId passed in is drawn orange with white text, and the others are
 * grey with dark text. A tap stores the tapped id in `selectedGradeId`, optionally logs it, and
 * then hands over to the action manager and the callback.
 */
package com.dradenor.imp.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.GridLayout
import android.widget.TextView
import com.dradenor.imp.ext.dp2px
import com.dradenor.imp.ext.setWidgetBgColor
import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.models.KeyInfo
import com.dradenor.imp.module.action.ExtraActionParam
import com.dradenor.imp.module.action.ImpModuleActionManager
import com.dradenor.imp.util.ImpStaticsUtils
import com.dradenor.imp.util.SingleClickFilter

/**
 * Grade choice of the grade dialog: one button per grade of the description, three a row, the
 * current one marked. Choosing one runs the action registered for "<uid>gradeId=<id>" and then
 * the given callback (which closes the dialog).
 */
class GradeWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GridLayout(context, attrs) {

    var selectedGradeId: String = ""
        private set

    fun initData(
        component: ComponentItem,
        gradeId: String,
        actionManager: ImpModuleActionManager,
        keyInfo: KeyInfo?,
        needLog: Boolean,
        impSellDiscountCallback: (() -> Unit)?
    ) {
        removeAllViews()
        columnCount = 3
        // This is set before the buttons are built, because each button compares its own id with
        // it to pick the marked style.
        selectedGradeId = gradeId
        val pad = 8.dp2px()
        setPadding(pad, pad, pad, pad)
        // Grades without an id are skipped. Missing props, desc or gradeList give an empty grid.
        component.propsData?.desc?.gradeList?.forEach { grade ->
            val id = grade.gradeId ?: return@forEach
            val button = TextView(context).apply {
                text = grade.gradeName
                gravity = Gravity.CENTER
                val selected = id == selectedGradeId
                setTextColor(if (selected) Color.WHITE else Color.parseColor("#333333"))
                setWidgetBgColor(if (selected) "#ff7a28" else "#f2f2f2", 16f)
                setPadding(pad, pad, pad, pad)
                tag = id
                setOnClickListener(SingleClickFilter {
                    // Only the field changes on a tap. The button colours stay as they were built.
                    selectedGradeId = id
                    if (needLog) {
                        // The log is sent before the action runs. It carries the tapped id as the
                        // gradeId field.
                        ImpStaticsUtils.statNlog("HTI_031", keyInfo, "gradeId", id)
                    }
                    // For example, uid "m1" and id "3" give the key "m1gradeId=3". The id also
                    // goes along as the action's gradeId param.
                    actionManager.invokeAction(
                        "${component.uid}gradeId=$id",
                        actionParam = ExtraActionParam(gradeId = id)
                    )
                    impSellDiscountCallback?.invoke()
                })
            }
            addView(button, LayoutParams().apply {
                // A width of 0 with a column weight of 1 shares each row evenly among the three
                // columns, so every button gets the same width whatever its text.
                width = 0
                columnSpec = spec(UNDEFINED, 1f)
                setMargins(pad, pad, pad, pad)
            })
        }
    }
}
