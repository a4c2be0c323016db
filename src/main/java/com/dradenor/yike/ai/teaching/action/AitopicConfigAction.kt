/*
 * Validates the aitopic_config payload, turns virtualModelInfo.packageList into Resource entries,
 * then sets the teacher avatar and starts the model download through two located services. Control
 * runs through early returns: each failed check answers 400 and stops, so neither service is
 * touched until at least one usable package exists. Success answers 0 after both service calls; a
 * missing service returns without answering the callback.
 */
package com.dradenor.yike.ai.teaching.action

import android.app.Activity
import app.context.BelvoZoManager
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.livecommon.util.ToastUtil2
import com.syronix.model.ReturnResponse
import com.dradenor.annotation.FeAction
import com.dradenor.yike.ai.teaching.service.AITopicModelDownloadService
import com.dradenor.yike.ai.teaching.service.VirtualHumanPopupComponentService
import com.dradenor.yike.ai.teaching.util.AiLogUtil
import com.dradenor.yike.mvp.people.AITopicDownloadConfig
import com.dradenor.yike.mvp.people.CdnUrlItem
import com.dradenor.yike.mvp.people.Resource
import service.ServiceLocator
import org.json.JSONObject

@FeAction(name = "aitopic_config")
class AitopicConfigAction : WebAction() {

    companion object {
        private const val TAG = "AitopicConfigAction"
    }

    override fun onAction(
        activity: Activity?,
        json: JSONObject?,
        callback: HybridWebView.ReturnCallback?
    ) {
        AiLogUtil.l.d(TAG, "onAction params=$json")
        // A null payload is rejected with a bare 400, unlike the two checks that follow, which
        // also send a message.
        if (json == null) {
            AiLogUtil.l.e(TAG, "params is null")
            callback?.let { ReturnResponse.respond(it, 400)}
            return
        }

        val virtualModelInfo = json.optJSONObject("virtualModelInfo")
        // A missing virtualTeacherUrl becomes an empty string and is still passed to
        // setTeacherAvatar without any check.
        val virtualTeacher = json.optString("virtualTeacherUrl", "")
        AiLogUtil.l.d(TAG, "virtualModelInfo=$virtualModelInfo, virtualTeacher=$virtualTeacher")
        if (virtualModelInfo == null) {
            AiLogUtil.l.e(TAG, "virtualModelInfo is null")
            callback?.let { ReturnResponse.respondWithMessage(it, 400, "virtualModelInfo is null")}
            return
        }

        val packageList = virtualModelInfo.optJSONArray("packageList")
        // An absent key and an empty array are handled alike; both answer 400 with "packageList is
        // empty".
        if (packageList == null || packageList.length() == 0) {
            AiLogUtil.l.e(TAG, "packageList is empty")
            callback?.let { ReturnResponse.respondWithMessage(it, 400, "packageList is empty")}
            return
        }

        val configList = mutableListOf<Resource>()
        // Entries that are not JSON objects are dropped without a log, and objects lacking a url
        // are dropped with one. For example, [object with url, object without url, 5] builds just
        // one Resource.
        for (i in 0 until packageList.length()) {
            val resourceObj = packageList.optJSONObject(i)
            if (resourceObj != null) {
                val url = resourceObj.optString("url", null)
                if (url.isNullOrEmpty()) {
                    AiLogUtil.l.e(TAG, "packageList[$i] url is empty, skip")
                    continue
                }
                val cdnUrlListArr = resourceObj.optJSONArray("cdnUrlList")
                val cdnUrlList = mutableListOf<CdnUrlItem>()
                // cdnUrlList is optional; when it is absent the Resource gets an empty list. Each
                // CDN object is wrapped with its url as read, which is null when that key is
                // missing.
                if (cdnUrlListArr != null) {
                    for (j in 0 until cdnUrlListArr.length()) {
                        val cdnObj = cdnUrlListArr.optJSONObject(j)
                        if (cdnObj != null) {
                            val cdnUrl = cdnObj.optString("url", null)
                            cdnUrlList.add(CdnUrlItem(cdnUrl))
                        }
                    }
                }
                // Besides the CDN urls, only digest can stay null here; the other optional fields
                // fall back to 0, 0L or an empty string.
                val id2 = resourceObj.optString("digest", null)
                val sourceType = resourceObj.optInt("sourceType", 0)
                val upgrade = resourceObj.optInt("upgrade", 0)
                val h5AppVersion = resourceObj.optLong("h5AppVersion", 0L)
                val appType = resourceObj.optInt("appType", 0)
                val pkgName = resourceObj.optString("pkgName", "")
                val resourceSize = resourceObj.optLong("resourceSize", 0L)
                configList.add(
                    Resource(
                        digest = id2,
                        url = url,
                        sourceType = sourceType,
                        upgrade = upgrade,
                        h5AppVersion = h5AppVersion,
                        appType = appType,
                        cdnUrlList = cdnUrlList,
                        pkgName = pkgName,
                        resourceSize = resourceSize
                    )
                )
            }
        }

        val configListClass = AITopicDownloadConfig(configList)
        // An empty list at this point means every entry was skipped. That case answers a bare 400
        // before any service is touched.
        if (configListClass.packageList.isEmpty()) {
            AiLogUtil.l.e(TAG, "configList is empty after parsing")
            callback?.let { ReturnResponse.respond(it, 400)}
            return
        }
        val action = ServiceLocator.getInstance()
            .getService(VirtualHumanPopupComponentService::class.java)
        if (action != null) {
            // The avatar is set before the download service is checked, so if the download service
            // is missing, the new avatar is still in place.
            action.setTeacherAvatar(virtualTeacher)
        } else {
            if (BelvoZoManager.isQaOrDebug()) {
                ToastUtil2.showToast("请检查数字人组件是否正常")
            }
            return
        }
        val downloadService = ServiceLocator.getInstance()
            .getService(AITopicModelDownloadService::class.java)
        if (downloadService != null) {
            downloadService.downloadModel(configListClass)
        } else {
            if (BelvoZoManager.isQaOrDebug()) {
                ToastUtil2.showToast("请检查下载组件是否正常")
            }
            return
        }
        AiLogUtil.l.d(TAG, "config saved successfully, configList=$configListClass")
        callback?.let { ReturnResponse.respond(it, 0)}
    }
}
