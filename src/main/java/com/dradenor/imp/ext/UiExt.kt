/*
 * Small view helpers: visibility toggles that skip redundant writes, padding and text setters,
 * paint-based bold and strikethrough, dp, px and sp conversions, and a blocking loading dialog.
 * Every helper that takes a nullable view treats null as a no-op.
 */
package com.dradenor.imp.ext

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dialog2.DialogFactory
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.baidu.homework.common.ui.dialog.core.AlertController
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier
import com.baidu.homework.common.ui.util.ScreenUtil
import com.dradenor.imp.R

fun Any.dp2px(dpValue: Float) = ScreenUtil.dp2px(dpValue)

fun gone(v: View?) {
    // Skips the assignment when the view is already gone.
    if (v != null && v.visibility == View.GONE) return
    v?.visibility = View.GONE
}

fun invisible(v: View?) {
    if (v != null && v.visibility == View.INVISIBLE) {
        return
    }
    v?.visibility = View.INVISIBLE
}

fun View.setPaddingHorizontal(dp: Int) {
    val px = ScreenUtil.dp2px(dp.toFloat())
    this.setPadding(
        px,
        this.paddingTop,
        px,
        this.paddingBottom
    )
}

/**
 * Empty or null text hides the view instead of showing a blank line.
 */
fun setRenderText(view: TextView?, text: String?) {
    if (view == null) return
    if (text.isNullOrEmpty()) {
        view.visibility = View.GONE
    } else {
        view.visibility = View.VISIBLE
        view.text = text
    }
}

fun Activity.waitingLoading(): Dialog? {
    val view = layoutInflater.inflate(R.layout.imp_layout_text_loading, null)
    val dialogUtil: DialogUtil = DialogFactory()
    try {
        // The dialog gets a transparent background and cannot be dismissed by touching outside it,
        // so the caller must dismiss the returned dialog. Any failure while building it returns
        // null.
        return dialogUtil
            .viewDialog(this)
            .view(view).modifier(object : BaseDialogModifier() {
                override fun customModify(
                    modifyCtrl: AlertController,
                    owner: View?
                ) {
                    super.customModify(modifyCtrl, owner)
                    owner?.setBackground(ColorDrawable(Color.TRANSPARENT))
                }
            })
            .canceledOnTouchOutside(false)
            .show()
    } catch (e: Throwable) {
        return null
    }
}

internal fun View.removeFromParentSafely() {
    try {
        (this.parent as? ViewGroup)?.removeView(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

@Suppress("DEPRECATION")
fun setZYBBold(view: TextView?) {
    // Bolding is simulated with a 1 px stroke on the paint instead of a bold typeface.
    // `setZYBNormal` undoes it by setting the stroke to 0.
    view?.paint?.style = Paint.Style.FILL_AND_STROKE
    view?.paint?.strokeWidth = 1f
}

@Suppress("DEPRECATION")
fun setZYBNormal(view: TextView?) {
    view?.paint?.style = Paint.Style.FILL_AND_STROKE
    view?.paint?.strokeWidth = 0f
}

fun setStrikethrough(view: TextView?) {
    // Replaces all paint flags, so any flags set earlier other than anti-aliasing are dropped.
    view?.paint?.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
}

fun visible(v: View?) {
    if (v != null && v.visibility == View.VISIBLE) return
    v?.visibility = View.VISIBLE
}

fun px2sp(context: Context, pxValue: Float): Int {
    val fontScale: Float = context.resources.displayMetrics.scaledDensity
    // Adding 0.5 rounds to the nearest integer. For example, 44 px at a scaled density of 3 gives
    // 14.67 + 0.5, which truncates to 15.
    return (pxValue / fontScale + 0.5f).toInt()
}

// Only Float and Int values are converted; any other number gives 0
fun Number.dp2px(): Int {
    return when (this) {
        is Float -> ScreenUtil.dp2px(this.toFloat())
        is Int -> ScreenUtil.dp2px(this.toFloat())
        else -> 0
    }
}
