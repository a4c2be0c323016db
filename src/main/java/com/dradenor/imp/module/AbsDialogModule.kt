/*
 * Provides a RelativeLayout base for dialog content that closes its Dialog, forwards component
 * actions and logs dismissal. handleAction dismisses first, passes the component uid and trigger
 * to the action manager, then calls registerDismiss, which sets closeDialog and attaches the
 * dismiss-statistics listener.
 */
package com.dradenor.imp.module

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.models.KeyInfo
import com.dradenor.imp.module.action.ImpModuleActionManager
import com.dradenor.imp.module.util.ModuleCreateUtil
import com.dradenor.imp.util.ImpStaticsUtils

/*
 * AbsDialogModule.kt
 */


open class AbsDialogModule : RelativeLayout {

    /**
     * Stays a no-op until registerDismiss points it at the current dialog's dismiss.
     */
    var closeDialog: () -> Unit = {}
        set(value) {
            field = value
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 处理弹窗组件交互行为
     * */
    fun handleAction(dialog: Dialog, item: ComponentItem, manager: ImpModuleActionManager, keyInfo: KeyInfo?, isCenter: Boolean = false) {
        dialog.dismiss()
        val data = item.propsData
        // A null propsData or desc still makes the call, with a null trigger.
        manager.handleMiddleDialogAction(item.uid, data?.desc?.trigger, dialog, keyInfo, item)
        registerDismiss(dialog, keyInfo, item, isCenter)
    }

    /**
     * 处理一般的可交互组件
     */
    fun handleItemComponent(item: ComponentItem, container: ViewGroup, key: KeyInfo?, manager: ImpModuleActionManager, moduleManage: ModuleManager) {
        // Only children named "P" are registered with moduleManage and built into container. Every
        // other name is ignored, and a null list does nothing.
        item.componentList?.forEach { child ->
            when (child.componentName) {
                "P" -> {
                    moduleManage.addModuleData(child)
                    ModuleCreateUtil.createPictureModule(context, manager, moduleManage, container, key, child, 2)
                }
                else -> {
                }
            }
        }
    }

    /**
     *  注册弹窗的点击遮罩 和 关闭事件的统计
     */
    fun registerDismiss(dialog: Dialog, key: KeyInfo?, item: ComponentItem, isCenter: Boolean = false) {
        this.closeDialog = { dialog.dismiss() }
        dialog.setOnDismissListener {
            // isCenter picks which statistics event type is logged, and a null uid is logged as an
            // empty string.
            val type = if (isCenter) "HTI_032" else "HTI_030"
            ImpStaticsUtils.statNlog(type, key, "componentId", item.uid ?: "", "componentName", item.componentName)
        }
    }
}
