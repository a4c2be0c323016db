/*
 * Builds a row or column of child views from a WItem description, recreating all children on each
 * call. setData and setMarqueeData follow the same steps: clear children, set orientation from
 * flexDirection, apply processCommon, set horizontal padding and gravity from justifyContent, then
 * create one view per entry of item.s, chosen by its cType, through WidgetCreateUtil. The marquee
 * path also hands widgetData to the text, picture and label creators, and it has no cType 9
 * branch. getView returns the layout itself so callers can attach it through HWidget.
 */
package com.dradenor.imp.home.dynamic.component

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.dradenor.imp.ext.dp2PxDefault
import com.dradenor.imp.home.util.WidgetCreateUtil
import com.dradenor.imp.models.WItem

class HLinearWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseLinearWidget(context, attrs, defStyle), HWidget, IWidgetData, IMarqueeData {


    override fun setData(item: WItem) {
        // Clearing first makes each call a rebuild, so calling it again on a reused view does not
        // append duplicate children.
        removeAllViews()
        // flexDirection 1 gives a column; any other value gives a row.
        orientation = if (item.flexDirection == 1) VERTICAL else HORIZONTAL
        processCommon(item)
        // Only left and right padding come from the item; top and bottom are forced to 0.
        setPadding(item.paddingLeft.dp2PxDefault(), 0, item.paddingRight.dp2PxDefault(), 0)
        // justifyContent 1 packs children at the end, 2 and 3 centre them, and any other value
        // packs them at the start.
        val gravity = when(item.justifyContent){
            1 -> Gravity.END
            2,3 -> Gravity.CENTER
            else -> Gravity.START
        }
        setGravity(Gravity.CENTER_VERTICAL or gravity)
        item.s?.forEachIndexed { index, child ->
            // with justifyContent 3 the inner children share the free space
            val weight = if (item.justifyContent == 3 && index != 0 && index != item.s!!.lastIndex) {
                1f
            } else 0f
            // A cType with no branch here is skipped without adding a view.
            when(child.cType){
                2 -> {
                    addView(
                        WidgetCreateUtil.createTextWidget(
                            context,
                            2,
                            child,
                        ),
                    )
                }

                1 -> {
                    addView(
                        WidgetCreateUtil.createPicWidget(
                            context,
                            2,
                            child
                        )
                    )
                }

                4 -> {
                    addView(
                        WidgetCreateUtil.createLabel(
                            context,
                            2,
                            child,
                            weight,
                            marginPx = child.marginItem.dp2PxDefault()
                        )
                    )
                }

                6 -> {
                    addView(
                        WidgetCreateUtil.createPriceWidget(
                            context,
                            2,
                            child,
                            child.marginItem.dp2PxDefault()
                        )
                    )
                }

                // The avatar animator is the only creator here that is called with 1 instead of 2.
                9 -> {
                    addView(
                        WidgetCreateUtil.createAvatarAnimator(
                            context,
                            1,
                            child,
                        )
                    )
                }
            }
        }
    }

    override fun setMarqueeData(item: WItem, widgetData: Map<String, String>) {
        // Same rebuild as setData, but text, picture and label views are created with widgetData,
        // while price views get the same arguments as in setData.
        removeAllViews()
        orientation = if (item.flexDirection == 1) VERTICAL else HORIZONTAL
        processCommon(item)
        setPadding(item.paddingLeft.dp2PxDefault(), 0, item.paddingRight.dp2PxDefault(), 0)
        val gravity = when (item.justifyContent) {
            1 -> Gravity.END
            2, 3 -> Gravity.CENTER
            else -> Gravity.START
        }
        setGravity(Gravity.CENTER_VERTICAL or gravity)
        item.s?.forEachIndexed { index, child ->
            // with justifyContent 3 the inner children share the free space
            val weight = if (item.justifyContent == 3 && index != 0 && index != item.s!!.lastIndex) {
                1f
            } else 0f
            // There is no cType 9 branch here, so avatar entries are dropped in marquee mode.
            when (child.cType) {
                2 -> {
                    addView(
                        WidgetCreateUtil.createTextWidget(
                            context,
                            widgetData,
                            2,
                            child,
                        ),
                    )
                }

                1 -> {
                    addView(
                        WidgetCreateUtil.createPicWidget(
                            context,
                            widgetData,
                            2,
                            child
                        )
                    )
                }

                4 -> {
                    addView(
                        WidgetCreateUtil.createLabel(
                            context,
                            widgetData,
                            2,
                            child,
                            weight,
                            marginPx = child.marginItem.dp2PxDefault()
                        )
                    )
                }

                6 -> {
                    addView(
                        WidgetCreateUtil.createPriceWidget(
                            context,
                            2,
                            child,
                            child.marginItem.dp2PxDefault()
                        )
                    )
                }
            }
        }
    }


    override fun getView(): View = this
}
