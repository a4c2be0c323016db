package com.dradenor.imp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.homework.activity.base.ZybBaseActivity
import com.baidu.homework.router.WebRouteActivity
import com.google.gson.Gson
import com.dradenor.imp.ext.impLog
import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.models.KeyInfo
import com.dradenor.imp.models.NativeData
import com.dradenor.imp.models.WidgetInfo
import com.dradenor.imp.module.ModuleManager
import com.dradenor.imp.module.NaContainerModule
import com.dradenor.imp.module.action.ExtraActionParam
import com.dradenor.imp.module.action.ImpModuleActionManager
import com.dradenor.imp.module.action.ModuleAction
import com.dradenor.imp.module.util.ModuleCreateUtil
import com.dradenor.imp.router.ImpRouter
import com.dradenor.imp.util.ImpStaticsUtils
import com.dradenor.imp.util.ImpPayStatics
import com.dradenor.imp.util.ImpUtils
import com.dradenor.imp.util.ImpViewUtils
import com.dradenor.imp.widget.pay.ImpCancelPayView
import com.dradenor.imp.util.ScrollHelper
import com.dradenor.imp.widget.DanMuWidget
import java.net.URLDecoder

/**
 * IMP native page: a campaign page built from the component tree its link carries. The link's
 * "data" parameter holds the page (NativeData JSON, gzipped, Base64, URL-encoded). Top-level
 * components become modules in page order ("P" picture, "C" container, "T" text, "SD" discount
 * line, "PAY" pay channel grid, "W" web widget); "D" and "GD" are dialogs (the second a grade choice), shown when the
 * page opens, when an action names them or on back press, as their trigger says. Taps run the
 * actions registered by uid: open a link, open a dialog, leave the page, change the grade.
 */
@Route(path = ImpNaActivity.PATH)
class ImpNaActivity : ZybBaseActivity() {

    companion object {
        const val PATH = "/imp/native/page"
        const val KEY_DATA = "data"
        const val KEY_URL = "url"

        @JvmStatic
        fun createIntent(context: Context, url: String): Intent {
            return Intent(context, ImpNaActivity::class.java).putExtra(KEY_URL, url)
        }

        /** The page a link carries, or null when it carries none or it cannot be read. */
        @JvmStatic
        fun parseNativeData(url: String?): NativeData? {
            if (url.isNullOrEmpty()) return null
            return try {
                val raw = ImpUtils.getRawQueryParameter(url, KEY_DATA) ?: return null
                val zipped = Base64.decode(URLDecoder.decode(raw, "utf-8"), Base64.DEFAULT)
                val json = ImpUtils.decompress(zipped)
                if (json.isEmpty()) null else Gson().fromJson(json, NativeData::class.java)
            } catch (e: Throwable) {
                impLog("parseNativeData ex:$e")
                null
            }
        }
    }

