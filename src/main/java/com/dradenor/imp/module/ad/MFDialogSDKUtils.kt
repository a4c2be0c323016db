/*
 * Shows a full-screen ad dialog over an activity, using an ad item cached for that activity in
 * MofangMemorySDKData. saveAdxAdExchange2 has to run before showDialog: it stores the item and
 * preloads its image. showDialog reads the item and skips items whose ishavead is "0". It then
 * builds a dynamic-template view when dyTplData is non-empty, or otherwise a MofangDialogSDKView
 * that VirtualViewDialogHolderFactory fills. The close button, the dismiss listener and
 * destroyAdItem each remove the cached item, and the close button also finishes the activity.
 */
package com.dradenor.imp.module.ad

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.baidu.homework.common.ui.dialog.core.AlertController
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier
import com.baidu.homework.common.ui.util.ScreenUtil
import com.dradenor.imp.R
import com.dradenor.imp.home.dynamic.DynamicView
import com.dradenor.imp.home.dynamic.DynamicViewData
import com.dradenor.imp.home.dynamic.DynamicViewFactory
import com.dradenor.imp.models.AdxAdExchange2
import com.dradenor.imp.router.IMoFangDialogLogin2
import app.dialog2.DialogFactory
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 重要：魔方弹窗SDK模式展示在此
 */
class MFDialogSDKUtils {


    /**
     * 从内存缓存取广告数据，没有广告时返回null
     */
    private fun checkAdxAdExchange2Valid(activity: Activity?): AdxAdExchange2.ListItem? {
        val data = getAdxAdExchange2(activity)
        if (data == null) {
            return null
        }

        // Only the exact string "0" marks "no ad"; a null ishavead or any other value counts as an
        // ad.
        if ("0" == data.ishavead) {
            //不是广告
            return null
        }
        return data
    }

    /**
     * 获取内存缓存广告数据
     */
    private fun getAdxAdExchange2(activity: Activity?): AdxAdExchange2.ListItem? {
        // Keyed by the Activity instance itself, so a recreated activity will not find an item
        // saved for the old instance.
        return MofangMemorySDKData.dataList[activity]
    }

    /**
     * 销毁内存数据
     */
    fun destroyAdItem(activity: Activity?) {
        MofangMemorySDKData.destroyAdx(activity)
    }
    /**
     * 写缓存并预加载图片
     */
    fun saveAdxAdExchange2(
        activity: Activity?,
        adItem: AdxAdExchange2.ListItem
    ) {
        // A null activity stores nothing and preloads nothing.
        activity?.let {
            MofangMemorySDKData.dataList[activity] =
                adItem
            // preload() fetches the image into Glide's cache ahead of time, so the dialog can draw
            // it without waiting for the network.
            Glide.with(activity).load(adItem.img).preload()
        }
    }

