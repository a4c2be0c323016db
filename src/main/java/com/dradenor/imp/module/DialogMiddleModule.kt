/*
 * Builds a centered dialog from a ComponentItem's description. The dialog's content is this
 * inflated view, including its title, close button, background colour and child components.
 * initData applies the title, colours and close-button placement, fills the child container, and
 * then calls handleDialog. handleDialog wraps this view in a dialog whose modifier sizes the root
 * to the full screen, sets the content width, and caps the content height through
 * setContentMaxHeight. The description's trigger decides whether the shown dialog gets dismiss
 * tracking plus a stat log, or is passed to handleAction.
 */
package com.dradenor.imp.module

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import app.dialog2.DialogFactory
import com.baidu.homework.activity.base.ZybBaseActivity
import com.baidu.homework.common.ui.dialog.core.AlertController
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier
import com.baidu.homework.common.ui.util.ScreenUtil
import com.dradenor.imp.R
import com.dradenor.imp.ext.dp2px
import com.dradenor.imp.ext.gone
import com.dradenor.imp.ext.impLog
import com.dradenor.imp.ext.visible
import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.models.KeyInfo
import com.dradenor.imp.module.action.ImpModuleActionManager
import com.dradenor.imp.util.ImpStaticsUtils
import com.dradenor.imp.util.ImpViewUtils

class DialogMiddleModule @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AbsDialogModule(context, attrs) {

    /**
     * Full-screen root of the inflated layout; when closeOnClickModal is 1, a tap on it closes the
     * dialog.
     */
    private var dialogRootView: RelativeLayout?
    private var dialogContentRootView: RelativeLayout?
    init {
        // Inflates into this view itself, so the findViewById calls below and in initData search
        // this module's own children.
        inflate(getContext(), R.layout.layout_dialog_widget_middle, this)
        dialogRootView = findViewById(R.id.imp_middle_dialog_root)

        // Content box whose width, height cap and background colour are set from the component's
        // description.
        dialogContentRootView = findViewById(R.id.dialog_background_view)
    }

    /**
     * Shows this view as a dialog, so it must run after initData has filled the views, as
     * initData's last step does.
     */
    private fun handleDialog(
        activity: ZybBaseActivity, info: KeyInfo?, component: ComponentItem, actionManager: ImpModuleActionManager
    ) {
        val viewDialogBuilder = DialogFactory().viewDialog(activity).view(this).noBackground(true)
            .canceledOnTouchOutside(component.propsData?.desc?.closeOnClickModal == 1).modifier(object :
                BaseDialogModifier() {
                // Runs against the dialog's content view, which is where the width and height
                // rules are applied.
                override fun customModify(controller: AlertController, contentView: View) {
                    super.customModify(controller, contentView)
                    val windowWidth = ImpViewUtils.getRealWidth(component.propsData?.style?.width)?.toInt()
                    // A null real width falls back to the screen width minus dp2px(80f), leaving a
                    // margin around the content box.
                    dialogContentRootView?.layoutParams?.width = windowWidth ?: run {
                        ScreenUtil.getScreenWidth() - dp2px(80f)
                    }

                    dialogRootView?.layoutParams?.apply {
                        width = ScreenUtil.getScreenWidth()
                        height = ScreenUtil.getScreenHeight()
                    }

                    // The panel wrapper is made transparent and full width so that only this
                    // module's own background shows.
                    val  panelWrapper = contentView.findViewById<View>(R.id.iknow_alert_dialog_panel_wrapper)
                    panelWrapper?.let { view ->
                        view.setBackgroundColor(Color.TRANSPARENT)
                        view.layoutParams.apply {
                            width = ScreenUtil.getScreenWidth()
                            // Called while the wrapper's params are being set; it only registers
                            // the content height cap, leaving those params unchanged.
                            setContentMaxHeight(component)
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }.let { lp ->
                            view.layoutParams = lp
                            view.requestLayout()
                        }
                    }
                }
            })
        if (component.propsData?.desc?.closeOnClickModal == 1) {
            dialogRootView?.setOnClickListener {
                closeDialog.invoke()
            }
        }

        val trigger = component.propsData?.desc?.trigger
        impLog("handleAction: trigger=$trigger")

        // A trigger of 1 logs HTI_017 and registers dismiss tracking; any other value, null
        // included, hands the dialog to handleAction.
        when (component.propsData?.desc?.trigger) {
            1 -> {
                val dialog = viewDialogBuilder.show()
                registerDismiss(dialog, info, component)
                ImpStaticsUtils.statNlog("HTI_017", info, "componentName", component.componentName,
                    "componentId", (component.uid?:""))
            }
            else -> {
                val dialog = viewDialogBuilder.show()
                handleAction(dialog, component, actionManager, info)
            }
        }
    }

