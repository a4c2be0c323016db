/*
 * Lets a HybridWebView pick files for a web page. Accept types become a bit mask of photo, video,
 * file and gallery modes plus a list of MIME types. The exact mask picks which entries a bottom
 * sheet offers. Tapping an entry launches a camera, gallery, video or document intent under
 * REQUEST_CODE_OPENFILECHOOSER. Every way out without a launch, such as interception, cancel, an
 * empty type list or a failed launch, reports RESULT_CANCELED to the web view through
 * cancelChooser.
 */
package com.baidu.homework.base

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.webkit.MimeTypeMap
import app.callback3.ItemClickListener
import app.dialog2.DialogFactory
import com.baidu.homework.common.camera.SystemCameraActivity
import com.baidu.homework.common.log.CommonLog
import com.baidu.homework.common.photo.PhotoUtils
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.common.ui.widget.HybridWebView.REQUEST_CODE_OPENFILECHOOSER
import java.util.Arrays
import kotlin.Pair
import chooser.ChooserItem
import permission.PermissionHelper

/**
 * File chooser方法
 */
internal object ChooserHelper {
    private val logger = CommonLog.getLog("ZybWebFileChooser")

    //类型掩码
    private const val MODE_PHOTO = 1
    /**
     * Each mode is a distinct bit, so parseAcceptTypes can OR them together. showChooserDialog
     * then matches the exact sum: PHOTO or VIDEO is 3, and all four bits make 15.
     */
    private const val MODE_VIDEO = 2
    private const val MODE_FILE = 4
    private const val MODE_GALLERY = 8

    //选择项 id
    private const val ITEM_CAMERA = 0
    /**
     * These ids travel inside each ChooserItem and are read back in onItemClick to choose the
     * intent, so an entry's label can differ from its id.
     */
    private const val ITEM_ALBUM = 1
    private const val ITEM_RECORD = 2
    private const val ITEM_FILE = 3

    private const val IMG_ALL_TYPE = "image/*"
    private const val VIDEO_ALL_TYPE = "video/*"


    //缺省选择器参数
    private fun defaultChooserParams() = Pair(
        MODE_FILE,
        Arrays.asList(IMG_ALL_TYPE, VIDEO_ALL_TYPE)
    )

    //取消选择器
    private fun cancelChooser(webView: HybridWebView) {
        // Sends a cancelled result with null data under the same request code the launchers use,
        // so the web view gets an answer for this request even when nothing is started.
        webView.handleOnActivityResult(REQUEST_CODE_OPENFILECHOOSER, Activity.RESULT_CANCELED, null)
    }

    /**
     * Lets Java callers call ChooserHelper.openFileChooser without going through INSTANCE.
     */
    @JvmStatic
    fun openFileChooser(webView: HybridWebView?, acceptTypes: Array<String>?) {
        logger.i("acceptTypes: ${acceptTypes.contentToString()}")
        var activity = (webView?.context as? Activity)
        // With no live activity it returns before any dialog is shown, and it sends no cancel
        // result either.
        if (webView == null || activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        val (type, mimeTypes) = parseAcceptTypes(acceptTypes)
        showChooserDialog(activity, webView, type, mimeTypes)
    }

    //解析参数
    private fun parseAcceptTypes(acceptTypes: Array<String>?): Pair<Int, List<String>> {
        // The filtered list only decides whether to use the defaults. The loop below walks
        // acceptTypes again and skips empty entries itself.
        val types = acceptTypes?.filter { it.isNotEmpty() }
        try {
            if (types?.isEmpty() != false) {
                return defaultChooserParams()
            }
            val mimes = ArrayList<String>()
            for (type in acceptTypes!!) {
                if (!TextUtils.isEmpty(type)) {
                    // An entry such as ".pdf" is looked up without its dot. Unknown extensions are
                    // dropped, so mimes may end up empty and the mask 0.
                    if (type.startsWith(".")) {
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.substring(1))
                            ?.let {
                                mimes.add(it)
                            }
                    } else {
                        mimes.add(type)
                    }
                }
            }
            var modeMask = 0
            for (type in mimes) {
                if (isImageType(type)) {
                    modeMask = modeMask or MODE_PHOTO
                } else if (isVideoType(type)) {
                    modeMask = modeMask or MODE_VIDEO
                } else {
                    //任意类型
                    if (type == "*/*") {
                        modeMask = MODE_PHOTO or MODE_VIDEO or MODE_FILE or MODE_GALLERY
                    } else {
                        modeMask = modeMask or MODE_FILE
                    }
                }
                if (modeMask == (MODE_PHOTO or MODE_VIDEO or MODE_FILE or MODE_GALLERY)) {
                    break
                }
            }
            // For example, [".png", "video/mp4"] gives ["image/png", "video/mp4"] and mask 3,
            // which offers the camera plus a file entry labelled for photos.
            return Pair(modeMask, mimes)
        } catch (e: Exception) {
            // Any failure while parsing falls back to the same defaults as empty input.
            return defaultChooserParams()
        }
    }

