/*
 * A text view that styles itself from a WItem through setWidgetTextInfo and is start-aligned and
 * vertically centred in both modes. setData uses item.text as the text, while setMarqueeData uses
 * item.text as a key into widgetData.
 */
package com.dradenor.imp.home.dynamic.component

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dradenor.imp.ext.setWidgetTextInfo
import com.dradenor.imp.models.WItem

class HTextWidget @JvmOverloads constructor(context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0): AppCompatTextView(context, set, defStyleAttr), HWidget, IWidgetData, IMarqueeData {
    override fun setData(item: WItem) {
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
        setWidgetTextInfo(
            item.text,
            item.color,
            item.fontSize,
            item.isBold,
            true
        )
    }

    override fun setMarqueeData(item: WItem, widgetData: Map<String, String>) {
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
        setWidgetTextInfo(
            widgetData[item.text],
            item.color,
            item.fontSize,
            item.isBold,
            false,
            textLine = item.textLine ?: 1,
            lineHeight = item.lineHeight ?: 1f
        )
    }

    override fun getView(): View = this
}