    private fun setContentMaxHeight(component: ComponentItem) {
        val dialogWidth = component.propsData?.style?.width

        // A style width of exactly 5.6 gives a 7 cap, while every other width, null included,
        // gives 10.5, before conversion by getRealWidth.
        val maxContentWidth = if (dialogWidth == 5.6f){
            7f
        }else{
            10.5f
        }
        val realWidth = ImpViewUtils.getRealWidth(maxContentWidth)
        // falls back to 340dp when no real width is available
        val targetWidth = (realWidth ?: ScreenUtil.dp2px(340f)).toInt()
        dialogContentRootView?.let {
            it.viewTreeObserver?.run {
                // After each layout pass, a content box taller than targetWidth is clamped to it;
                // for example, a 1200px height with a 900 target becomes 900.
                addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (it.height > targetWidth) {
                            it.layoutParams.height = targetWidth
                            it.requestLayout()
                        }
                    }
                })
            }
        }

        dialogContentRootView?.let {
            // Posting requestLayout makes the module lay out again once the current pass ends, so
            // the clamp can take effect.
            it.post {
                requestLayout()
            }
        }
    }

    fun initData(activity: ZybBaseActivity, component: ComponentItem, info: KeyInfo?, actionManager: ImpModuleActionManager, moduleManager: ModuleManager) {

        component.propsData?.desc?.let { description ->
            dialogContentRootView?.run {
                // runCatching swallows a bad or null bgColor, so the background simply keeps its
                // layout default.
                Result.runCatching {
                    setBackgroundColor(Color.parseColor(description.bgColor))
                }
            }

            val titleTv = findViewById<TextView>(R.id.imp_dialog_title_text)
            // If titleColor fails to parse, the title text stays set but the text size is never
            // applied; a null titleFs falls back to 24.
            Result.runCatching {
                titleTv.text = description.title
                titleTv.setTextColor(Color.parseColor(description.titleColor))
                titleTv.textSize = ImpViewUtils.getTextSize(description.titleFs?.toFloat()?:24f)
            }
            val titleClose = findViewById<View>(R.id.imp_dialog_title_close)//标题关闭
            val bottomClose = findViewById<View>(R.id.middle_dialog_close_bottom)//底部关闭
            val tlClose = findViewById<View>(R.id.middle_dialog_close_tl)//左上关闭
            val trClose = findViewById<View>(R.id.middle_dialog_close_tr)//右上角关闭
            val close =  when(description.closePos){
                "top" ->  titleClose//容器正上方
                "rt" -> trClose //容器右上角
                "lt" -> tlClose //容器左上角
                else -> bottomClose //容器正下方
            }
            // All four close views are hidden first, so at most one of them, the one chosen by
            // closePos, can show.
            titleClose.gone()//标题关闭
            bottomClose.gone()//底部关闭
            trClose.gone()//右上角关闭
            tlClose.gone()//左上关闭

            if(description.title.isNullOrEmpty()){//标题不显示
                findViewById<View>(R.id.imp_dialog_title_root).gone()
            }else{
                findViewById<View>(R.id.imp_dialog_title_root).visible()
            }
            if(description.showClose == true){
                close.visible()
            }else{
                close.gone()
            }
            close.setOnClickListener {
                closeDialog.invoke()
            }
        }

        //子组件容器
        val llContainer =  findViewById<ViewGroup>(R.id.ll_container)
        // Child components fill the container before handleDialog shows the dialog, so they are in
        // place when it first lays out.
        handleItemComponent(component, llContainer, info, actionManager, moduleManager)
        handleDialog(activity, info, component, actionManager)
    }
}