    //是否图片类型
    private fun isImageType(type: String): Boolean {
        return type == IMG_ALL_TYPE || type.startsWith("image/")
    }

    //是否视频
    private fun isVideoType(type: String): Boolean {
        return type == VIDEO_ALL_TYPE || type.startsWith("video/")
    }

    //拍照
    private fun startCamera(activity: Activity) {
        activity.startActivityForResult(
            SystemCameraActivity.startCameraIntent(
                activity, PhotoUtils.PhotoId.WEBVIEW
            ),
            REQUEST_CODE_OPENFILECHOOSER
        )
    }

    //开启文件选择器
    private fun openDocumentPicker(activity: Activity, mimeTypes: List<String>) {
        val requestTypes = mimeTypes.toTypedArray()

        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            type = "*/*"
            putExtra(android.content.Intent.EXTRA_MIME_TYPES, requestTypes)
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        try {
            activity.startActivityForResult(
                intent,
                REQUEST_CODE_OPENFILECHOOSER
            )
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            // The exception is rethrown so that openDocumentOrCancel can send the cancel result.
            throw e
        }
    }

    //取消或打开选择
    private fun openDocumentOrCancel(
        activity: Activity,
        webView: HybridWebView,
        mimeTypes: List<String>?
    ) {
        // This happens when every extension failed to map: the document picker is never opened,
        // and the request is answered as cancelled.
        if (mimeTypes.isNullOrEmpty()) {
            cancelChooser(webView)
            return
        }
        try {
            openDocumentPicker(activity, mimeTypes)
        } catch (e: Exception) {
            cancelChooser(webView)
        }
    }

    //打开相册
    private fun startGallery(activity: Activity, webView: HybridWebView) {
        try {
            activity.startActivityForResult(
                SystemCameraActivity.startGalleryIntent(
                    activity, PhotoUtils.PhotoId.WEBVIEW
                ), REQUEST_CODE_OPENFILECHOOSER
            )
        } catch (e: Exception) {
            cancelChooser(webView);
        }
    }