    val actionManager = ImpModuleActionManager()
    val moduleManager = ModuleManager()
    var nativeData: NativeData? = null
        private set
    private val danMuWidgets = ArrayList<DanMuWidget>()
    private val scrollHelper = ScrollHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.imp_na_activity)
        val url = intent.getStringExtra(KEY_URL)
            ?: intent.getStringExtra(ARouter.RAW_URI)
            ?: intent.dataString
        val data = parseNativeData(url)
        if (data?.componentList.isNullOrEmpty()) {
            findViewById<View>(R.id.imp_na_empty).visibility = View.VISIBLE
            ImpStaticsUtils.statNlog("HTI_019", null, "url", url ?: "")
            return
        }
        nativeData = data
        buildPage(data!!)
    }

    private fun buildPage(data: NativeData) {
        val keyInfo = data.keyInfo ?: KeyInfo().also { data.keyInfo = it }
        val pageData = data.pageData ?: NativeData.PageData().also { data.pageData = it }
        if (keyInfo.gradeId.isNullOrEmpty()) keyInfo.gradeId = pageData.gradeId
        data.imgPartInfo?.let { moduleManager.setImgReplaceInfo(it) }
        pageData.payChannelList?.let { moduleManager.setPayChannelList(it, pageData.xbSubTitle ?: "") }
        moduleManager.setExpireTime(pageData.expireTime ?: 0L, pageData.currentTime ?: 0L)
        pageData.qrCodeUrl?.let { moduleManager.setQrCodeUrl(it) }
        moduleManager.mCurGradeStr = pageData.gradeStr ?: ""

        val container = findViewById<LinearLayout>(R.id.imp_na_modules)
        val widgetInfo = ArrayList<WidgetInfo>()
        var modules = 0
        data.componentList?.forEach { item ->
            moduleManager.addModuleData(item)
            registerActions(item, keyInfo)
            val view: View? = when (item.componentName) {
                // The picture module adds itself to the page.
                "P" -> ModuleCreateUtil.createPictureModule(
                    this, actionManager, moduleManager, container, keyInfo, item, 2, modules != 0
                )
                "C" -> NaContainerModule(this).getComponentWidget(
                    this, actionManager, moduleManager, item, keyInfo
                ) { danMuWidgets.add(it) }
                "T" -> ModuleCreateUtil.getTextWidget(this, item, keyInfo, 2, moduleManager, actionManager)
                "SD" -> ModuleCreateUtil.getSellDiscountWidget(this, item, moduleManager)
                "PAY" -> createPayGrid(item)
                "W" -> item.propsData?.desc?.url?.let {
                    ModuleCreateUtil.getWebWidget(
                        this, keyInfo, it, 2, item.propsData?.style?.height, item.propsData?.style
                    )
                }
                "D" -> {
                    ModuleCreateUtil.getDialogWidget(this, item, keyInfo, actionManager, moduleManager)
                    null
                }
                "GD" -> {
                    moduleManager.setGradeDialogUid(item.uid ?: "")
                    ModuleCreateUtil.getGradeDialogWidget(this, item, keyInfo, actionManager, moduleManager)
                    null
                }
                else -> null
            }
            if (view != null) {
                if (view.parent == null) container.addView(view)
                widgetInfo.add(WidgetInfo(item.uid, item.componentName))
                modules++
            }
        }
        danMuWidgets.forEach { it.setDanMuList(pageData.danmuList) }
        moduleManager.refreshGradeBtnData(moduleManager.mCurGradeStr)
        moduleManager.refreshModuleListData(pageData)
        scrollHelper.setupScrollListener(
            0f, findViewById<NestedScrollView>(R.id.imp_na_scroll), widgetInfo
        ) { info ->
            ImpStaticsUtils.statNlog(
                "HTI_002", keyInfo, "componentId", info.uid ?: "", "componentName", info.componentName ?: ""
            )
        }
        ImpStaticsUtils.statNlog("HTI_001", keyInfo, "loginState", ImpStaticsUtils.loginState())
    }

    /**
     * The pay grid: the page's pay channels, two a row; the chosen channel is kept in
     * [payChannel]. Without channels there is no grid.
     */
    private fun createPayGrid(item: ComponentItem): View? {
        val channels = moduleManager.getPayChannelList()
        if (channels.isNullOrEmpty()) return null
        return ImpCancelPayView(this).apply {
            ImpViewUtils.updateLayoutParams(this, 2, style = item.propsData?.style)
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            setPayChannelList(channels, item.propsData?.desc?.payType ?: 0, moduleManager.getXbSubTitle() ?: "") { id ->
                payChannel = id
                ImpPayStatics.staticsPay(ImpPayStatics.IMP_PAY_CLICK, id.toString())
            }
        }
    }

    /** The pay channel chosen in the pay grid; 0 before one is. */
    var payChannel: Long = 0L
        private set

    /** The taps of a component and of its children: open a dialog, leave, or open a link. */
    private fun registerActions(item: ComponentItem, keyInfo: KeyInfo) {
        val desc = item.propsData?.desc
        val target = desc?.targetUid
        val link = desc?.jumpUrl
        val pageId = keyInfo.pageId ?: 0L
        when {
            target == ModuleAction.ACTION_NA_EXIT -> actionManager.addAction(item.uid, pageId = pageId) {
                finish()
            }
            !target.isNullOrEmpty() -> actionManager.addAction(item.uid, pageId = pageId) {
                actionManager.invokeAction(target, actionParam = ExtraActionParam(dialogType = 1))
            }
            !link.isNullOrEmpty() -> actionManager.addAction(item.uid, pageId = pageId) {
                openLink(link)
            }
        }
        if (item.componentName == "GD") {
            desc?.gradeList?.forEach { grade ->
                val id = grade.gradeId?.toLongOrNull() ?: return@forEach
                actionManager.addAction(item.uid, id, pageId) {
                    changeGrade(grade.gradeId, grade.gradeName ?: "")
                }
            }
        }
        item.componentList?.forEach { registerActions(it, keyInfo) }
    }

    private fun openLink(url: String) {
        ImpStaticsUtils.statNlog("HTI_003", nativeData?.keyInfo, "url", url)
        if (!ImpRouter.processZybIntent(this, url)) {
            WebRouteActivity.route(this, url)
        }
    }

    /** The chosen grade goes on the grade buttons and into every module's page data. */
    fun changeGrade(gradeId: String?, gradeName: String) {
        val data = nativeData ?: return
        data.keyInfo?.gradeId = gradeId
        data.pageData?.gradeId = gradeId
        data.pageData?.gradeStr = gradeName
        moduleManager.refreshGradeBtnData(gradeName)
        data.pageData?.let { moduleManager.refreshModuleListData(it) }
    }

    /** A dialog registered for back press shows once; after that, back leaves the page. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (actionManager.invokeAction(ModuleAction.ACTION_UID_ACTIVITY_BACK_PRESS, true)) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        actionManager.destroy()
        super.onDestroy()
    }
}
