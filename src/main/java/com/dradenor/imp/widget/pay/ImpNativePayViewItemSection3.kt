package com.dradenor.imp.widget.pay

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.homework.common.net.RecyclingImageView
import com.dradenor.imp.R

/**
 * One pay channel in the pay grid: icon, name, a check mark and a marketing hint; the bottom line
 * is shown only where rows follow.
 */
class ImpNativePayViewItemSection3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val imageView: RecyclingImageView
    val textView: TextView
    val checkBox: View
    val hintView: TextView
    private val bottomLine: View

    init {
        LayoutInflater.from(context).inflate(R.layout.imp_pay_item_section3, this)
        imageView = findViewById(R.id.imp_pay_item_icon)
        textView = findViewById(R.id.imp_pay_item_name)
        checkBox = findViewById(R.id.imp_pay_item_check)
        hintView = findViewById(R.id.imp_pay_item_hint)
        bottomLine = findViewById(R.id.imp_pay_item_bottom_line)
    }

    fun setBottomState(show: Boolean) {
        bottomLine.visibility = if (show) View.VISIBLE else View.GONE
    }
}
