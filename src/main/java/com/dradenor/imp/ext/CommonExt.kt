/*
 * Helpers for the soft keyboard, debug logging, colour parsing, rounded or gradient view
 * backgrounds, text styling and URL placeholder substitution. The background builders and the text
 * styler share a tolerance for bad input: a null or empty colour leaves the view untouched, and
 * parse errors either fall back to white or leave the current background in place. Dp sizes are
 * converted through the `Number.dp2px` extension. Placeholder substitution reads its values from
 * `HManager` at call time.
 */
package com.dradenor.imp.ext

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baidu.homework.base.BaseAppContext
import com.dradenor.imp.home.util.HManager

internal fun Activity.hideKeyboard() {
    // Falls back to the decor view so the keyboard can still be dismissed when nothing holds
    // focus.
    val view = currentFocus ?: window?.decorView
    if (view != null) {
        ContextCompat.getSystemService(this, InputMethodManager::class.java)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
        // Clearing focus after hiding keeps the focused field from showing the keyboard again.
        view.clearFocus()
    }
}

internal fun Activity.showKeyboard() {
    // Does nothing when no view has focus, since the input method needs a target view.
    currentFocus?.let {
        ContextCompat.getSystemService(this, InputMethodManager::class.java)?.showSoftInput(it, 0)
    }
}

internal fun impLog(msg: String, tag: String = "TTT") {
    // Logs at error level, but only when `BaseAppContext.isQaOrDebug()` returns true.
    if (BaseAppContext.isQaOrDebug()) Log.e(tag, msg)
}

internal fun parseColor(color: String?): Int {
    return try {
        Color.parseColor(color)
    } catch (e: Throwable) {
        // A null, empty or malformed string yields opaque white instead of an exception.
        Color.parseColor("#ffffff")
    }
}

internal fun View.setWidgetBgColor(
    color: String?,
    radius1: Float?, radius2: Float?,
    radius3: Float?, radius4: Float?
) {
    try {
        if (color.isNullOrEmpty()) return
        val gradientDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
            // A comma-separated value such as "#ff0000, #0000ff" becomes a left-to-right gradient,
            // with each part trimmed before parsing.
            if (color.contains(",")) {
                val split = color.split(",")
                colors = split.map {
                    Color.parseColor(it.trim())
                }.toIntArray()
            } else {
                // Here an unparsable single colour throws, and the catch leaves the existing
                // background unchanged.
                setColor(Color.parseColor(color))
            }
            // `GradientDrawable` takes an x and y radius for each corner, in the order top-left,
            // top-right, bottom-right, bottom-left. Each radius is repeated so every corner is
            // circular, and a null radius gives a square corner.
            cornerRadii = floatArrayOf(
                (radius1 ?: 0f).dp2px().toFloat(),
                (radius1 ?: 0f).dp2px().toFloat(),
                (radius2 ?: 0f).dp2px().toFloat(),
                (radius2 ?: 0f).dp2px().toFloat(),
                (radius3 ?: 0f).dp2px().toFloat(),
                (radius3 ?: 0f).dp2px().toFloat(),
                (radius4 ?: 0f).dp2px().toFloat(),
                (radius4 ?: 0f).dp2px().toFloat()
            )
        }
        background = gradientDrawable
    } catch (e: Throwable) {
    }
}

internal fun View.setWidgetBgColor(
    color: String?,
    radius: Float? = 0f,
) {
    try {
        if (color.isNullOrEmpty()) return
        val gradientDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
            if (color.contains(",")) {
                val split = color.split(",")
                colors = split.map {
                    Color.parseColor(it.trim())
                }.toIntArray()
            } else {
                // Unlike the four-radius overload, a bad single colour falls back to white here
                // instead of aborting.
                setColor(parseColor(color))
            }
            // A null radius becomes Int 0, which `dp2px` also accepts.
            cornerRadius = (radius ?: 0).dp2px().toFloat()
        }
        background = gradientDrawable
    } catch (e: Throwable) {
    }
}


internal fun Float?.dp2PxDefault(default: Float = 0f): Int {
    // A null receiver uses `default`, so `null.dp2PxDefault(4f)` converts 4 dp.
    return (this ?: default).dp2px()
}

internal fun TextView.setWidgetTextInfo(
    textStr: String?,
    colorStr: String?,
    size: Float?,
    style: Int?,
    isSingle: Boolean=false,
    maxLine: Int = 1,
    lineHeight:Float = 1f
) {
    //字体颜色
    if (colorStr != null && colorStr.isNotEmpty()) {
        // Colour and text are applied only when non-empty, so the view keeps its previous values
        // otherwise.
        setTextColor(parseColor(colorStr))
    }
    //字体大小
    setTextSize(size ?: 14f)
    //内容
    if (textStr != null && textStr.isNotEmpty()) {
        text = textStr
    }
    //粗细
    if (style == 1) {
        setZYBBold(this)
    } else {
        setZYBNormal(this)
    }
    impLog("WIDGET_MARQUEE textStr: $textStr, isSingle: $isSingle" + " maxLine $maxLine  lineHeight $lineHeight", "xktestad")
    setPadding(0, 0, 0, 0)
    // Resets any earlier extra spacing so repeated calls do not stack it.
    setLineSpacing(0f,1f)
    includeFontPadding = false
    if (isSingle) {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.END
        setMaxLines(1)
    } else {
        isSingleLine = false
        ellipsize = TextUtils.TruncateAt.END
        setMaxLines(maxLine)
    }
    if(lineHeight>1f){
        // Turns the line-height multiplier into extra pixels. With `lineHeight` 1.5 and a text
        // size of 40 px, each line gains 20 px.
        this.setLineSpacing(((lineHeight - 1.0) * this.textSize).toFloat(), 1f)
    }
}

internal fun String.replaceHManagerPlaceholders():String{
    try {
        val list = mapOf(
            Pair("{P}", HManager.p1),
            Pair("{Q}", HManager.p2),
            Pair("{X}", HManager.s1),
            Pair("{Y}", HManager.s2),
        )
        var realUrl = this
        // `{P}` takes precedence. If the string has both `{P}` and `{Q}`, only `{P}` is replaced,
        // and `{Q}` stays literal.
        if(realUrl.contains("{P}")){
            realUrl = realUrl.replace("{P}", list["{P}"] ?: "", false)
        }
        else if(realUrl.contains("{Q}")){
            realUrl = realUrl.replace("{Q}", list["{Q}"] ?: "",false)
        }
        if(realUrl.contains("{X}")){
            // The replacement ignores case, but the `contains` check does not, so a lower-case
            // `{x}` is replaced only when an exact `{X}` is also present.
            realUrl = realUrl.replace("{X}", list["{X}"] ?: "",true)
        }
        else if(realUrl.contains("{Y}")){
            realUrl = realUrl.replace("{Y}", list["{Y}"] ?: "",true)
        }
        return realUrl
    }catch (e:Throwable){
        return this
    }
}
