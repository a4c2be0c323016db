/*
 * Asks the user to confirm before a deep link is handed to another app, and uses an A/B value to
 * decide whether that prompt is needed. launchWithFrom makes one instance per link and calls
 * tryJump, which stores the link, origin and callback in fields, checks shouldShowDialog, and then
 * builds the sheet in showDialog. The sheet's buttons reach onClick, which calls onConfirm or
 * onCancel. Those report true or false, and runOnResult runs the caller's task only on true. If no
 * sheet is built, the caller's task runs at once. Each method first offers the call to PatchProxy
 * and returns its result when isSupported.
 */
package app.callback

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.dialog2.DialogFactory
import com.baidu.homework.base.BaseApplication
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.utils.PreferenceUtils
import com.baidu.homework.livecommon.preference.LiveCommonPreference
import com.homework.abtest.AbTestManager
import com.homework.abtest.model.ABItemBean
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.zhilinzhixue.R
import com.dradenor.base.Callback

/**
 * 跳转到第三方App的弹窗
 * launch(Context)->tryJump()->showDialog()->onConfirm/onCancel()
 */
class ThirdPartyJumpDialog(private val context: Context) : View.OnClickListener {

    /**
     * Both button handlers dismiss through this manager, so it must be the same one that built the
     * sheet in showDialog.
     */
    private val dialogManager = DialogFactory()
    private var currentScheme: String? = ""
    /**
     * Schemes already confirmed. They are loaded in shouldShowDialog and saved in onConfirm, and a
     * scheme listed here suppresses the prompt.
     */
    private var shownJumpSchemes: MutableMap<String, String>? = null
    private var callback: Callback<Boolean>? = null
    private var currentUrl: String = ""
    private var currentFrom: String = ""

    /**
     * Entries are schemes without "://". Only these are remembered after a confirm, so other
     * schemes, such as "tel", keep prompting.
     */
    private val supportedApps = arrayListOf("wxmini", "dxst", "kwzy", "airclass", "knowledge", "parent", "haozaixian", "bfsports")

