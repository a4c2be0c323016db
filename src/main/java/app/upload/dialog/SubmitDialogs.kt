/*
 * Shows the upload flow's modal message dialogs. Each method builds a new BaseDialogModifier
 * holding a fresh AlertDialogStyler, hands it to a DialogUtil message builder with fixed title,
 * message and button text, and shows the dialog at once. Each dialog uses
 * canceledOnTouchOutside(false), so a tap outside does not dismiss it. Only the network-error and
 * submit-confirm dialogs take the caller's ButtonClickListener.
 */
package app.upload.dialog

import android.app.Activity
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.baidu.homework.common.ui.dialog.MessageDialogBuilder
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object SubmitDialogs {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /** Network failure prompt — retry or cancel. */
    @JvmStatic
    fun showNetworkError(activity: Activity, btnOnClickListener: DialogUtil.ButtonClickListener) {
        // As in every method here, a supported proxy result means the redirect ran instead and no
        // dialog is built. Static methods pass null as the target and true as the static flag.
        if (PatchProxy.proxy(
                arrayOf(activity, btnOnClickListener), null, changeQuickRedirect, true, 16285,
                arrayOf(Activity::class.java, DialogUtil.ButtonClickListener::class.java), Void.TYPE,
            ).isSupported
        ) {
            return
        }
        val mdf = BaseDialogModifier().addModify(AlertDialogStyler())
        // The cast is needed because the button setters return a type without message and
        // clickListener. The caller's listener receives the button presses.
        val dialog = (DialogUtil().messageDialog(activity)
            .modifier(mdf).canceledOnTouchOutside(false)
            .title("网络连接失败")
            .leftButton("取消").rightButton("重试") as MessageDialogBuilder)
            .message("请检查网络连接后重试")
            .clickListener(btnOnClickListener)
        dialog.show()
    }

    /** Submission failure — single acknowledge button. */
    @JvmStatic
    fun showSubmitFailed(activity: Activity) {
        if (PatchProxy.proxy(
                arrayOf(activity), null, changeQuickRedirect, true, 16286,
                arrayOf(Activity::class.java), Void.TYPE,
            ).isSupported
        ) {
            return
        }
        val mdf = BaseDialogModifier().addModify(AlertDialogStyler())
        // message is set before rightButton, so no cast is needed here. No clickListener is
        // registered, so the single button has no caller callback.
        val dialog = DialogUtil().messageDialog(activity)
            .modifier(mdf).canceledOnTouchOutside(false)
            .title("作品提交失败")
            .message("请稍后重新上传或联系老师")
            .rightButton("好的")
        dialog.show()
    }

    /** Low device storage — single acknowledge button. */
    @JvmStatic
    fun showStorageFull(activity: Activity) {
        if (PatchProxy.proxy(
                arrayOf(activity), null, changeQuickRedirect, true, 16287,
                arrayOf(Activity::class.java), Void.TYPE,
            ).isSupported
        ) {
            return
        }
        val mdf = BaseDialogModifier().addModify(AlertDialogStyler())
        val dialog = DialogUtil().messageDialog(activity)
            .modifier(mdf).canceledOnTouchOutside(false)
            .title("存储空间不足")
            .message("请清理手机存储空间后再来上传作品")
            .rightButton("好的")
        dialog.show()
    }

    /** Tap back mid-upload — abort (left) or continue (right). */
    @JvmStatic
    fun showSubmitConfirm(activity: Activity, btnOnClickListener: DialogUtil.ButtonClickListener) {
        if (PatchProxy.proxy(
                arrayOf(activity, btnOnClickListener), null, changeQuickRedirect, true, 16288,
                arrayOf(Activity::class.java, DialogUtil.ButtonClickListener::class.java), Void.TYPE,
            ).isSupported
        ) {
            return
        }
        val mdf = BaseDialogModifier().addModify(AlertDialogStyler())
        // No message is set, so only the title text appears. The listener must check which button
        // was pressed to choose between abandoning and continuing.
        val dialog = (DialogUtil().messageDialog(activity)
            .modifier(mdf).canceledOnTouchOutside(false)
            .title("作品提交中，确定返回吗？")
            .leftButton("放弃提交").rightButton("继续提交") as MessageDialogBuilder)
            .clickListener(btnOnClickListener)
        dialog.show()
    }
}
