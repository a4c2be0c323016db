/*
 * Fills a RelativeLayout with marquee child views built from a WItem and a widgetData map, one for
 * each entry of item.s, chosen by cType. Every call clears the previous children first, and
 * getView returns the layout itself.
 */
package com.dradenor.imp.home.dynamic.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.dradenor.imp.ext.dp2PxDefault
import com.dradenor.imp.home.util.WidgetCreateUtil
import com.dradenor.imp.models.WItem

class HMarqueeWidget @JvmOverloads constructor(context: Context, set: AttributeSet? = null, defStyle: Int = 0): RelativeLayout(context, set, defStyle), HWidget, IMarqueeData {

    /**
     * 添加数据
     * @param item WItem
     */
    override fun setMarqueeData(item: WItem, widgetData: Map<String, String>) {
        removeAllViews()
        // Vertical padding is always reset to 0; only left and right come from the item.
        setPadding(item.paddingLeft.dp2PxDefault(),0, item.paddingRight.dp2PxDefault(), 0)
        // Children are added in list order, which in a RelativeLayout also decides which one draws
        // on top when they overlap; unmatched cType values add nothing.
        item.s?.forEachIndexed { _ , child ->
            when(child.cType){
                // Price views are the only ones here created without widgetData.
                6 -> {
                    addView(WidgetCreateUtil.createPriceWidget(context, 1, child, child.marginItem.dp2PxDefault()))
                }

                2 -> {
                    addView(WidgetCreateUtil.createTextWidgetWrap(context, widgetData, 1, child))
                }

                1 -> {
                    addView(WidgetCreateUtil.createPicWidget(context, widgetData, 1, child))
                }

                4 -> {
                    addView(WidgetCreateUtil.createLabelWrap(
                        context,
                        widgetData,
                        1,
                        child,
                        marginPx = child.marginItem.dp2PxDefault()
                    ))
                }

                3 -> {
                    addView(WidgetCreateUtil.createSmallContainer(context, widgetData, 1, child))
                }
            }
        }
    }

    override fun getView(): View = this
}
