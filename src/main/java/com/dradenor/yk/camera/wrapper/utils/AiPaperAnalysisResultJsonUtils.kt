package com.dradenor.yk.camera.wrapper.utils

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.dradenor.yk.camera.wrapper.model.AiPaperAnalysisImageItem
import com.dradenor.yk.camera.wrapper.model.AiPaperAnalysisSession
import org.json.JSONArray
import org.json.JSONObject

/**
 * AI 拍题结果 JSON 构建工具
 * 
 * <p>负责构建 AI 拍题结果的 JSON 格式数据。
 * 
 */
object AiPaperAnalysisResultJsonUtils {
    
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 构建图片分组 JSON 对象
     * 
     * @param type 分组类型（1=试卷图片，2=答题卡图片）
     * @param items 图片列表
     * @return 分组 JSON 对象
     */
    private fun buildGroupJson(type: Int, items: List<AiPaperAnalysisImageItem>): JSONObject {
        val patch = PatchProxy.proxy(arrayOf<Any>(type, items), this, changeQuickRedirect, false, 58101, arrayOf<Class<*>>(Integer.TYPE, List::class.java), JSONObject::class.java) as PatchProxyResult
        if (patch.isSupported) {
            return patch.result as JSONObject
        }
        return JSONObject().apply {
            put("type", type)
            put("items", buildItemsJson(items))
        }
    }
    
    /**
     * 构建图片列表 JSON 数组
     * 
     * @param items 图片列表
     * @return 图片列表 JSON 数组
     */
    private fun buildItemsJson(items: List<AiPaperAnalysisImageItem>): JSONArray {
        val patch = PatchProxy.proxy(arrayOf<Any>(items), this, changeQuickRedirect, false, 58102, arrayOf<Class<*>>(List::class.java), JSONArray::class.java) as PatchProxyResult
        if (patch.isSupported) {
            return patch.result as JSONArray
        }
        // Items keep list order. Only pid, width and height are written; the local path never
        // leaves the device.
        return JSONArray().apply {
            items.forEach { item ->
                put(JSONObject().apply {
                    put("pid", item.pid)
                    put("width", item.width)
                    put("height", item.height)
                })
            }
        }
    }
    
    /**
     * 构建完整的结果 JSON 数组
     * 
     * <p>根据会话信息构建结果 JSON，包含：
     * <ul>
     *   <li>类型1（试卷图片）：始终包含</li>
     *   <li>类型2（答题卡图片）：仅在 session.isTypeTwo 为 true 时包含</li>
     * </ul>
     * 
     * @param session 会话信息
     * @return 结果 JSON 数组
     */
    fun buildResultJson(session: AiPaperAnalysisSession): JSONArray {
        val patch = PatchProxy.proxy(arrayOf<Any>(session), this, changeQuickRedirect, false, 58100, arrayOf<Class<*>>(AiPaperAnalysisSession::class.java), JSONArray::class.java) as PatchProxyResult
        if (patch.isSupported) {
            return patch.result as JSONArray
        }
        // Group 1 is always present, even with no items. Group 2 is added only when isTypeTwo is
        // true, even if answerCardItems is empty. Example:
        // [{"type":1,"items":[{"pid":"a","width":800,"height":600}]},{"type":2,"items":[]}].
        return JSONArray().apply {
            put(buildGroupJson(1, session.paperItems))
            if (session.isTypeTwo()) {
                put(buildGroupJson(2, session.answerCardItems))
            }
        }
    }
}
