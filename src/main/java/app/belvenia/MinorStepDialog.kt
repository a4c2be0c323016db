/*
 * Runs a two-step, non-cancellable notice for minors and records locally once the user accepts it.
 * A MinorStepDialog builds its first dialog in init, and showFirstStep stores the listener and
 * shows that dialog. The first step's left button moves to a freshly built second dialog. Either
 * step's right button logs a statistics event, sets the shown flag, dismisses the dialog and calls
 * rightClick, while the second step's left button kills the process. The shown flag lives in
 * DebugPrefs, and shouldShowDialog copies a true value from an older SharedPreferences file into
 * it.
 */
package app.belvenia

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.baidu.homework.activity.user.UserCenterService
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.livecommon.util.ActivityUtils
import com.zhilinzhixue.R
import com.syronix.spi.provider.ServiceProvider
import prefs.DebugPrefs
import logging.Logger
import statcodes.StatEventCodes

class MinorStepDialog(private val context: Context) : DialogInterface.OnKeyListener {

    /**
     * Set only by showFirstStep; the accept handlers use a safe call, so a null listener just
     * means nobody is notified.
     */
    private var dialogClickListener: DialogClickListener? = null

    private val firstDialog: Dialog = Dialog(context, R.style.TransparentDialog)

    /**
     * Null until the first step's left button is pressed; each press creates a new dialog and
     * overwrites this reference.
     */
    private var secondDialog: Dialog? = null

    companion object {
        //弹窗展示偏好key
        private const val PREFS_NAME_MINOR = "com.baidu.homework.Preference.minor"
        //是否展示弹窗
        private const val KEY_IS_SHOWED_MINOR = "KEY_IS_SHOWED_MINOR"

        /**
         * Written only by restoreShownState; markShown does not update it.
         */
        var isMinorStepShown = false

        private val preferenceStore: Logger = Logger("minorstep", true)

        /**
         * 功能描述：从本地存储恢复弹窗是否已展示的状态
         */
        @JvmStatic
        fun restoreShownState() {
            // Reads DebugPrefs only, without the legacy SharedPreferences fallback that
            // shouldShowDialog uses.
            isMinorStepShown = DebugPrefs.getBoolean(PREFS_NAME_MINOR)
        }

        /**
         * @param context context
         * @return true 已展示过
         * 本地获取未成年人提示弹窗是否已展示过
         */
        @JvmStatic
        fun shouldShowDialog(context: Context): Boolean {
            // Returns true when the notice was already accepted; the legacy file is read only when
            // the new storage says false.
            var isShow = DebugPrefs.getBoolean(PREFS_NAME_MINOR)
            if (!isShow) {
                //兼容之前存在SharedPreferences中的值，并写入新的存储
                isShow = context.getSharedPreferences(PREFS_NAME_MINOR, Context.MODE_PRIVATE).getBoolean(KEY_IS_SHOWED_MINOR, false)
                if (isShow) {
                    // Only a true value is migrated, so later calls skip the legacy read; false is
                    // never written back.
                    DebugPrefs.putBoolean(PREFS_NAME_MINOR, true)
                }
            }
            return isShow
        }

        /**
         * 功能描述：显示未成年人温馨提示弹窗
         *
         * @param context  context
         * @param listener 右边按钮的回调
         */
        @JvmStatic
        fun showMinorStepDialog(context: Context, listener: DialogClickListener) {
            // Each call makes a new instance with its own dialogs.
            val minorStepDialog = MinorStepDialog(context)
            minorStepDialog.showFirstStep(listener)
        }

        /**
         * The context parameter is unused; the flag is written under the same key that
         * shouldShowDialog reads.
         */
        fun markShown(context: Context) {
            DebugPrefs.putBoolean(PREFS_NAME_MINOR, true)
        }

        private fun onFirstNextClick(owner: MinorStepDialog, view: View) {
            owner.firstDialog.dismiss()
            owner.showSecondStep()
        }

        private fun onFirstDeclineClick(owner: MinorStepDialog, view: View) {
            StatisticsBase.onNlogStatEvent(StatEventCodes.FirstStepConfirm.EVENT_ID)
            // The flag is set before the listener runs, so rightClick already sees it stored.
            markShown(owner.context)
            owner.firstDialog.dismiss()
            owner.dialogClickListener?.rightClick()
        }

        private fun onSecondConfirm(owner: MinorStepDialog, view: View) {
            StatisticsBase.onNlogStatEvent(StatEventCodes.SecondStepConfirm.EVENT_ID)
            markShown(owner.context)
            owner.secondDialog?.dismiss()
            owner.dialogClickListener?.rightClick()
        }

        // 退出应用
        private fun exitApp(view: View) {
            // Ends the process at once; no listener call or shown flag is recorded on this path.
            Process.killProcess(Process.myPid())
        }
    }