    /**
     * 统计
     */
    fun recordStat(event: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 904, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
            return
        }
        // popupfrom is "3" only for links that start with WX_MINI_SCHEME, and empty for all
        // others. The origin from tryJump goes under FLOW_POND_KEY.
        StatisticsBase.onNlogStatEvent(event, 100,
                "popupfrom", if (currentUrl.startsWith(WX_MINI_SCHEME)) "3" else "",
                FLOW_POND_KEY, currentFrom)
    }

    /**
     * 取消弹窗
     */
    fun onCancel() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 902, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        try {
            // Dismisses the sheet and then reports false, so runOnResult drops the caller's task.
            dialogManager.dismissViewDialog()
            callback?.onResult(false)
            recordStat("FMJ_003")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 确认弹窗
     */
    fun onConfirm() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 903, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        try {
            dialogManager.dismissViewDialog()
            // Under value "1", the confirmed scheme is stored, so the next link with the same
            // scheme skips the prompt. Under any other value, nothing is stored.
            if (getAbTestValue() == "1") {
                if (shownJumpSchemes == null) {
                    shownJumpSchemes = HashMap()
                }
                if (!currentScheme.isNullOrEmpty() && supportedApps.contains(currentScheme)) {
                    shownJumpSchemes?.put(currentScheme!!, currentScheme!!)
                }
                // The map is saved even when no scheme was added to it.
                PreferenceUtils.setObject(LiveCommonPreference.KEY_JUMP_POPUP_IS_SHOW, shownJumpSchemes)
            }
            // If an exception is thrown before this line, it is caught and the callback is never
            // told.
            callback?.onResult(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取第三方应用的名称
     */
    fun getAppName(deepUrl: String?): String {
        val patch = PatchProxy.proxy(arrayOf(deepUrl), this, changeQuickRedirect, false, 896, arrayOf<Class<*>>(String::class.java), String::class.java)
        if (patch.isSupported) {
            return patch.result as String
        }
        // Null, empty, phone, message and mail links all get the generic label. For example,
        // "tel:123" gives the same text as an unknown scheme.
        if (deepUrl.isNullOrEmpty() || deepUrl.startsWith("tel:") || deepUrl.startsWith("sms:") || deepUrl.startsWith("mailto:") || deepUrl.startsWith("smsto:") || deepUrl.startsWith("mms:") || deepUrl.startsWith("mmsto:")) {
            return "其他应用"
        } else if(deepUrl.startsWith("mimarket://details") || deepUrl.startsWith("appmarket://details") || deepUrl.startsWith("oppomarket://details") || deepUrl.startsWith("vivomarket://details")){
            return "应用市场"
        } else if (deepUrl.startsWith("dxst://")) {
            return "青松问答"
        } else if (deepUrl.startsWith("kwzy://")) {
            return "明月练习册"
        } else if (deepUrl.startsWith("airclass://")) {
            return "云帆课堂"
        } else if (deepUrl.startsWith("knowledge://")) {
            return "星辰亲子"
        } else if (deepUrl.startsWith("parent://")) {
            return "晨光数练"
        } else if (deepUrl.startsWith("bfsports://")) {
            return "健行体能"
        } else if (deepUrl.startsWith(WX_MINI_SCHEME)) {
            return "微信"
        } else if (deepUrl.startsWith(OTHER_SCHEME)) {
        }
        // Reached by any scheme without its own branch, including OTHER_SCHEME.
        return "其他应用"
    }

    /**
     * 尝试跳转
     * @param url 跳转的deepLink地址
     * @param callback 弹窗按钮的回调，确认为true，取消为false；如果不需要弹窗直接返回false
     */
    fun tryJump(url: String, fromUrl: String?, callback: Callback<Boolean>?): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(url, fromUrl, callback), this, changeQuickRedirect, false, 897, arrayOf<Class<*>>(String::class.java, String::class.java, Callback::class.java), Boolean::class.java)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        // Stored before deciding, so recordStat and the button handlers see this call's URL and
        // origin.
        this.callback = callback
        currentUrl = url
        currentFrom = fromUrl ?: ""
        val showDialog = shouldShowDialog(url)
        if (!showDialog) {
            // False tells launchWithFrom that no prompt exists, so it runs the task itself and the
            // callback is never called.
            return false
        }
        // Also false when no Activity is available or building fails, and then the caller runs its
        // task directly.
        return showDialog(getAppName(url))
    }

    /**
     * 获取ab实验的值
     */
    fun getAbTestValue(): String? {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 899, arrayOf(), String::class.java)
        if (patch.isSupported) {
            return patch.result as String?
        }
        var abValue: String?
        try {
            val item: ABItemBean? = AbTestManager.getABItemBean("JumpPopup")
            // A missing item or an empty value gives "2", and so does any exception. "1" prompts
            // once per scheme, "2" always prompts, and any other value never prompts.
            abValue = if (item?.value.isNullOrEmpty()) "2" else item?.value
        } catch (e: Exception) {
            e.printStackTrace()
            abValue = "2"
        }
        return abValue
    }

    /**
     * 判断是否需要显示弹窗
     */
    fun shouldShowDialog(url: String): Boolean {
        val patch = PatchProxy.proxy(arrayOf(url), this, changeQuickRedirect, false, 898, arrayOf<Class<*>>(String::class.java), Boolean::class.java)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        try {
            if ("1" == getAbTestValue()) {
                // Reloaded on every check, so confirmations saved by earlier instances are seen.
                shownJumpSchemes = PreferenceUtils.getObject(LiveCommonPreference.KEY_JUMP_POPUP_IS_SHOW, MutableMap::class.java) as MutableMap<String, String>?
                currentScheme = Uri.parse(url)?.scheme
                return shownJumpSchemes == null || (shownJumpSchemes?.containsKey(currentScheme) != true)
            } else {
                // The A/B value is read again here. Any value other than "2", for example "0",
                // means no prompt.
                return "2" == getAbTestValue()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure means no prompt, so the caller goes on without confirmation.
            return false
        }
    }

    /**
     * @param appName 即将打开的第三方应用的名称
     * @return 是否成功显示弹窗
     */
    fun showDialog(appName: String?): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(appName), this, changeQuickRedirect, false, 900, arrayOf<Class<*>>(String::class.java), Boolean::class.java)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        try {
            val view: View = LayoutInflater.from(context).inflate(R.layout.compliance_third_party_app_dialog, null)
            val hintTextView = view.findViewById<TextView>(R.id.hintTv)
            val cancelButton = view.findViewById<Button>(R.id.cancelBtn)
            val confirmButton = view.findViewById<Button>(R.id.complianceBtn)
            hintTextView.text = "您即将打开$appName，是否允许？"
            cancelButton.setOnClickListener(this)
            confirmButton.setOnClickListener(this)
            // A non-Activity context falls back to the top Activity, which may be null.
            val activity = if (context is Activity) context as Activity else BaseApplication.getTopActivity()
            val sheetBuilder = dialogManager.createSheetBuilder(activity)
            // With no live Activity, this returns false and no sheet is built.
            if (activity == null || activity.isFinishing) {
                return false
            }
            val dialog = sheetBuilder
                    .setContentMargins(0, 0, 0, 0)
                    .setSheetPadding(0, 0, 0, 0)
                    .setContentView(view)
                    .setShowClose(false)
                    .setCallback {
                        // The sheet's own callback is handled as a cancel, so the caller receives
                        // false.
                        onDialogCancel(this)
                    }
                    .build()

            dialog.setOnDismissListener { dialogInterface ->
                onDialogDismissed(dialogInterface)
            }
            // FMJ_001 is recorded when the sheet is built, and onCancel records FMJ_003.
            recordStat("FMJ_001")
            return true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception.
        return false
    }

    override fun onClick(view: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 901, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
            return
        }
        // Other ids and a null view are ignored.
        when (view?.id) {
            R.id.cancelBtn -> onCancel()
            R.id.complianceBtn -> onConfirm()
        }
    }

    companion object Launcher {

        /**
         * This redirect object is passed to every PatchProxy call in the class, from both instance
         * and companion methods.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        val WX_MINI_SCHEME = "wxmini://"       //微小程序协议

        @JvmField
        val OTHER_SCHEME = "other://"          //其他

        @JvmField
        val HANDLES_URL_SCHEME = "handlesURLScheme"

        @JvmField
        val HANDLE_SCHEME = "handlescheme"

        @JvmField
        val FLOW_POND_KEY = "flowPond"          //流量池

        /**
         * 弹窗自身的关闭回调，按取消处理
         */
        private fun onDialogCancel(wp: ThirdPartyJumpDialog) {
            if (PatchProxy.proxy(arrayOf<Any?>(wp), null, changeQuickRedirect, true, 905, arrayOf<Class<*>>(ThirdPartyJumpDialog::class.java), Void.TYPE).isSupported) {
                return
            }
            wp.onCancel()
        }

        private fun onDialogDismissed(dialog: DialogInterface) {}

        /**
         * 跳转结果为true时执行任务
         */
        fun runOnResult(task: Runnable?, ok: Boolean) {
            // Connects the Boolean callback to the caller's Runnable. True runs the task, false
            // drops it, and a null task does nothing.
            if (PatchProxy.proxy(arrayOf<Any?>(task, ok), null, changeQuickRedirect, true, 910, arrayOf(Runnable::class.java, Boolean::class.javaObjectType), Void.TYPE).isSupported) {
                return
            }
            if (ok) {
                task?.run()
            }
        }

        /**
         * 统一第三方跳转启动的入口
         */
        fun launch(context: Context?, deepUrl: String?, runnable: Runnable?) {
            if (PatchProxy.proxy(arrayOf<Any?>(context, deepUrl, runnable), this, changeQuickRedirect, false, 909, arrayOf<Class<*>>(Context::class.java, String::class.java, java.lang.Runnable::class.java), Void.TYPE).isSupported) {
                return
            }
            // Same as launchWithFrom with an empty origin.
            launchWithFrom(context, deepUrl, "", runnable)
        }

        fun launchWithFrom(context: Context?, deepUrl: String?, from: String?, runnable: Runnable?) {
            if (PatchProxy.proxy(arrayOf<Any?>(context, deepUrl, from, runnable), this, changeQuickRedirect, false, 908, arrayOf<Class<*>>(Context::class.java, String::class.java, String::class.java, java.lang.Runnable::class.java), Void.TYPE).isSupported) {
                return
            }
            try {
                // Without a context or a URL no prompt is possible, so the task runs at once.
                if ((context == null || deepUrl.isNullOrEmpty())) {
                    runnable?.run()
                    return
                }
                // A new instance per launch keeps each link's URL, scheme and callback apart.
                val instance = ThirdPartyJumpDialog(context!!)
                // When tryJump returns true, the task waits for the callback. When it returns
                // false, the task runs here.
                if (!instance.tryJump(deepUrl!!, from, Callback<Boolean> { result -> runOnResult(runnable, result) })) {
                    runnable?.run()
                }
            } catch (e: Exception) {
                // If anything above throws, the task does not run.
                e.printStackTrace()
            }
        }
    }
}
