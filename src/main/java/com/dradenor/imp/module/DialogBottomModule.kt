/*
 * A bottom-sheet dialog view that styles itself from a component's desc props, fills its container
 * with content and then wraps itself in an edit sheet built by DialogFactory. Both entry points,
 * initData and initGradeData, run processDialogInfo first, fill ll_container next and call
 * handleDialog last. initData adds child components through handleItemComponent, while
 * initGradeData adds a single grade widget. handleDialog builds the dialog and either registers it
 * for dismiss and logs it (trigger 1) or passes it to handleAction.
 */
package com.dradenor.imp.module

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.baidu.homework.activity.base.ZybBaseActivity
import com.dradenor.imp.R
import com.dradenor.imp.ext.dp2px
import com.dradenor.imp.ext.gone
import com.dradenor.imp.ext.impLog
import com.dradenor.imp.ext.visible
import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.models.KeyInfo
import com.dradenor.imp.module.action.ImpModuleActionManager
import com.dradenor.imp.module.util.ModuleCreateUtil
import com.dradenor.imp.util.ImpStaticsUtils
import com.dradenor.imp.util.ImpViewUtils

import app.dialog2.DialogFactory

class DialogBottomModule @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AbsDialogModule(context, attrs) {// 圆角容器
    private var roundContainer: View? = null

    /**
     * 对话框
     */
    private fun handleDialog(
        activity: ZybBaseActivity,
        widget: ComponentItem,
        keyInfo: KeyInfo?,
        actionManager: ImpModuleActionManager,
        isGradeModule: Boolean = false,
    ) {
        // The callback closes the dialog through this same factory instance.
        val dialogFactory = DialogFactory()
        // 600dp in pixels, passed as both height arguments of the sheet builder.
        val height = 600.dp2px()
        val sheetBuilder = dialogFactory.createEditSheetBuilder(activity, 0, height, height)
        // Zero margins and padding plus a transparent sheet background leave this view's own
        // background as the visible surface.
        sheetBuilder.setContentMargins(0, 0, 0, 0)
            .setSheetPadding(0, 0, 0, 0)
            .setSheetBackground(ColorDrawable(Color.TRANSPARENT))
            .setContentView(this)
            .setCanceledOnTouchOutside(widget.propsData?.desc?.closeOnClickModal == 1)
            .setCallback {
                dialogFactory.dismissViewDialog()
            }
        if (!isGradeModule) {
            sheetBuilder.setIcon(ColorDrawable(Color.TRANSPARENT))
        }
        // With trigger 1, grade dialogs are also handed to handleMiddleDialogAction with 2, and a
        // missing uid is logged as an empty string.
        if (widget.propsData?.desc?.trigger == 1) {
            val dialog = sheetBuilder.build()
            registerDismiss(dialog, keyInfo, widget, isGradeModule)
            if (isGradeModule) {
                actionManager.handleMiddleDialogAction(widget.uid, 2, dialog, keyInfo, widget)
            }
            ImpStaticsUtils.statNlog(
                "HTI_017", keyInfo, "componentName", widget.componentName, "componentId", widget.uid ?: ""
            )
        } else {
            val dialog = sheetBuilder.build()
            handleAction(dialog, widget, actionManager, keyInfo, isGradeModule)
        }
    }

    private fun processDialogInfo(
        activity: ZybBaseActivity,
        item: ComponentItem
    ) {
        // When propsData or desc is null, the whole block is skipped and the inflated layout keeps
        // its defaults.
        item.propsData?.desc?.let { desc ->
            try {
                val radius = desc.dp2px(8f).toFloat()
                // RoundRectShape takes x/y radius pairs in the order top-left, top-right,
                // bottom-right, bottom-left, so only the top two corners are rounded.
                val outerRadii = floatArrayOf(
                    radius, radius,
                    radius, radius,
                    0f, 0f,
                    0f, 0f
                )
                val roundRectShape = RoundRectShape(outerRadii, RectF(0f, 0f, width.toFloat(), height.toFloat()), outerRadii)
                val roundDrawable = ShapeDrawable(roundRectShape)
                // A bad or missing bgColor makes parseColor throw, and the catch then leaves the
                // previous background in place.
                roundDrawable.paint.color = Color.parseColor(desc.bgColor)
                background = roundDrawable
            } catch (ex: Throwable) {
            }
            val title = findViewById<TextView>(R.id.imp_dialog_title_text)
            try {
                title.text = desc.title
                // A missing titleFs falls back to 36 before ImpViewUtils.getTextSize converts it.
                title.textSize = ImpViewUtils.getTextSize(desc.titleFs?.toFloat() ?: 36f)
                if (!desc.titleColor.isNullOrEmpty()) {
                    title.setTextColor(Color.parseColor(desc.titleColor))
                }
            } catch (ex: Throwable) {
            }
            // Visibility follows desc.title alone, even if the styling above threw.
            if (desc.title.isNullOrEmpty()) {
                findViewById<View>(R.id.imp_dialog_title_root).gone()
            } else {
                findViewById<View>(R.id.imp_dialog_title_root).visible()
            }
            val view = findViewById<View>(R.id.imp_dialog_close)
            // The button is hidden only when showClose is explicitly false; null keeps it shown.
            if (desc.showClose == false) {
                view.gone()
            } else {
                view.visible()
            }
            // The listener is attached even when the button is hidden.
            view.setOnClickListener {
                closeDialog()
            }
        }
    }

    fun initData(activity: ZybBaseActivity, component: ComponentItem, keyInfo: KeyInfo?, actionManager: ImpModuleActionManager, moduleManager: ModuleManager) {
        processDialogInfo(activity, component)
        val container = findViewById<ViewGroup>(R.id.ll_container)
        handleItemComponent(component, container, keyInfo, actionManager, moduleManager)
        handleDialog(activity, component, keyInfo, actionManager)
    }

    fun initGradeData(activity: ZybBaseActivity, component: ComponentItem, keyInfo: KeyInfo?, actionManager: ImpModuleActionManager, moduleManager: ModuleManager) {
        processDialogInfo(activity, component)
        val container = findViewById<ViewGroup>(R.id.ll_container)
        // A null keyInfo or gradeId becomes an empty string for the grade widget.
        val gradeId = keyInfo?.gradeId ?: ""
        impLog("gradeId = $gradeId")
        // The grade widget's callback closes the dialog.
        container.addView(
            ModuleCreateUtil.getGradeWidget(
                activity,
                component,
                gradeId,
                actionManager,
                keyInfo,
                true
            ) {
                closeDialog()
            }
        )
        handleDialog(activity, component, keyInfo, actionManager, true)
    }

    /**
     * Inflating here gives every later findViewById call its views.
     */
    init {
        inflate(context, R.layout.layout_dialog_widget_bottom, this)
        roundContainer = findViewById(R.id.dialog_background_view)
    }
}
