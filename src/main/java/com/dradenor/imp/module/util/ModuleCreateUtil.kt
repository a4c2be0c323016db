/*
 * Creates the views that make up a rendered component: picture modules, barrage, text, grade,
 * sell-discount and web widgets, plus bottom or middle dialog modules. Most factories build the
 * view, apply layout params from the component's style through ImpViewUtils, and initialize it
 * with the action and module managers. The text and sell-discount factories also register the new
 * view with ModuleManager.addModule. getComponentWidget is the composite path: it creates a
 * RelativeLayout, sends each child to the factory that matches its component name, and adds each
 * result to that container.
 */
package com.dradenor.imp.module.util

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.baidu.homework.activity.base.ZybBaseActivity
import com.syronix.widget.CacheHybridWebView
import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.models.KeyInfo
import com.dradenor.imp.models.Style
import com.dradenor.imp.module.DialogBottomModule
import com.dradenor.imp.module.DialogMiddleModule
import com.dradenor.imp.module.ModuleManager
import com.dradenor.imp.module.PictureModule
import com.dradenor.imp.module.WebWidgetModule
import com.dradenor.imp.module.action.ImpModuleActionManager
import com.dradenor.imp.util.ImpViewUtils
import com.dradenor.imp.widget.DanMuWidget
import com.dradenor.imp.widget.GradeWidget
import com.dradenor.imp.widget.TextWidget
import com.dradenor.imp.widget.view.SellDiscountView

object ModuleCreateUtil {
    /**
     * Builds a PictureModule, initializes it and attaches it to parent before returning it, so the
     * caller must not add it to a view group again. needDploy is passed straight through to
     * initDataAndView.
     */
    fun createPictureModule(
        context: Context,
        actionManager: ImpModuleActionManager,
        moduleManager: ModuleManager,
        parent: ViewGroup,
        keyInfo: KeyInfo?,
        item: ComponentItem,
        height: Int,
        needDploy: Boolean = true
    ): PictureModule {
        val pictureModule = PictureModule(context)
        pictureModule.initDataAndView(
            actionManager,
            moduleManager,
            keyInfo,
            item,
            height,
            needDploy
        )
        parent.addView(pictureModule)
        return pictureModule
    }

    /**
     * Child items whose componentName is not "P", "BC" or "T" are skipped without notice. A null
     * componentList gives an empty container that still has its layout params applied.
     */
    fun getComponentWidget(
        context: Context,
        actionManager: ImpModuleActionManager,
        moduleManager: ModuleManager,
        container: ComponentItem,
        info: KeyInfo?,
        danMuViewCreate: (DanMuWidget) -> Unit
    ): RelativeLayout {
        val rl = RelativeLayout(context)
        ImpViewUtils.updateLayoutParams(
            rl,
            2,
            style = container.propsData?.style,
            description = container.propsData?.desc
        )
        // Child components: picture ("P"), barrage ("BC") and text ("T")
        container.componentList?.forEach { item ->
            when (item.componentName) {
                "P" -> {
                    // In each branch the child's data is registered with moduleManager before its
                    // view is created.
                    moduleManager.addModuleData(item)
                    createPictureModule(context, actionManager, moduleManager, rl, info, item, 1)
                }

                "BC" -> {
                    moduleManager.addModuleData(item)
                    // danMuViewCreate receives the barrage widget before it is added to the
                    // container, so the caller can keep a reference to it.
                    rl.addView(getDanMuWidget(context, item).apply { danMuViewCreate(this) })
                }

                "T" -> {
                    moduleManager.addModuleData(item)
                    // getTextWidget also calls moduleManager.addModule on the new widget, so a
                    // text child is recorded both as module data and as a module.
                    rl.addView(
                        getTextWidget(
                            context, item, info, 1,
                            moduleManager, actionManager
                        )
                    )
                }

            }
        }
        return rl
    }

    fun getDanMuWidget(
        context: Context,
        subItem: ComponentItem
    ): DanMuWidget {
        val danMuWidget = DanMuWidget(context)
        ImpViewUtils.updateLayoutParams(
            danMuWidget,
            1,
            style = subItem.propsData?.style
        )
        // The row count defaults to 1 when desc or rowNum is missing.
        val row = subItem.propsData?.desc?.rowNum ?: 1
        danMuWidget.setRow(row)
        return danMuWidget
    }

    fun getDialogWidget(
        activity: ZybBaseActivity,
        component: ComponentItem,
        keyInfo: KeyInfo?,
        actionManager: ImpModuleActionManager,
        moduleManager: ModuleManager
    ) {
        // No dialog is created when propsData or desc is null. Only the position "bottom" selects
        // the bottom dialog, and any other value, including null, selects the middle one. The
        // created module is not returned, so any further handling of it happens inside initData.
        component.propsData?.desc?.apply {
            if (position == "bottom") {
                DialogBottomModule(activity).apply {
                    initData(activity, component, keyInfo, actionManager, moduleManager)
                }
            } else {
                DialogMiddleModule(activity).apply {
                    initData(activity, component, keyInfo, actionManager, moduleManager)
                }
            }
        }

    }

    fun getWebWidget(
        activity: Activity,
        keyInfo: KeyInfo?,
        url: String,
        height: Int,
        ratio: Float?,
        style: Style? = null
    ): CacheHybridWebView {
        // Delegates entirely to WebWidgetModule, and style defaults to null when it is not given.
        return WebWidgetModule.getWebWidget(activity, keyInfo, url, height, ratio, style)
    }

    fun getTextWidget(
        context: Context,
        component: ComponentItem,
        info: KeyInfo?,
        height: Int,
        moduleManager: ModuleManager,
        actionManager: ImpModuleActionManager
    ): TextWidget {
        val textWidget = TextWidget(context)
        ImpViewUtils.updateLayoutParams(
            textWidget,
            height,
            style = component.propsData?.style
        )
        // Layout params are applied before initialization, and the widget is registered with
        // moduleManager afterwards.
        textWidget.initViewAndData(component, actionManager)
        moduleManager.addModule(textWidget)
        return textWidget
    }

    fun getSellDiscountWidget(
        context: Context,
        component: ComponentItem,
        moduleManager: ModuleManager
    ): SellDiscountView {
        val sellDiscount = SellDiscountView(context)
        // Unlike the text widget, this view gets no layout params here; it is registered with
        // moduleManager only after its data is set.
        sellDiscount.setData(component)
        moduleManager.addModule(sellDiscount)
        return sellDiscount
    }

    fun getGradeWidget(
        context: Context,
        component: ComponentItem,
        gradeId: String,
        actionManager: ImpModuleActionManager,
        keyInfo: KeyInfo?,
        needLog: Boolean = false,
        impSellDiscountCallback: (() -> Unit)? = null
    ): GradeWidget {

        // The grade widget gets no layout params and is not registered with a ModuleManager, so
        // the caller must size it and place it.
        val widget = GradeWidget(context)
        widget.initData(
            component,
            gradeId,
            actionManager,
            keyInfo,
            needLog,
            impSellDiscountCallback
        )

        return widget
    }

    fun getGradeDialogWidget(
        activity: ZybBaseActivity,
        component: ComponentItem,
        info: KeyInfo?,
        actionManager: ImpModuleActionManager,
        moduleManager: ModuleManager
    ) {
        // Returns without creating a dialog when propsData or its desc is missing. Otherwise it
        // always uses the bottom dialog, set up through initGradeData.
        component.propsData ?: return
        if (component.propsData?.desc == null) return

        DialogBottomModule(activity).apply {
            initGradeData(activity, component, info, actionManager, moduleManager)
        }

    }
}
