/*
 * Shows a price and its leading unit text from one WItem, in a ConstraintLayout inflated from
 * h_layout_price. The two text views are looked up once in init and restyled on each setData call.
 */
package com.dradenor.imp.home.dynamic.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dradenor.imp.R
import com.dradenor.imp.ext.setWidgetTextInfo
import com.dradenor.imp.models.WItem

class HPriceWidget @JvmOverloads constructor(context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, set, defStyleAttr), HWidget, IWidgetData {
    private val mTvUnitPre: TextView
    private val mTvPrice: TextView

    init {
        // Inflating with this as the root attaches the layout directly, so the findViewById calls
        // below can find its views.
        LayoutInflater.from(context).inflate(R.layout.h_layout_price, this)
        mTvUnitPre = findViewById(R.id.tv_unit_pre)
        mTvPrice = findViewById(R.id.tv_price)
    }

    override fun setData(item: WItem) {
        mTvPrice.setWidgetTextInfo(item.text, item.color, item.fontSize, item.isBold)
        // The unit text takes the item's icon fields, not its text fields.
        mTvUnitPre.setWidgetTextInfo(item.icon, item.iconColor, item.iconFontSize, item.iconIsBold)
    }

    override fun getView(): View = this

}
