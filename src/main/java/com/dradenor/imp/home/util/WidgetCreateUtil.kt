/*
 * Builds the home screen's dynamic widgets from WItem descriptions. Most factories follow one
 * order: construct the widget, size it against the parent width with
 * HImpViewUtils.updateHLayoutParams, then bind content. Content binding uses setData for a
 * standalone item, or setMarqueeData with a per-page string map when the widget sits inside a
 * marquee page. The marquee path is different: initMarqueeContainer sizes the flipper and sets its
 * interval and animations, then one full-size HMarqueeWidget per data map is added, and flipping
 * starts only after every page is in place.
 */
package com.dradenor.imp.home.util

import android.content.Context
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.dradenor.imp.R
import com.dradenor.imp.ext.dp2PxDefault
import com.dradenor.imp.ext.setWidgetBgColor
import com.dradenor.imp.home.dynamic.component.HAvatarAnimatorWidget
import com.dradenor.imp.home.dynamic.component.HDialogCloseWidget
import com.dradenor.imp.home.dynamic.component.HHotAreaWidget
import com.dradenor.imp.home.dynamic.component.HLabelWidget
import com.dradenor.imp.home.dynamic.component.HLinearWidget
import com.dradenor.imp.home.dynamic.component.HMarqueeContainer
import com.dradenor.imp.home.dynamic.component.HMarqueeWidget
import com.dradenor.imp.home.dynamic.component.HPictureWidget
import com.dradenor.imp.home.dynamic.component.HPriceWidget
import com.dradenor.imp.home.dynamic.component.HTextWidget
import com.dradenor.imp.home.dynamic.component.HTimerWidget
import com.dradenor.imp.models.WItem
import com.dradenor.imp.widget.view.EaseCubicInterpolator

/**
 * Holds no state, so any caller may use it from the UI thread. Every create method except
 * createMarqueeContainer returns a configured view that has not been added to a parent, and the
 * caller must attach it.
 */
object WidgetCreateUtil {

    /**
     * Sizes the widget to wrap its content. defaultHExpandDp is an Int here, unlike the Float of
     * the same name in createLabel, and it is passed on as the bottom-margin default with auto
     * expansion switched on.
     */
    fun createPriceWidget(
        context: Context,
        parentWidth: Int,
        item: WItem,
        defaultHExpandDp: Int = 0
    ): HPriceWidget {
        val widget = HPriceWidget(context)
        HImpViewUtils.updateHLayoutParams(
            widget,
            parentWidth,
            itemWidthStr = ViewGroup.LayoutParams.WRAP_CONTENT,
            data = item,
            defMarginBotDp = defaultHExpandDp,
            showAutoHExpandDp = true,
            wrap = true
        )
        widget.setData(item)
        return widget
    }

    /**
     * Overload for a standalone picture, bound from the item alone.
     */
    fun createPicWidget(context: Context, parentWidth: Int, item: WItem): HPictureWidget {
        val widget = HPictureWidget(context)
        HImpViewUtils.updateHLayoutParams(widget, parentWidth, data = item)
        widget.setData(item)
        return widget
    }

    /**
     * Marquee-page overload: the map supplies this page's values and is bound through
     * setMarqueeData instead of setData.
     */
    fun createPicWidget(
        context: Context,
        data: Map<String, String>,
        parentWidth: Int,
        item: WItem
    ): HPictureWidget {
        val widget = HPictureWidget(context)
        HImpViewUtils.updateHLayoutParams(widget, parentWidth, data = item)
        widget.setMarqueeData(item, data)
        return widget
    }

    /**
     * Uses the parent-driven width, and the item's own marginItem, converted by dp2PxDefault,
     * becomes the default bottom margin.
     */
    fun createTextWidget(context: Context, parentWidth: Int, item: WItem): HTextWidget {
        val widget = HTextWidget(context)
        HImpViewUtils.updateHLayoutParams(
            widget,
            parentWidth,
            data = item,
            defMarginBotDp = item.marginItem.dp2PxDefault()
        )
        widget.setData(item)
        return widget
    }

