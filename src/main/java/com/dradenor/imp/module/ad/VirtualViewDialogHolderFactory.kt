/*
 * Picks the view holder that renders a cached ad into the dialog's content slot, based on the ad's
 * template id.
 */
package com.dradenor.imp.module.ad

import android.app.Activity
import android.widget.FrameLayout
import com.dradenor.imp.router.IMoFangDialogLogin2

/**
 * @des 虚拟化弹窗UI工厂类
 */
object VirtualViewDialogHolderFactory {

    @JvmStatic
    fun create(
        ahjsonmoduleid: String?,
        mContext: Activity,
        container: FrameLayout?,
        listener: IMoFangDialogLogin2?,
        jumpCallback: AdUrlJumpCallback?
    ): BaseVirtualViewHolder {
        // Templates "10696" and "13710" share VirtualView10696Holder, which also receives the
        // login listener and the template id; any other id, null included, gets
        // CommonVirtualViewHolder without them.
        when (ahjsonmoduleid) {
            TEMPLATE_10696, TEMPLATE_13710 -> {
                return VirtualView10696Holder(
                    activity = mContext,
                    container = container,
                    jumpCallback = jumpCallback,
                    listener = listener,
                    ahjsonmoduleid = ahjsonmoduleid
                )
            }
            else -> {
                return CommonVirtualViewHolder(
                    activity = mContext,
                    container = container,
                    jumpCallback = jumpCallback,
                )
            }
        }
    }

    const val TEMPLATE_10696 = "10696"
    const val TEMPLATE_13710 = "13710"
}
