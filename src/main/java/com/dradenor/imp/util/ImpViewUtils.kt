/*
 * Converts style values into pixels by multiplying them by the display width divided by 7.2, then
 * applies the resulting sizes, margins and background color to views. getMargin and
 * updateLayoutParams take the width from DeviceHelper display metrics, while getRealWidth uses
 * ScreenUtil.getScreenWidth. updateLayoutParams installs a fresh RelativeLayout or LinearLayout
 * params object before it sets margins, so earlier params on the view are replaced.
 */
package com.dradenor.imp.util

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.baidu.homework.common.ui.util.ScreenUtil
import com.baidu.homework.common.utils.DeviceHelper
import com.dradenor.imp.ext.impLog
import com.dradenor.imp.models.Description
import com.dradenor.imp.models.Style

object ImpViewUtils {


    /**
     * 已7.2作为基准比例，求出百分比
     */
    // type 1: left margin, type 2: top margin
    fun getMargin(context: Context, style: Style?, type: Int = 1): Int {
        // On a 1080 px wide display each style unit is 150 px, so style.left 0.5 yields 75. A null
        // style, or a type other than 1 or 2, yields 0.
        val widthDp = (DeviceHelper.getDisplayMetrics(context).widthPixels) / 7.2f
        style?.let {
            if (type == 1) {
                return ((style.left ?: 0f) * widthDp).toInt()
            } else if (type == 2){
                return ((style.top ?: 0f) * widthDp).toInt()
            }
        }
        return 0
    }

    /**
     * 设置布局属性
     */
    fun setViewPrams(view: View?, integer: Int? = ViewGroup.LayoutParams.WRAP_CONTENT) {
        val layoutParms = view?.layoutParams
        // Passing null falls back to WRAP_CONTENT, and the width is always forced to MATCH_PARENT.
        layoutParms?.height = integer ?: ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParms?.width = ViewGroup.LayoutParams.MATCH_PARENT
        view?.layoutParams = layoutParms
    }

    /**
     * 将百分比转为实际大小
     */
    fun getRealWidth(percent: Float?): Float? {
        if (percent == null) return null
        // On a 1080 px screen, percent 2 gives 300f.
        val widthDp = ScreenUtil.getScreenWidth() / 7.2f
        return percent * widthDp
    }


    /**
     * 更新布局信息
     */
    // type 1: RelativeLayout params, type 2: LinearLayout params
    fun updateLayoutParams(
        targetView: View,
        type: Int,
        width: Int = RelativeLayout.LayoutParams.MATCH_PARENT,
        height: Int = RelativeLayout.LayoutParams.WRAP_CONTENT,
        style: Style? = null,
        description: Description? = null,
        marginLeft: Int = 0,
        marginTop: Int = 0,
        marginRight: Int = 0,
        marginBottom: Int = 0,
        isDebug: Boolean = false,
    ) {
        (targetView as? ImageView)?.let {
            // FIT_XY stretches the image to the computed box and ignores its aspect ratio.
            it.scaleType = ImageView.ScaleType.FIT_XY
        }
        val screenWidth = DeviceHelper.getDisplayMetrics(targetView.context).widthPixels
        val widthDp = screenWidth / 7.2f
        var finalHeight = height
        var finalWidth = width
        var realLeft = 0
        var realTop = 0
        style?.let {
            // A style width of 7.2 or 0 means full width, so the raw screen width is used. A null
            // width is not treated as full and scales to 0 px.
            val isWrapWidth = style.width == 7.2f || style.width == 0f
            if (!isWrapWidth) {
                finalWidth = ((style.width ?: 0f) * widthDp).toInt()
            } else {
                finalWidth = screenWidth
            }
            // A height of 0 keeps the height argument, while a null height is scaled as 0 and
            // gives 0 px.
            if (style.height != 0f) {
                finalHeight = ((style.height ?: 0f) * widthDp).toInt()
            }
            realLeft = ((style.left ?: 0f) * widthDp).toInt()
            realTop = ((style.top ?: 0f) * widthDp).toInt()
        }
        var startL = marginLeft
        var startT = marginTop
        // A non-zero argument takes priority. Zero falls back to the style offset, so an explicit
        // 0 cannot override a non-zero style offset.
        if (startT == 0) {
            startT = realTop
        }
        if (startL == 0) {
            startL = realLeft
        }
        description?.let {
            try {
                // Color.parseColor throws on an unrecognised string, and the empty catch then
                // leaves the background unchanged.
                description.bgColor?.let {
                    targetView.setBackgroundColor(Color.parseColor(it))
                }
            } catch (ex: Throwable) {
            }
        }
        // Any other type keeps the view's existing params, and those get margins only if they are
        // MarginLayoutParams.
        when (type) {
            1 -> {
                val params = RelativeLayout.LayoutParams(
                    finalWidth,
                    finalHeight
                )
                targetView.layoutParams = params
            }
            2 -> {
                targetView.layoutParams = LinearLayout.LayoutParams(
                    finalWidth,
                    finalHeight
                )
            }
        }
        if (isDebug) {
            impLog("finalHeight:${finalHeight}，finalWidth:${finalWidth},marginLeft:${startL},marginTop:${startT}")
            impLog(
                "margin: $startL, $startT, $marginRight, $marginBottom, $finalWidth, $finalHeight"
            )
        }
        (targetView.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
            startL,
            startT,
            marginRight,
            marginBottom,
        )
    }

    fun getTextSize(size: Float): Float {
        // Halves the size, for example 28f becomes 14f.
        return size * 0.5f
    }

}