    /**
     * Differs from the next overload only in width. It uses wrap_content with wrap set, so the
     * text takes only the width it needs, and auto split is still on.
     */
    fun createTextWidgetWrap(
        context: Context,
        data: Map<String, String>,
        parentWidth: Int,
        item: WItem
    ): HTextWidget {
        val widget = HTextWidget(context)
        HImpViewUtils.updateHLayoutParams(
            widget,
            parentWidth,
            itemWidthStr = ViewGroup.LayoutParams.WRAP_CONTENT,
            data = item,
            defMarginBotDp = item.marginItem.dp2PxDefault(),
            isAutoSplit = true,
            wrap = true
        )
        widget.setMarqueeData(item, data)
        return widget
    }

    /**
     * Keeps the default width from updateHLayoutParams and turns on auto split for marquee text.
     */
    fun createTextWidget(
        context: Context,
        data: Map<String, String>,
        parentWidth: Int,
        item: WItem
    ): HTextWidget {
        val widget = HTextWidget(context)
        HImpViewUtils.updateHLayoutParams(
            widget,
            parentWidth,
            data = item,
            defMarginBotDp = item.marginItem.dp2PxDefault(),
            isAutoSplit = true,
        )
        widget.setMarqueeData(item, data)
        return widget
    }

    /**
     * Margin and expansion arguments go straight through to updateHLayoutParams, so a call with no
     * extras gets zero margin and no auto expansion.
     */
    fun createLabel(
        context: Context,
        parentWidth: Int,
        item: WItem,
        defaultHExpandDp: Float = 0f,
        showAutoHExpandDp: Boolean = false,
        defMarginBotDp: Int = 0
    ): HLabelWidget {
        val widget = HLabelWidget(context)
        HImpViewUtils.updateHLayoutParams(
            widget,
            parentWidth,
            data = item,
            defMarginBotDp = defMarginBotDp,
            defaultHExpandDp = defaultHExpandDp,
            showAutoHExpandDp = showAutoHExpandDp
        )
        widget.setData(item)
        return widget
    }

    /**
     * Same layout as the item-only label, but content comes from the marquee page map.
     */
    fun createLabel(
        context: Context,
        data: Map<String, String>,
        parentWidth: Int,
        item: WItem,
        defaultHExpandDp: Float = 0f,
        showAutoHExpandDp: Boolean = false,
        defMarginBotDp: Int = 0
    ): HLabelWidget {
        val widget = HLabelWidget(context)
        HImpViewUtils.updateHLayoutParams(
            widget,
            parentWidth,
            data = item,
            defMarginBotDp = defMarginBotDp,
            defaultHExpandDp = defaultHExpandDp,
            showAutoHExpandDp = showAutoHExpandDp
        )
        widget.setMarqueeData(item, data)
        return widget
    }

    /**
     * Wrap-content variant of the marquee label; the extras are handled exactly as in the other
     * label overloads.
     */
    fun createLabelWrap(
        context: Context,
        data: Map<String, String>,
        parentWidth: Int,
        item: WItem,
        defaultHExpandDp: Float = 0f,
        showAutoHExpandDp: Boolean = false,
        defMarginBotDp: Int = 0
    ): HLabelWidget {
        val widget = HLabelWidget(context)
        HImpViewUtils.updateHLayoutParams(
            widget,
            parentWidth,
            itemWidthStr = ViewGroup.LayoutParams.WRAP_CONTENT,
            data = item,
            defMarginBotDp = defMarginBotDp,
            defaultHExpandDp = defaultHExpandDp,
            showAutoHExpandDp = showAutoHExpandDp,
            wrap = true
        )
        widget.setMarqueeData(item, data)
        return widget
    }

    /**
     * Plain sizing from the item, then setData.
     */
    fun createTimerWidget(context: Context, parentWidth: Int, item: WItem): HTimerWidget {
        val widget = HTimerWidget(context)
        HImpViewUtils.updateHLayoutParams(
            widget,
            parentWidth,
            data = item
        )
        widget.setData(item)
        return widget
    }

    fun createSmallContainer(context: Context, parentWidth: Int, item: WItem): HLinearWidget {
        val container = HLinearWidget(context)
        HImpViewUtils.updateHLayoutParams(
            container,
            parentWidth,
            data = item
        )
        container.setData(item)
        return container
    }

