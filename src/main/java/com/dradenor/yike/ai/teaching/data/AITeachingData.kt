/*
 * Holds the boot and question configuration JSON strings as shared companion state and builds page
 * and question data from them on demand, parsing the strings again with Gson on every call.
 * initData stores both strings and resets the extra config, which setExtraConfig may replace
 * later. getCurrentPageConfig reads a saved stage and index from the boot config's
 * process.extraData and passes them to getNextPageConfig. That method returns the urls entry after
 * that position, along with its slice video lists. getTidList builds one picture entry for each
 * question it can parse and marks those whose tid is a key in process.answerData.
 */
package com.dradenor.yike.ai.teaching.data

import com.baidu.homework.common.utils.DirectoryManager
import com.baidu.homework.livecommon.util.JsonUtil
import com.google.gson.JsonObject
import com.dradenor.yike.ai.teaching.service.SliceVideoInfo
import logging.Logger
import util.FileNameUtil

class AITeachingData {
    companion object{

        val TAG = "AITeachingData"

        val L = Logger(TAG,true)
        private var bootConfig = ""
        private var questionConfig = ""
        private var extraConfig = ""

        fun initData(bootConfig: String,questionConfig:String) {
            this.bootConfig = bootConfig
            this.questionConfig = questionConfig
            // Resetting here stops extra config from an earlier initData call from being returned
            // alongside the new configs.
            this.extraConfig = ""
        }

        fun setExtraConfig(extraConfig: String) {
            this.extraConfig = extraConfig
        }

        /**
         * 获取当前页面配置
         * @return 当前页面配置
         */
        fun getCurrentPageConfig() : PageConfig {
            L.i(TAG,"getCurrentPageConfig")
            val bootConfigJsonObject = JsonUtil.gson().fromJson(bootConfig,JsonObject::class.java)
            val extensionObject = bootConfigJsonObject.get("extension")

            if (extensionObject != null && extensionObject.isJsonObject) {
                val processObject = extensionObject.asJsonObject.get("process")
                if (processObject != null && processObject.isJsonObject) {
                    val extraDataObject = processObject.asJsonObject.get("extraData")

                    if (extraDataObject != null && extraDataObject.isJsonObject) {
                        val extraDataJson = extraDataObject.asJsonObject

                        L.i(TAG,"getCurrentPageConfig restore = $extraDataJson")
                        // Both keys are needed; otherwise control falls through to the empty
                        // position below. Passing the saved position returns the entry after it,
                        // so a saved match at urls position 3 yields position 4.
                        if (extraDataJson.get("stage") != null && extraDataJson.get("index") != null) {
                            val stage = extraDataJson.get("stage").asString
                            val index = extraDataJson.get("index").asString
                            return getNextPageConfig(stage,index)
                        }
                    }
                }
            }
            // With no saved position, no urls entry matches unless one has both stage and index
            // empty, so the first entry is returned.
            return getNextPageConfig("","")
        }

        /**
         * 获取下一页面的配置
         * @param stageInput 当前页 stage
         * @param indexInput 当前页 index
         * @return PageConfig 目标页面的完整配置，若无更多页面则回到第一页
         */
        fun getNextPageConfig(stageInput: String, indexInput: String) : PageConfig {
            L.i(TAG,"getNextPageConfig stage = $stageInput, index = $indexInput")
            val bootConfigJsonObject = JsonUtil.gson().fromJson(bootConfig,JsonObject::class.java)
            // Unlike getCurrentPageConfig, these chained lookups assume
            // extension.aiClassConfig.urls exists; if a key is missing, a call on null throws.
            val aiClassConfigObject = bootConfigJsonObject.get("extension").asJsonObject.get("aiClassConfig").asJsonObject

            val urlsArray = aiClassConfigObject.get("urls").asJsonArray
            var targetIndex = -1
            // A linear scan finds the first entry whose stage and index both match and points
            // targetIndex at the entry after it.
            for (i in 0 until urlsArray.size()) {
                val stage = urlsArray[i].asJsonObject.get("stage").asString
                val index = urlsArray[i].asJsonObject.get("index").asString
                if (stageInput == stage && indexInput == index) {
                    targetIndex = i + 1
                    break
                }
            }
            // 处理边界情况：targetIndex为-1或超过最大索引
            if (targetIndex == -1 || targetIndex >= urlsArray.size()) {
                // With three entries, a match at position 2 gives 3, which equals the size, so it
                // wraps to 0. With an empty urls array, reading entry 0 below throws.
                targetIndex = 0
            }
            val nextUrl = urlsArray[targetIndex].asJsonObject.get("url").asString
            val nextStage = urlsArray[targetIndex].asJsonObject.get("stage").asString
            val nextIndex = urlsArray[targetIndex].asJsonObject.get("index").asString
            // Joins with '&' directly, so url "p?a=1" with stage s1 and index 2 gives
            // "p?a=1&stage=s1&index=2".
            val nextFullUrl = "$nextUrl&stage=$nextStage&index=$nextIndex"
            L.i(TAG,"getNextPageConfig stageRes = $nextStage, indexRes = $nextIndex")
            L.i(TAG,"getNextPageConfig url = $nextFullUrl")

            //sliceInfo
            val sliceObject =  aiClassConfigObject.get("sliceInfo").asJsonObject.get(nextStage).asJsonObject
            val sliceVideoInfoList = ArrayList<SliceVideoInfo>()
            // Each key under sliceInfo.<nextStage> becomes a slice id whose ts url strings are
            // copied in array order. Gson's JsonObject keeps key insertion order, so the list
            // follows the JSON.
            for ((sliceId, tsArray) in sliceObject.entrySet()) {
                val tsUrlList = ArrayList<String>()
                val tsJsonArray = tsArray.asJsonArray
                for (i in 0 until tsJsonArray.size()) {
                    tsUrlList.add(tsJsonArray[i].asString)
                }
                sliceVideoInfoList.add(SliceVideoInfo(sliceId,tsUrlList))
            }
            L.i(TAG,"getNextPageConfig sliceList = $sliceVideoInfoList")
            // extraConfig is whatever was set last, so every page returned carries the same extra
            // data.
            return PageConfig(
                nextFullUrl,
                nextStage,
                nextIndex,
                sliceVideoInfoList,
                bootConfig,
                questionConfig,
                extraConfig
            )
        }




        /**
         * 获取题目图片列表
         * @return 当前页面的题目图片列表
         */
        fun getTidList() : List<QuestionPicInfo> {
            val questionPicInfoList = ArrayList<QuestionPicInfo>()
            val gson = JsonUtil.gson()
            val questionConfigObject = gson.fromJson(questionConfig,JsonObject::class.java).asJsonObject
            val questionArray = questionConfigObject.get("questions")

            // If "questions" is missing or is not an array, the question list stays empty, but
            // answerData is still checked.
            if (questionArray != null && questionArray.isJsonArray) {
                val questionArrayJson = questionArray.asJsonArray
                for (questionJson in questionArrayJson) {
                    // Each question is parsed on its own. One that lacks tid, detail.content or
                    // the latexQuestion image url throws, is logged and skipped, so the list can
                    // be shorter than the questions array.
                    try {
                        val questionJsonObject = questionJson.asJsonObject
                        val tid = questionJsonObject.get("tid").asLong
                        // detail.content holds a JSON document as a string, so it is parsed a
                        // second time before the image url is read.
                        val contentJsonObject = gson.fromJson(questionJsonObject.get("detail").asJsonObject.get("content").asString,JsonObject::class.java)
                        val url = contentJsonObject.get("latexQuestion").asJsonObject.get("image").asJsonObject.get("url").asString
                        val filePath = DirectoryManager.getDirectory(DirectoryManager.DIR.CACHE).absolutePath + "/" + FileNameUtil.toFileName(url)
                        val questionPicInfo = QuestionPicInfo(url,tid.toString(),filePath)
                        L.i(TAG,"getTidList questionPicInfo = $questionPicInfo")
                        questionPicInfoList.add(questionPicInfo)
                    } catch (e: Exception) {
                        L.i(TAG,e)
                    }
                }
            }
            //判断是否作答
            val bootConfigJsonObject = gson.fromJson(bootConfig,JsonObject::class.java)
            val extensionObject = bootConfigJsonObject.get("extension")
            if (extensionObject != null && extensionObject.isJsonObject) {
                val processObject = extensionObject.asJsonObject.get("process")
                if (processObject != null && processObject.isJsonObject) {
                    val answerDataObject = processObject.asJsonObject.get("answerData")
                    if (answerDataObject != null && answerDataObject.isJsonObject) {
                        val answerDataJson = answerDataObject.asJsonObject
                        // Only the keys of answerData are used. A key equal to an entry's tid
                        // string marks that entry answered, and every entry sharing that tid is
                        // marked.
                        for ((key, _) in answerDataJson.entrySet()) {
                            for(questionPicInfo in questionPicInfoList){
                                if (questionPicInfo.tid == key.toString()) {
                                    L.i(TAG,"getTidList tid = $key, 已作答")
                                    questionPicInfo.isAnswered = true
                                }
                            }
                        }
                    }
                }
            }
            L.i(TAG,"getTidList questionPicInfoList = $questionPicInfoList")
            return questionPicInfoList
        }
    }

}