    //显示选择框
    private fun showChooserDialog(
        activity: Activity,
        webView: HybridWebView,
        type: Int,
        mimeTypes: List<String>?
    ) {
        //被拦截时不显示选择框
        val intercepted = PermissionHelper.shouldIntercept(activity)
        // Answers the request as cancelled and shows nothing.
        if (intercepted) {
            cancelChooser(webView)
            return
        }

        //生成Chooser项目
        val items = ArrayList<ChooserItem>()
        // Only the exact masks listed here get their own entries. Others, such as VIDEO or FILE
        // (6) or 0, fall to the single file entry in else.
        when (type) {
            MODE_PHOTO -> {//拍摄和选择照片
                items.add(ChooserItem(ITEM_CAMERA, "拍摄"))
                items.add(ChooserItem(ITEM_ALBUM, "选择照片"))
            }
            MODE_VIDEO -> {//录制和选择文件
                items.add(ChooserItem(ITEM_RECORD, "录制"))
                items.add(ChooserItem(ITEM_FILE, "选择文件"))
            }
            MODE_PHOTO or MODE_VIDEO -> { //拍摄和通过文件选择器选择照片
                items.add(ChooserItem(ITEM_CAMERA, "拍摄"))
                items.add(ChooserItem(ITEM_FILE, "选择照片"))
            }
            MODE_FILE -> {//仅选择文件
                items.add(ChooserItem(ITEM_FILE, "选择文件"))
            }
            MODE_PHOTO or MODE_FILE -> {//拍摄、选择照片和选择文件
                items.add(ChooserItem(ITEM_CAMERA, "拍摄"))
                items.add(ChooserItem(ITEM_ALBUM, "选择照片"))
                items.add(ChooserItem(ITEM_FILE, "选择文件"))
            }
            MODE_PHOTO or MODE_VIDEO or MODE_FILE -> { //拍摄和选择照片
                items.add(ChooserItem(ITEM_CAMERA, "拍摄"))
                items.add(ChooserItem(ITEM_ALBUM, "选择照片"))
            }
            MODE_PHOTO or MODE_VIDEO or MODE_FILE or MODE_GALLERY -> {//全部项目
                items.add(ChooserItem(ITEM_CAMERA, "拍摄"))
                items.add(ChooserItem(ITEM_RECORD, "录制"))
                items.add(ChooserItem(ITEM_ALBUM, "选择照片"))
                items.add(ChooserItem(ITEM_FILE, "选择文件"))
            }
            else -> {
                items.add(ChooserItem(ITEM_FILE, "选择文件"))
            }
        }

        //显示对话框
        try {
            val dialogFactory = DialogFactory()
            // If building the sheet throws, the error is only printed, and no cancel result
            // reaches the web view.
            dialogFactory.createFullHeightSheet(activity)
                .setCancelText("取消")
                .setSlideCallBack(ChooserDialogListener(dialogFactory, items, activity, webView, mimeTypes))
                .setItems(items)
                .buildDialog()
                .setOnCancelListener { di -> cancelOnDismiss(webView, di) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //取消事件
    private fun cancelOnDismiss(webView: HybridWebView, di: DialogInterface) {
        cancelChooser(webView)
    }

    //选择框事件
    private class ChooserDialogListener(
        private val dialogFactory: DialogFactory,
        private val items: List<ChooserItem>,
        private val activity: Activity,
        private val webView: HybridWebView,
        private val mimeTypes: List<String>?
    ) : ItemClickListener {

        //关闭dialog
        override fun dismiss() {
            // This closes the sheet and also reports a cancel, since no item was chosen.
            dialogFactory.dismissCurrent();
            cancelChooser(webView)
        }

        /**
         * position indexes the same items list handed to setItems. The sheet is closed before the
         * chosen intent starts, and ids outside the four known ones start nothing.
         */
        override fun onItemClick(view: View, position: Int) {
            //关闭dialog
            dialogFactory.dismissCurrent()

            //选中的项目
            val checkItem = items[position]
            when (checkItem.itemId) {
                ITEM_CAMERA -> startCamera(activity);
                ITEM_ALBUM -> startGallery(activity, webView);
                ITEM_RECORD -> openCameraVideo(activity);
                ITEM_FILE -> openDocumentOrCancel(activity, webView, mimeTypes);
            }
        }
    }

    /**
     * Starts video recording. Unlike startGallery, a launch failure here is not caught, so no
     * cancel result is sent.
     */
    private fun openCameraVideo(activity: Activity) {
        activity.startActivityForResult(
            SystemCameraActivity.startCameraVideoIntent(
                activity,
                PhotoUtils.PhotoId.WEBVIEW
            ),
            REQUEST_CODE_OPENFILECHOOSER
        )
    }
}
