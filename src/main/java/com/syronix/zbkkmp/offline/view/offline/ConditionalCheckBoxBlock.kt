/*
 * Adds an 18-point checkbox to a condition view, starting from the item's checked state and
 * images. On each toggle it stores the new state in the view model's item, passes it to
 * updateChecked, then fires the optional onCheckedChanged callback.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.toInt
import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.views.CheckBox
import com.syronix.zbkkmp.base.LogUtil

/**
 * 条件式复选框
 */
class ConditionalCheckBoxBlock(private val ctx: OfflineAdapterItem
) : (ConditionView) -> Unit {

    override fun invoke(conditionView: ConditionView) {
        conditionView.CheckBox {
            attr {
                marginLeft(16f)
                marginTop(12f)
                size(18f, 18f)
                checked(ctx.isChecked())
                defaultImageSrc(ctx.defaultImageSrc)
                checkedImageSrc(ctx.checkedImageSrc)
            }
            event {
                checkedDidChanged {
                    // The event value counts as checked only when it converts to 1; any other
                    // value means unchecked.
                    val checked = it.toInt() == 1
                    LogUtil.logToCurrentPage("tag5 checkedDidChanged:" + it.toInt())
                    ctx.getViewModel().getItem().checked = checked
                    ctx.updateChecked(ctx.getViewModel().getItem().checked)
                    // The callback runs last, so listeners read the model's updated checked value.
                    ctx.callbacks.onCheckedChanged?.invoke()
                }
            }
        }
    }
}
