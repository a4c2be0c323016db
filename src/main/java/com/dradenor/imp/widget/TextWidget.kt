/*
 * `initViewAndData` keeps the description text as a template and shows it with the "{grade}" mark
 * taken out. Later, `refreshModuleData` fills the mark with the page's grade string. A missing
 * colour falls back to #333333, and a missing size falls back to 28 before
 * `ImpViewUtils.getTextSize` converts it.
 */
package com.dradenor.imp.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.dradenor.imp.ext.parseColor
import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.models.NativeData
import com.dradenor.imp.module.IImpModule
import com.dradenor.imp.module.action.ImpModuleActionManager
import com.dradenor.imp.util.ImpViewUtils
import com.dradenor.imp.util.SingleClickFilter

/**
 * Text component ("T"): the text of its description in its colour and size; a tap runs the
 * component's action. A "{grade}" in the text shows the page's current grade.
 */
class TextWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs), IImpModule {

    private var template: String = ""

    fun initViewAndData(component: ComponentItem, actionManager: ImpModuleActionManager) {
        val desc = component.propsData?.desc
        gravity = Gravity.CENTER_VERTICAL
        template = desc?.text ?: ""
        // Until page data arrives, the mark is dropped, so "{grade} course" shows " course".
        text = template.replace(GRADE, "")
        setTextColor(parseColor(desc?.textColor ?: "#333333"))
        textSize = ImpViewUtils.getTextSize(desc?.fontSize?.toFloat() ?: 28f)
        setOnClickListener(SingleClickFilter {
            // The action is looked up by the component's uid alone.
            actionManager.invokeAction(component.uid)
        })
    }

    override fun refreshModuleData(pageData: NativeData.PageData) {
        // Texts without the mark keep the text set at init. A null gradeStr fills the mark with
        // nothing.
        if (template.contains(GRADE)) {
            text = template.replace(GRADE, pageData.gradeStr ?: "")
        }
    }

    companion object {
        private const val GRADE = "{grade}"
    }
}
