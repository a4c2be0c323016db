/*
 * `setData` styles the view from the description, falling back to #ff5a00 and 24, and shows the
 * description text. Each page-data refresh replaces that text with discountText. So a null or
 * empty discount hides the view even when the description had text.
 */
package com.dradenor.imp.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.dradenor.imp.ext.parseColor
import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.models.NativeData
import com.dradenor.imp.module.IImpModule
import com.dradenor.imp.util.ImpViewUtils

/** Discount line of the sell module: the page data's discount text, hidden while there is none. */
class SellDiscountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs), IImpModule {

    fun setData(component: ComponentItem) {
        val desc = component.propsData?.desc
        gravity = Gravity.CENTER
        setTextColor(parseColor(desc?.textColor ?: "#ff5a00"))
        textSize = ImpViewUtils.getTextSize(desc?.fontSize?.toFloat() ?: 24f)
        showText(desc?.text)
    }

    override fun refreshModuleData(pageData: NativeData.PageData) {
        showText(pageData.discountText)
    }

    private fun showText(s: String?) {
        text = s ?: ""
        // GONE is used rather than INVISIBLE, so the hidden line takes no space in the layout.
        visibility = if (s.isNullOrEmpty()) GONE else VISIBLE
    }
}
