// Stand-in for Kuikly core (com.tencent.kuikly-open:core): not served by Maven Central.
package com.tencent.kuikly.core.base

import com.tencent.kuikly.core.pager.PageData

/** The layout and look one view asks for; the render host reads it (flex box, like Kuikly). */
class FlexStyle {
    var width = Float.NaN
    var height = Float.NaN
    var flex = 0f
    var flexDirectionRow = false
    var justifyCenter = false
    var alignItemsCenter = false
    var alignSelfCenter = false
    var absolute = false
    var left = Float.NaN
    var leftPercent = Float.NaN
    var top = Float.NaN
    var right = Float.NaN
    var bottom = Float.NaN
    val margin = floatArrayOf(0f, 0f, 0f, 0f)   // left, top, right, bottom
    val padding = floatArrayOf(0f, 0f, 0f, 0f)
    var backgroundColor: Long? = null
    var borderRadius = 0f
    var opacity = 1f
    var translateY = 0f
    var translateX = 0f
    var animation: Animation? = null
    var animationKey: Any? = null
    var visible = true

    fun reset() {
        width = Float.NaN; height = Float.NaN; flex = 0f; flexDirectionRow = false
        justifyCenter = false; alignItemsCenter = false; alignSelfCenter = false; absolute = false
        left = Float.NaN; leftPercent = Float.NaN; top = Float.NaN; right = Float.NaN; bottom = Float.NaN
        margin.fill(0f); padding.fill(0f); backgroundColor = null; borderRadius = 0f; opacity = 1f
        translateX = 0f; translateY = 0f; animation = null; visible = true
    }
}

/**
 * Kuikly's Attr hands each property to the native render view as it is set; this stub only records
 * the values in style, where the render host reads them.
 */
open class Attr : BaseObject() {
    internal var owner: DeclarativeBaseView<*, *>? = null

    val style = FlexStyle()

    val pagerData: PageData
        get() = owner!!.pagerData

    /** Back to defaults before the attribute blocks run again. */
    open fun resetValues() {
        style.reset()
    }

    fun size(width: Float, height: Float) {
        style.width = width
        style.height = height
    }

    fun width(width: Float) { style.width = width }
    fun height(height: Float) { style.height = height }
    fun flex(flex: Float) { style.flex = flex }
    fun flexDirectionRow() { style.flexDirectionRow = true }
    fun flexDirectionColumn() { style.flexDirectionRow = false }
    fun justifyContentCenter() { style.justifyCenter = true }
    fun justifyContentFlexStart() { style.justifyCenter = false }
    fun alignItemsCenter() { style.alignItemsCenter = true }
    fun alignItemsStretch() { style.alignItemsCenter = false }
    fun alignSelfCenter() { style.alignSelfCenter = true }

    fun allCenter() {
        justifyContentCenter()
        alignItemsCenter()
    }

    fun positionAbsolute() { style.absolute = true }

    fun absolutePosition(
        top: Float = Float.NaN,
        left: Float = Float.NaN,
        bottom: Float = Float.NaN,
        right: Float = Float.NaN,
    ) {
        style.absolute = true
        style.top = top
        style.left = left
        style.bottom = bottom
        style.right = right
    }

    fun left(value: Float) { style.left = value }
    fun left(value: Percentage) { style.leftPercent = value.percentage }
    fun top(value: Float) { style.top = value }
    fun right(value: Float) { style.right = value }
    fun bottom(value: Float) { style.bottom = value }

    fun marginLeft(value: Float) { style.margin[0] = value }
    fun marginTop(value: Float) { style.margin[1] = value }
    fun marginRight(value: Float) { style.margin[2] = value }
    fun marginBottom(value: Float) { style.margin[3] = value }
    fun paddingLeft(value: Float) { style.padding[0] = value }
    fun paddingTop(value: Float) { style.padding[1] = value }
    fun paddingRight(value: Float) { style.padding[2] = value }
    fun paddingBottom(value: Float) { style.padding[3] = value }

    fun backgroundColor(color: Long) { style.backgroundColor = color }
    fun backgroundColor(color: Color) { style.backgroundColor = color.hexColor }
    fun borderRadius(radius: Float) { style.borderRadius = radius }

    fun borderRadius(topLeft: Float, topRight: Float, bottomLeft: Float, bottomRight: Float) {
        // The four corners collapse into one radius, the largest: corners 4, 8, 0, 0 give 8 on
        // every corner, whereas Kuikly rounds each corner on its own.
        style.borderRadius = maxOf(topLeft, topRight, bottomLeft, bottomRight)
    }

    fun opacity(value: Float) { style.opacity = value }

    fun transform(translate: Translate) {
        style.translateX = translate.percentageX
        style.translateY = translate.percentageY
    }

    /** Changes of [value] animate over [animation]; the view reports animationCompletion after. */
    fun animation(animation: Animation, value: Any?) {
        style.animation = animation
        style.animationKey = value
    }

    fun visibility(visible: Boolean) { style.visible = visible }
}

open class ContainerAttr : Attr()

open class ComposeAttr : ContainerAttr()
