/*
 * Helpers for home views: decoding a packed JSON string, and building layout params from a WItem.
 * parseEncodeStr runs URL decode, then Base64 decode, then decompress, and reports failures
 * through the String.log event helper with the KEY_ constants as keys and values.
 * updateHLayoutParams takes size and margins from the item in dp and lets callers override them.
 * It then installs RelativeLayout or LinearLayout params, and applies margins last. Each method
 * except getTextSize first asks the Robust PatchProxy, and returns the patch result instead of
 * running its body when the call is supported.
 */
package com.dradenor.imp.home.util

import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.imp.ext.dp2PxDefault
import com.dradenor.imp.ext.impLog
import com.dradenor.imp.home.statistics.log
import com.dradenor.imp.models.WItem

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.net.URLDecoder
import java.util.zip.GZIPInputStream

/**
 * 工具类
 */
object HImpViewUtils {
    /**
     * Keys and values for the ION_001 error event. KEY_ERR_TYPE pairs with KEY_ORIGIN_JSON or
     * KEY_DECODE_JSON to tell which stage failed, and KEY_ERR_INFO pairs with a message.
     */
    const val KEY_ORIGIN_JSON = "originJson"
    const val KEY_DECODE_JSON = "decodeJson"
    const val KEY_JSON_TO_ENTITY = "jsonToEntity"
    const val KEY_ERR_TYPE = "type"
    const val KEY_ERR_INFO = "impErrorInfo"

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Reads the whole GZIP stream as UTF-8 text. It throws if the bytes are not valid GZIP, and
     * parseEncodeStr catches that.
     */
    private fun decompress(compressStr: ByteArray): String {
        val result = PatchProxy.proxy(
            arrayOf<Any>(
                compressStr
            ), this, changeQuickRedirect, false, 32691, arrayOf<Class<*>>(
                ByteArray::class.java
            ), String::class.java
        )
        if (result.isSupported) {
            return result.result as String
        }
        val gis = GZIPInputStream(ByteArrayInputStream(compressStr))
        val br = BufferedReader(InputStreamReader(gis, Charsets.UTF_8))
        // use closes the reader, and with it the GZIP and byte streams, even when reading throws.
        return br.use { bufferReader ->
            bufferReader.readText()
        }
    }

