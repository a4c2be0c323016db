/*
 * Loads an image from a WItem into an ImageFilterView with rounded corners, using Glide. setData
 * loads item.url directly, while setMarqueeData treats item.url as a key into widgetData and also
 * centre-crops the image and sizes the request from the item's width and height.
 */
package com.dradenor.imp.home.dynamic.component

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.bumptech.glide.Glide
import com.dradenor.imp.R
import com.dradenor.imp.ext.dp2PxDefault
import com.dradenor.imp.ext.replaceHManagerPlaceholders
import com.dradenor.imp.models.WItem

/**
 * 1、支持设置圆角
 *
 */
class HPictureWidget @JvmOverloads constructor(context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0) :
    ImageFilterView(context, set, defStyleAttr), HWidget, IWidgetData, IMarqueeData {

    override fun setData(item: WItem) {
        // An empty or null url returns before any change, so the view keeps whatever image and
        // rounding it already had.
        if (item.url.isNullOrEmpty()) {
            return
        }
        setRound(item.borderRadius.dp2PxDefault().toFloat())
        val activity = context as? Activity
        // Loading only happens when the context is a live Activity; any other context, such as an
        // application context, leaves the image unchanged.
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            Glide.with(context).load(item.url.replaceHManagerPlaceholders())
                .placeholder(R.drawable.common_uxc_placeholder_loading)
                .error(R.drawable.common_uxc_placeholder_loading).into(this)
        }
    }

    override fun setMarqueeData(item: WItem, widgetData: Map<String, String>) {
        if (item.url.isNullOrEmpty()) {
            return
        }
        setRound(item.borderRadius.dp2PxDefault().toFloat())
        val activity = context as? Activity
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            // If widgetData has no entry for the key, Glide is given a null model.
            Glide.with(context).load(widgetData[item.url]?.replaceHManagerPlaceholders())
                .centerCrop()
                .override(item.width.dp2PxDefault(), item.height.dp2PxDefault())
                .placeholder(R.drawable.common_uxc_placeholder_loading)
                .error(R.drawable.common_uxc_placeholder_loading).into(this)
        }
    }

    override fun getView(): View = this
}
