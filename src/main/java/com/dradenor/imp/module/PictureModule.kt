/*
 * Builds a picture module: an ImageView sized from the component's style and loaded through Glide
 * after placeholder substitution in its URL. A filtered click invokes the action registered for
 * the component's uid. Child components named "H" and "GH" are registered with the ModuleManager
 * and passed to handleHotAreaData and handleGradeDialogArea. The String.replaceUrl extension swaps
 * prefix and suffix placeholders using the ImgPartInfo held by ModuleManager, and falls back to
 * the raw string on any failure.
 */
package com.dradenor.imp.module

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dradenor.imp.ext.impLog
import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.models.KeyInfo
import com.dradenor.imp.models.Style
import com.dradenor.imp.module.action.ImpModuleActionManager
import com.dradenor.imp.util.ImpViewUtils
import com.dradenor.imp.util.ImpStaticsUtils
import com.dradenor.imp.util.SingleClickFilter

/**
 * 图片模块
 */

class PictureModule : AbsHotAreaModule {

    /**
     * Set in initDataAndView and read later by the Glide listener when it sends its report.
     */
    private var mKeyInfo: KeyInfo? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    fun initDataAndView(actionManager: ImpModuleActionManager,
                        moduleManager: ModuleManager,
                        keyInfo: KeyInfo?,
                        item: ComponentItem,
                        landOrPot: Int,
                        isFirstPoint:Boolean = true) {
        mKeyInfo = keyInfo
        val pictureWidget = getPictureWidget(item, landOrPot, isFirstPoint, moduleManager)
        // Added through a safe call, so when moduleContainerView is null the image is still built
        // and loaded but never attached.
        moduleContainerView?.addView(pictureWidget)
        // SingleClickFilter wraps the handler, and the action is looked up by the item's uid only
        // when the click happens.
        pictureWidget.setOnClickListener(SingleClickFilter {
            actionManager.invokeAction(item.uid)
        })

        //看是否需要热区以及年级弹窗
        item.componentList?.forEach {
            when (it.componentName) {
                "H" -> {
                    moduleManager.addModuleData(it)
                    handleHotAreaData(it, actionManager)
                }

                "GH" -> {
                    moduleManager.addModuleData(it)
                    handleGradeDialogArea(it, actionManager, moduleManager)
                }
            }
        }

        //重置模块高度
        item.propsData?.style?.let {
            // Without a style the module keeps its current layout params.
            resetModuleHeight(landOrPot, it)
        }
    }

    private fun resetModuleHeight(landOrPot: Int, style: Style) {
        ImpViewUtils.updateLayoutParams(this, landOrPot, style = style)
    }

    private fun getPictureWidget(item: ComponentItem, landOrPot: Int, isFirstPoint:Boolean = true,
                                 moduleManager: ModuleManager): ImageView {
        val pictureWidget = ImageView(context)
        ImpViewUtils.updateLayoutParams(
                pictureWidget, landOrPot,
                style = Style().apply {
                    // Only width and height come from the item's style; top and left are forced to
                    // 0, so the image sits at the module's origin whatever offsets the item
                    // carries.
                    top = 0f
                    left = 0f
                    width = item.propsData?.style?.width
                    height = item.propsData?.style?.height
                }
        )

        // A null imageUrl reaches Glide as null; otherwise its placeholders are replaced first.
        Glide.with(this)
                .load(item.propsData?.desc?.imageUrl?.let { it.replaceUrl(moduleManager) })
                .addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide carry on with its normal failure handling for
                        // the target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The report is sent only when isFirstPoint is false, using the KeyInfo
                        // stored in mKeyInfo.
                        if(!isFirstPoint){
                            impLog("===> HTI_006埋点：首帧图片加载上报")
                            ImpStaticsUtils.statNlog(
                                "HTI_006",
                                mKeyInfo
                            )
                        }
                        // Returning false lets Glide set the drawable on pictureWidget itself.
                        return false
                    }
                }).into(pictureWidget)
        return pictureWidget
    }

}

fun String.replaceUrl(moduleManager: ModuleManager): String {
    try {
        // Without replacement info the URL is returned unchanged.
        val replaceInfo = moduleManager.getImgReplaceInfo() ?: return this
        var imgRawWithDpr = this
        val replaceMap = mapOf(
                "{p1}" to replaceInfo.imgPre1,
                "{p2}" to replaceInfo.imgPre2,
                "{s1}" to replaceInfo.imgEnd1,
                "{s2}" to replaceInfo.imgEnd2
        )
        // Only the first matching prefix placeholder is replaced, so a string containing both {p1}
        // and {p2} keeps {p2}; null parts become empty strings.
        when {
            imgRawWithDpr.contains("{p1}") -> //图片地址前1固定占位替换
                imgRawWithDpr = imgRawWithDpr.replace("{p1}", replaceMap["{p1}"] ?: "")
            imgRawWithDpr.contains("{p2}") -> //图片地址前2固定占位替换
                imgRawWithDpr = imgRawWithDpr.replace("{p2}", replaceMap["{p2}"] ?: "")
        }
        when {
            // Suffixes follow the same one-of-two rule, but the replace call ignores case.
            // Example: "{p2}/a.png{s1}" with imgPre2 "img" and imgEnd1 "_2x" becomes
            // "img/a.png_2x".
            imgRawWithDpr.contains("{s1}") ->
                //图片地址尾部固定占位替换
                imgRawWithDpr = imgRawWithDpr.replace("{s1}", replaceMap["{s1}"] ?: "", true)
            imgRawWithDpr.contains("{s2}") ->
                //图片地址尾部固定占位替换
                imgRawWithDpr = imgRawWithDpr.replace("{s2}", replaceMap["{s2}"] ?: "", true)
        }
        return imgRawWithDpr
    } catch (ignore: Throwable) {
    }
    // Reached only when the block throws; any Throwable is swallowed and the raw string is
    // returned.
    return this
}