    /**
     * 设置为铺满父布局的 FrameLayout 参数
     */
    fun fillUpHLayoutParams(targetView: View) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    targetView
                ), this, changeQuickRedirect, false, 32694, arrayOf<Class<*>>(
                    View::class.java
                ), Void.TYPE
            ).isSupported
        ) {
            return
        }
        // MATCH_PARENT on both axes makes the view cover its FrameLayout parent. No margins or
        // gravity are set.
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        targetView.layoutParams = params
    }

    fun getTextSize(defaultSize: Float): Float {
        // Halves the given size, so 28f gives 14f.
        return defaultSize * (0.5f)
    }

    /**
     * 解析编码后的字符串（URL 解码 -> Base64 解码 -> GZIP 解压）
     */
    fun parseEncodeStr(origin: String?): String {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any?>(
                origin
            ), this, changeQuickRedirect, false, 32690, arrayOf<Class<*>>(
                String::class.java
            ), String::class.java
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // Stays empty unless decompression completes.
        var widgetJson = ""
        // runCatching is inline, so the return "" below exits parseEncodeStr itself, after logging
        // the originJson error type.
        val res = runCatching {
            if (origin.isNullOrEmpty()) {
                "ION_001".log(
                    KEY_ERR_TYPE,
                    KEY_ORIGIN_JSON,
                    KEY_ERR_INFO,
                    "origin json is null"
                )
                return ""
            }
            // Only strings containing % are URL-decoded first. Any other string goes to Base64
            // decoding unchanged.
            val elementCode = if (origin.contains("%")) URLDecoder.decode(
                origin,
                "utf-8"
            ) else origin
            val compressStr = Base64.decode(
                elementCode,
                Base64.DEFAULT
            )

            widgetJson = decompress(compressStr)
            impLog("widgetJson:$widgetJson")
        }
        // Any exception from decoding or decompressing, such as bad Base64 or non-GZIP bytes, is
        // logged together with the original input, and the method returns an empty string.
        res.exceptionOrNull()?.let {
            "ION_001".log(
                KEY_ERR_TYPE,
                KEY_DECODE_JSON,
                KEY_ERR_INFO,
                "ex: $it, origin is $origin"
            )
        }
        return if (res.isSuccess) widgetJson else ""
    }

    /**
     *
     *布局调整
     */
    fun updateHLayoutParams(
        targetView: View, type: Int, width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
        height: Int = ViewGroup.LayoutParams.WRAP_CONTENT, item: WItem,
        marginLeft: Int = 0, marginTop: Int = 0, marginRight: Int = 0, marginBottom: Int = 0,
        p: Boolean = false, weight: Float = 0f, heightSpecial: Boolean = false  //固定高度
        , widthSpecial: Boolean = false //传递进来的特殊宽度
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    targetView,
                    type,
                    width,
                    height,
                    item,
                    marginLeft,
                    marginTop,
                    marginRight,
                    marginBottom,
                    p,
                    weight,
                    heightSpecial,
                    widthSpecial
                ), this, changeQuickRedirect, false, 32692, arrayOf<Class<*>?>(
                    View::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    WItem::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType
                ), Void.TYPE
            ).isSupported
        ) {
            return
        }

        // Height is item.height converted by dp2PxDefault, unless heightSpecial keeps the passed
        // height.
        var finalHeight = height
        if (!heightSpecial) {
            finalHeight = item.height.dp2PxDefault()
        }

        // Margins start from the item's dp values. Non-zero margin arguments replace them further
        // down.
        var left: Int = item.left.dp2PxDefault()
        var top: Int = item.top.dp2PxDefault()
        var right: Int = item.right.dp2PxDefault()
        var bottom: Int = item.bottom.dp2PxDefault()

        // Width is chosen in priority order: the passed width when widthSpecial, MATCH_PARENT when
        // item.position is 2, WRAP_CONTENT when item.width is 0 or null, otherwise item.width
        // converted by dp2PxDefault.
        var finalWidth: Int = when {
            widthSpecial -> {
                width //定制宽度
            }
            item.position == 2 -> {
                ViewGroup.LayoutParams.MATCH_PARENT      //填充所有空间
            }
            else -> {
                if (item.width == 0f || item.width == null) { //如果没有给值
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    item.width.dp2PxDefault()
                }
            }
        }
        // type 1 builds RelativeLayout params and type 2 builds LinearLayout params. Any other
        // type leaves the view's existing params in place, so only the margins below change.
        if (type == 1) {
            //默认居左
            val layoutRules = RelativeLayout.LayoutParams(
                finalWidth,
                finalHeight
            )
            // Position 1 pins the view to the parent's end edge. Every other position, 2 included,
            // pins it to the start.
            if (item.position == 1) {
                layoutRules.addRule(RelativeLayout.ALIGN_PARENT_END)
            } else {
                layoutRules.addRule(RelativeLayout.ALIGN_PARENT_START)
            }
            // A positive item.bottom, such as 12f, anchors the view to the parent's bottom. Zero,
            // negative or null anchors it to the top.
            if ((item.bottom ?: 0f) > 0) {
                layoutRules.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            } else {
                layoutRules.addRule(RelativeLayout.ALIGN_PARENT_TOP)    //默认top
            }
            targetView.layoutParams = layoutRules
        } else if (type == 2) {
            // finalWidth is not used here. A positive weight gives width 0 so LinearLayout shares
            // space by weight; otherwise the width wraps content.
            val layoutParams = if (weight > 0) { //权重有值，则使用权重
                LinearLayout.LayoutParams(
                    0, finalHeight, weight
                )
            } else LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                finalHeight
            )
            targetView.layoutParams = layoutParams
        }

        // p only turns on debug logging of the computed sizes.
        if (p) {
            impLog(
                "text ${item.text} finalHeight:" +
                        "$finalHeight，finalWidth:$finalWidth position ${item.position} $widthSpecial $width"
            )
            impLog("margin: $left, $top, $marginRight, $marginBottom, ${finalWidth}, $finalHeight")
        }

        // A margin argument of 0 means keep the item's value, so these overrides cannot force a
        // margin to 0. Override values are used as given, without dp2PxDefault. For example,
        // item.left 8f is converted, but marginLeft 20 is used as 20.
        if (marginLeft != 0) {
            left = marginLeft
        }
        if (marginTop != 0) {
            top = marginTop
        }
        if (marginRight != 0) {
            right = marginRight
        }
        if (marginBottom != 0) {
            bottom = marginBottom
        }

        // Margins are set last so they land on the params installed above. The as? cast skips
        // views whose params are not MarginLayoutParams.
        val lRules = targetView.layoutParams
        (lRules as? ViewGroup.MarginLayoutParams)?.setMargins(
            left,
            top,
            right,
            bottom
        )
    }
}