    /**
     * Marquee-page form of the small container; it takes no width or margin extras.
     */
    fun createSmallContainer(
        context: Context,
        data: Map<String, String>,
        parentWidth: Int,
        item: WItem
    ): HLinearWidget {
        val container = HLinearWidget(context)
        HImpViewUtils.updateHLayoutParams(
            container,
            parentWidth,
            data = item
        )
        container.setMarqueeData(item, data)
        return container
    }

    /**
     * parentWidth is not used. fillUpHLayoutParams makes each page fill the flipper, so every page
     * shares the container's size.
     */
    fun createMarqueeWidget(
        context: Context,
        widgetData: Map<String, String>,
        parentWidth: Int,
        item: WItem
    ): HMarqueeWidget {
        val widget = HMarqueeWidget(context)
        HImpViewUtils.fillUpHLayoutParams(
            widget
        )
        widget.setMarqueeData(item, widgetData)
        return widget
    }

    fun createMarqueeContainer(
        context: Context,
        marContainer: HMarqueeContainer,
        it: WItem,
        dataList: List<Map<String, String>>
    ) {
        // The container is set up before any child is added, so layout, interval and animations
        // are already in place when the first page appears. The width passed to
        // createMarqueeWidget is ignored by that method.
        initMarqueeContainer(context, marContainer, parentWidth = 1, it)
        for (item in dataList) {
            val widget = createMarqueeWidget(context, item, 3, it)
            marContainer.addView(widget)
        }
        // Started last so that the first flip already has every page from dataList. With an empty
        // list the container is configured and started with no children.
        marContainer.startFlipping()
    }

    /**
     * Same argument handling as createLabel, bound with setData.
     */
    fun createAvatarAnimator(
        context: Context,
        parentWidth: Int,
        item: WItem,
        defaultHExpandDp: Float = 0f,
        showAutoHExpandDp: Boolean = false,
        defMarginBotDp: Int = 0
    ): HAvatarAnimatorWidget {
        val widget = HAvatarAnimatorWidget(context)
        HImpViewUtils.updateHLayoutParams(
            widget,
            parentWidth,
            data = item,
            defMarginBotDp = defMarginBotDp,
            defaultHExpandDp = defaultHExpandDp,
            showAutoHExpandDp = showAutoHExpandDp
        )
        widget.setData(item)
        return widget
    }

    private fun initMarqueeContainer(
        context: Context,
        container: HMarqueeContainer,
        parentWidth: Int,
        itemData: WItem
    ) {
        // Sizes the container, sets the flip interval, then sets both animations. The speed is
        // scaled to milliseconds and truncated, so a speed of 2.5 gives 2500 ms, and a missing
        // speed gives 3000 ms.
        HImpViewUtils.updateHLayoutParams(
            container,
            parentWidth,
            data = itemData
        )
        // speed is given in seconds; 3 s when unset
        container.flipInterval = itemData.speed?.let { (it.toFloat() * 1000).toInt() } ?: 3000
        val inAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.ad_marquee_anim_in)
        // Each animation gets its own interpolator instance with the same four parameters, so
        // incoming and outgoing pages move on the same easing curve.
        inAnimation.interpolator = EaseCubicInterpolator(0.42f, 0f, 1f, 1f)
        container.inAnimation = inAnimation

        val outAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.ad_marquee_anim_out)
        outAnimation.interpolator = EaseCubicInterpolator(0.42f, 0f, 1f, 1f)
        container.outAnimation = outAnimation
    }

    /**
     * Does not call setData. Only the item's background colour is applied after sizing, so the
     * widget carries no other content from the item.
     */
    fun createHotAreaWidget(context: Context, parentWidth: Int, item: WItem): HHotAreaWidget{
        val widget = HHotAreaWidget(context)
        HImpViewUtils.updateHLayoutParams(
                widget,
                parentWidth,
                data = item
        )
        widget.setWidgetBgColor(item.bgColor)
        return widget
    }

    /**
     * Sized like the other single-item widgets, then bound with setData.
     */
    fun createDialogCloseWidget(context: Context, parentWidth: Int, item: WItem): HDialogCloseWidget {
        val widget = HDialogCloseWidget(context)
        HImpViewUtils.updateHLayoutParams(
            widget,
            parentWidth,
            data = item
        )
        widget.setData(item)
        return widget
    }
}