    /**
     * 展示弹窗，返回是否展示
     */
    fun showDialog(activity: Activity?, login: IMoFangDialogLogin2?): Boolean {
        // Created before the try so the listeners below dismiss the same dialog that this method
        // later shows.
        val dialogUtil = DialogFactory()
        try {
            // The ad lookup runs before the null-activity check; with a null activity the lookup
            // uses the null key, and the method returns false either way.
            val adItem = checkAdxAdExchange2Valid(activity) ?: return false
            if (activity == null) {
                return false
            }

            // The failure callback sets this flag, and the method reads it right after
            // createDialogDynamicView returns, so the check only sees a failure that was reported
            // before that return.
            var isCanShowDialog = AtomicBoolean(true)
            var dialogView: ViewGroup? = null

            // A null or empty dyTplData falls through to the MofangDialogSDKView branch.
            if (adItem.dyTplData != null && adItem.dyTplData.length > 0) {
                dialogView =
                    LayoutInflater.from(activity)
                        .inflate(R.layout.layout_dynamic_dialog_content, null) as ViewGroup

                val rlRoot = dialogView.findViewById<RelativeLayout>(R.id.rl_root)
                val rlContainer = dialogView.findViewById<RelativeLayout>(R.id.rl_container)

                // On success the template view replaces whatever is in rl_container and its
                // exposure is tracked against that container; on failure the container is cleared
                // and the dialog is marked as not showable.
                DynamicViewFactory.createDialogDynamicView(activity,
                    rlRoot, DynamicViewData(
                        adItem.psid, adItem.pvid, adItem.creativeid.toString(),
                        adItem.adurl, adItem.dyTplData, adItem.rdposturl,
                        adItem.thirdclickurl
                    ),
                    object : DynamicView.OnDynamicViewCreateListener {
                        override fun onViewCreate(dynamicView: DynamicView) {
                            rlContainer?.removeAllViews()
                            rlContainer?.addView(dynamicView.view)
                            rlContainer?.let { dynamicView.trackViewExpose(it) }
                        }

                        override fun onViewCreateFailed() {
                            isCanShowDialog.set(false)
                            rlContainer?.removeAllViews()
                            dialogUtil.dismissViewDialog()
                        }
                    }, null,
                    object : DynamicView.DialogDynamicViewEventListener {
                        // Closing removes the cached item and finishes the host activity, so
                        // closing the ad also ends the screen it was shown over.
                        override fun onDialogCloseClick() {
                            dialogUtil.dismissViewDialog()
                            MofangMemorySDKData.dataList.remove(activity)
                            activity.finish()
                        }

                        // A click on the ad body only dismisses the dialog and leaves the activity
                        // open.
                        override fun onDialogViewClick() {
                            super.onDialogViewClick()
                            dialogUtil.dismissViewDialog()
                        }
                    })
                // 动态模板创建失败时不展示弹窗
                if (!isCanShowDialog.get()) {
                    return false
                }

            } else {

                // Its contentView receives the holder's rendered ad; the view also carries the
                // close buttons.
                dialogView = MofangDialogSDKView(activity)

                // The holder is picked by ahjsonmoduleid; a successful URL jump dismisses the
                // dialog, and a failed one leaves it on screen.
                VirtualViewDialogHolderFactory.create(
                    adItem.ahjsonmoduleid,
                    activity,
                    dialogView.contentView,
                    login,
                    object : AdUrlJumpCallback {
                        override fun onJumpResult(succ: Boolean, url: String) {
                            if (succ) {
                                dialogUtil.dismissViewDialog()
                            }
                        }
                    }).bindView(adItem)

                // closebtnpos chooses which close button is visible, for example "1" for top-left;
                // the action matches the close action of the dynamic branch.
                dialogView.setOnCloseClickListener(adItem.closebtnpos) {
                    dialogUtil.dismissViewDialog()
                    MofangMemorySDKData.dataList.remove(activity)
                    activity.finish()
                }
            }
            // Back press and outside touches cannot cancel the dialog, so it closes only through
            // its close, click or jump paths.
            dialogUtil.viewDialog(activity)
                .view(dialogView)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .noBackground(true)
                .modifier(object : BaseDialogModifier() {
                    // Removes side margins, padding and the wrapper background, then sizes the
                    // wrapper to screen width and dialogView to the full screen, so the ad covers
                    // the whole display.
                    override fun customModify(controller: AlertController?, view: View?) {
                        super.customModify(controller, view)
                        val lp =
                            view?.layoutParams as? ViewGroup.MarginLayoutParams
                        lp?.let {
                            it.leftMargin = 0
                            it.rightMargin = 0
                        }
                        val content = view?.findViewById<View>(R.id.iknow_alert_dialog_custom_content)
                        val wrapper = view?.findViewById<View>(R.id.iknow_alert_dialog_panel_wrapper)
                        wrapper?.setBackgroundColor(Color.TRANSPARENT)
                        wrapper?.let {
                            val lp = it.layoutParams
                            lp?.width = ScreenUtil.getScreenWidth()
                        }
                        dialogView?.let {
                            val ll = it.layoutParams
                            // layoutParams stays null until dialogView has a parent; in that case
                            // no full-screen size is set.
                            if (ll != null) {
                                ll.width = ScreenUtil.getScreenWidth()
                                ll.height = ScreenUtil.getScreenHeight()
                            }
                        }
                        content?.setPadding(0, 0, 0, 0)
                    }
                })
                .show()
                .setOnDismissListener {
                    // Any dismiss drops the cached item, so a later showDialog for this activity
                    // returns false until saveAdxAdExchange2 runs again.
                    MofangMemorySDKData.dataList.remove(activity)
                }
        } catch (e: Throwable) {
            return false
        }
        return true

    }
}