    interface DialogClickListener {
        fun rightClick()
    }

    open class EmptyDialogClickListener : DialogClickListener {

        override fun rightClick() {}
    }

    init {
        // Inflated and bound in the constructor, even if showFirstStep is never called.
        val view = View.inflate(context, R.layout.dialog_minor_step_one_layout, null)
        bindFirstStepButtons(view)
        firstDialog.setContentView(view)
        firstDialog.setCanceledOnTouchOutside(false)
        // Back and outside taps cannot close it, so the buttons are the only way out.
        firstDialog.setCancelable(false)
        firstDialog.setOnKeyListener(this)
        // 设置首次弹窗内容
        val belveNiaContent = ServiceProvider.get(UserCenterService::class.java).belveNiaText
        val tvBelveNiaContent = view.findViewById<TextView>(R.id.tv_youth_guard_content)
        tvBelveNiaContent.text = belveNiaContent
    }

    private fun bindFirstStepButtons(view: View) {
        // 设置左边按钮的点击事件
        view.findViewById<TextView>(com.dradenor.ai.R.id.iknow_alert_dialog_button1).setOnClickListener { v -> onFirstNextClick(this, v) }

        // 设置右边按钮的点击事件
        view.findViewById<TextView>(com.dradenor.ai.R.id.iknow_alert_dialog_button2).setOnClickListener { v -> onFirstDeclineClick(this, v) }
        bindPrivacyLink(view)
    }

    private fun bindSecondStepButtons(view: View) {
        // 设置左边按钮的点击事件
        view.findViewById<TextView>(com.dradenor.ai.R.id.iknow_alert_dialog_button1).setOnClickListener { v -> exitApp(v) }

        // 设置右边按钮的点击事件
        view.findViewById<TextView>(com.dradenor.ai.R.id.iknow_alert_dialog_button2).setOnClickListener { v -> onSecondConfirm(this, v) }
        bindPrivacyLink(view)
    }

    fun showFirstStep(listener: DialogClickListener) {
        // Dismissing first keeps a repeated call from stacking; the newest listener replaces the
        // old one.
        if (firstDialog.isShowing) {
            firstDialog.dismiss()
        }
        dialogClickListener = listener
        firstDialog.show()
        StatisticsBase.onNlogStatEvent(StatEventCodes.FirstStepShow.EVENT_ID)
    }

    private fun showSecondStep() {
        val view = View.inflate(context, R.layout.dialog_minor_step_two_layout, null)
        bindSecondStepButtons(view)
        // A previous secondDialog is not dismissed before this one replaces it.
        val second = Dialog(context, R.style.TransparentDialog)
        secondDialog = second
        second.setContentView(view)
        second.setCanceledOnTouchOutside(false)
        second.setCancelable(false)
        second.setOnKeyListener(this)
        second.show()
        StatisticsBase.onNlogStatEvent(StatEventCodes.SecondStepShow.EVENT_ID)
    }

    private fun bindPrivacyLink(view: View) {
        val privacyTv = view.findViewById<TextView>(R.id.privacyTv)
        privacyTv.movementMethod = LinkMovementMethod.getInstance()
        privacyTv.text = buildPrivacyText()
    }

    // 为《》包裹的部分设置可点击的链接
    private fun buildPrivacyText(): SpannableStringBuilder {
        // Example: 《 at index 4 sets start to 4; 》 at index 13 raises index to 1 and spans 4 to
        // 14, covering both brackets.
        val fullText = "点击查看《儿童隐私保护声明》"
        val builder = SpannableStringBuilder(fullText)
        var start = -1
        var index = 0
        for (i in fullText.indices) {
            val char = fullText[i]
            if (char == '《') {
                start = i
            } else if (char == '》') {
                // Counts every closing bracket, even one without a matching opening bracket.
                index++
                if (start >= 0) {
                    builder.setSpan(PrivacyLinkSpan(index), start, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
                // Reset so a later stray 》 cannot reuse an earlier opening position.
                start = -1
            }
        }
        return builder
    }

    /**
     * spanIndex is stored but unused; every span opens the same childPrivacyUrl.
     */
    class PrivacyLinkSpan(private val spanIndex: Int) : ClickableSpan() {

        override fun onClick(view: View) {
            val activity = ActivityUtils.getActivity(view)
            if (ActivityUtils.isInvalid(activity)) {
                return
            } else {
                try {
                    val url = ServiceProvider.get(UserCenterService::class.java).childPrivacyUrl
                    openUrl(activity!!, url)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            // The base method is not called, so only the underline is applied and the link colour
            // is not.
            ds.isUnderlineText = true
        }

        private fun openUrl(activity: Activity, url: String) {
            val uri = Uri.parse(url)
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = uri
            activity.startActivity(intent)
        }
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false leaves every key to the dialog's default handling; since the dialog is
        // not cancelable, back does not close it.
        return false
    }
}
