/*
 * Builds the result-popup model for a classroom interaction by filling a
 * CommonInteractSubmitResultData from three inputs: the plugin's JSON payload, the learner's own
 * answer and, when present, the server's submit response. convertData is the entry point. It
 * copies ids and the user name from the payload, then runs a per-pid local pass (getChoiceData,
 * getInsertData, getVote and the rest) that sets answer, URL and type. After that it either hands
 * off to buildWithNetResp to overlay server reward, label and tip fields, or stamps a
 * not-taken-part result. The server-path helpers share the same tip and label rules and end in
 * reAssembleData. Every helper mutates the one data object in place, so later steps override
 * earlier ones.
 */
package com.dradenor.yike.mvp.commoninteract

import android.text.TextUtils

import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache
import com.baidu.homework.livecommon.baseroom.model.RoomData
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO
import com.syronix.plugin.model.AlriLixData
import com.dradenor.yike.mvp.commoninteract.model.CommonInteractSubmitResultData
import com.dradenor.yike.mvp.commoninteract.type.AnswerTypeEnum
import com.dradenor.yike.mvp.commoninteract.type.InteractResultPopFrom
import com.dradenor.yike.mvp.commoninteract.type.ServerRightTypeEnum
import com.dradenor.yike.mvp.plugin.common.util.RealNamePerPreference

import org.json.JSONObject

import app.context.BelvoZoManager

/**
 * 将数据统一返回成服务器下发的格式
 */
fun CommonInteractSubmitResultData.convertData(
    pluginData: AlriLixData?,
    submit: CommonInteractSubmit?,
    selfAnswer: String?,
    from: InteractResultPopFrom?
): CommonInteractSubmitResultData {
    // Any exception, such as a JSONException from a malformed payload, is caught below and the
    // object is returned with whatever fields were set before the failure.
    try {
        // Holds the parsed top-level payload so the per-pid helpers can read it; it stays null
        // when pluginData, its data or the string is empty, and the helpers then fall back to
        // defaults.
        var jsonObject: JSONObject? = null
        pluginData?.let { plugin ->
            this.pid = plugin.pid
            plugin.data?.let {
                if (!TextUtils.isEmpty(it)) {
                    val json = JSONObject(it)
                    jsonObject = json
                    this.interactUrl = json.optString("interactUrl")
                    this.interactId = json.optLong("interactid") //互动id
                    this.packId = json.optLong("packId")
                    // 用户名称
                    this.userName = if (json.optBoolean("isFromPlayBack", false)) {
                        ""
                    } else {
                        // Playback payloads get an empty name; otherwise the stored real name is
                        // used, and the account's uname only when the real name is empty.
                        if (TextUtils.isEmpty(RealNamePerPreference.getRealname())) BelvoZoManager.getInstance().uname else RealNamePerPreference.getRealname()
                    }
                }
            }
        }

        // First pass derives answer-related fields from the payload alone; unknown pids, including
        // a null pluginData, take the choice path.
        when (pluginData?.pid) {
            100 -> {
                getYesData(jsonObject)
            }
            104 -> {
                getChoiceData(this, jsonObject, selfAnswer)
            }
            102 -> {
                getInsertData(this, jsonObject, selfAnswer)
            }
            17 -> {
                getZGKData(this, jsonObject, selfAnswer)
            }
            101 -> {
                getVote(jsonObject, selfAnswer)
            }
            103 -> {
                getVoteResult(this, jsonObject, selfAnswer)
            }
            36134 -> {
                getAIJLianData(submit)
            }
            else -> {
                getChoiceData(this, jsonObject, selfAnswer)
            }
        }

        // Only a result built from a network response keeps the type computed above plus the
        // server overlay; the early return skips the fallback below.
        if (from == InteractResultPopFrom.NetResponsed) {
            buildWithNetResp(
                data = this,
                pluginData = pluginData,
                submit = submit,
                selfAnswer = selfAnswer
            )
            return this
        }

        // Fallback for results not produced by a network response: the first-pass type is
        // replaced, so pid 104 becomes NotAnswer and every other pid NotPartake, and pids 101 and
        // 104 hide energy with showEnergy 2.
        when (pluginData?.pid) {
            100 -> {
                this.type = AnswerTypeEnum.NotPartake.type
            }
            17 -> {
                this.type = AnswerTypeEnum.NotPartake.type
            }
            101 -> {
                this.type = AnswerTypeEnum.NotPartake.type
                this.showEnergy = 2
            }
            102 -> {
                this.type = AnswerTypeEnum.NotPartake.type
            }
            104 -> {
                this.type = AnswerTypeEnum.NotAnswer.type
                this.showEnergy = 2
            }
            else -> {
                // 不参与
                this.type = AnswerTypeEnum.NotPartake.type
            }
        }
        // Overwrites any tip set in the first pass, such as the encouragement from getInsertData
        // or getZGKData.
        this.tipsContent = "积极参与才能获得奖励哦！"
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return this
}

/**
 * Picks the server-overlay helper by pid; 102, 104 and unknown pids share combineDataFromNetResp,
 * and 17 does too but may then swap the tip.
 */
private fun buildWithNetResp(
    data: CommonInteractSubmitResultData,
    pluginData: AlriLixData?,
    submit: CommonInteractSubmit?,
    selfAnswer: String?
) {
    when (pluginData?.pid) {
        100 -> {
            getYesDataFromNetResponse(data, submit)
        }
        36134 -> {
            jiangLianCombineDataFromNetResp(data, pluginData, submit, selfAnswer)
        }
        17 -> {
            combineDataFromNetResp(data, pluginData, submit, selfAnswer)
            // Explicit false check, so a null submit or a true flag leaves the tip from
            // combineDataFromNetResp as it is.
            if (submit?.supportLabel == false) {
                data.tipsContent = "好样的，继续加油!"
            }
        }
        101 -> {
            getVoteDataFromNetResponse(data, submit)
        }
        102 -> {
            combineDataFromNetResp(data, pluginData, submit, selfAnswer)
        }
        104 -> {
            combineDataFromNetResp(data, pluginData, submit, selfAnswer)
        }
        else -> {
            combineDataFromNetResp(data, pluginData, submit, selfAnswer)
        }
    }
}

/**
 * Applies the same reward, label and tip rules as combineDataFromNetResp, with two differences: a
 * server right value of 2 or 4 replaces the tip with a keep-trying text, and the correct-answer
 * list is joined in payload order without sorting, so selfAnswer must match that order. Nothing
 * happens for a null submit.
 */
private fun jiangLianCombineDataFromNetResp(
    data: CommonInteractSubmitResultData,
    pluginData: AlriLixData?,
    submit: CommonInteractSubmit?,
    selfAnswer: String?
) {
    submit?.let {
        // Zero amounts render as empty strings so no badge shows; powerValue 5 gives "+5".
        data.energyClerk = if (it.powerValue == 0) "" else "+${it.powerValue}" //能量
        data.creditClerk = if (it.creditClerk == 0) "" else "+${it.creditClerk}" //学分
        // Base tip that the label branches below append to; rightNum 3 gives "已对3题，".
        data.tipsContent = "已对${it.rightNum}题，" //对题
        data.label = it.nextLabel

        // Both style flags read answerResultStyle from the room cache for the submit's course and
        // lesson; any exception during the lookup counts as false.
        var showTypeOpt1 =
            try {
                InitRoomCache.getInstance().getValue(it.courseId, it.lessonId).studentTplConf.styleConfigDTO.interactOptionCard.answerResultStyle == 1
            } catch (e: Exception) {
                false
            }
        var showTypeOpt2 =
            try {
                InitRoomCache.getInstance().getValue(it.courseId, it.lessonId).studentTplConf.styleConfigDTO.interactOptionCard.answerResultStyle == 2
            } catch (e: Exception) {
                false
            }
        // Under either style a zero credit is shown as "+0" instead of being hidden.
        if (showTypeOpt1 || showTypeOpt2) {
            data.creditClerk = if (it.creditClerk == 0) "+0" else "+${it.creditClerk}"
        }

        var hideLabelDueToOpt1Config = false
        var hideLabelDueToOpt2Config = false
        // Each hide flag is set only when its style is active and the submit does not support
        // labels.
        if (showTypeOpt1 && it.supportLabel.not()) {
            hideLabelDueToOpt1Config = true
        }
        if (showTypeOpt2 && it.supportLabel.not()) {
            hideLabelDueToOpt2Config = true
        }
        var labelUrl = ""

        val answerAlreadyCompleteText = "本题已作答，本次奖励和称号不变哦"

        // Branches are checked in order, so the style-1 hide flag wins over every label case. For
        // example, rightNum 3, needNum 2, currentLabel 1 and nextLabel 2 give "已对3题，再对2题可获得" with
        // the next label's URL. A currentLabel above nextLabel with needNum above 0 falls to the
        // empty else and keeps only the base tip.
        when {
            hideLabelDueToOpt1Config -> {
                data.tipsContent = if (it.status == 3) {
                    answerAlreadyCompleteText
                } else {
                    "你真棒，要继续加油哦！"
                }
            }
            it.needNum > 0 && it.currentLabel < it.nextLabel -> {
                labelUrl = it.nextLabelUrl
                data.tipsContent += "再对${it.needNum}题可获得"
                // With style 2 hiding labels and status 3, the progress text is replaced: pids 104
                // and 102 get the already-answered text, and other pids a no-repeat-reward text.
                if (it.status == 3 && hideLabelDueToOpt2Config) {
                    data.tipsContent =  if (it.pid == 104 || it.pid == 102) {
                        answerAlreadyCompleteText
                    } else {
                        "已获得奖励，不重复发放"
                    }
                }
            }
            // With equal labels, needNum 0 means the top title is reached; otherwise labelPosition
            // is reset to 0 alongside a keep-going tip.
            it.currentLabel == it.nextLabel -> {
                labelUrl = it.currentLabelUrl
                if (it.needNum == 0) {
                    data.tipsContent += "获得本讲最高称号"
                } else {
                    data.tipsContent += "继续加油"
                    data.labelPosition = 0
                }
                if (it.status == 3 && hideLabelDueToOpt2Config) {
                    data.tipsContent = if (it.pid == 104 || it.pid == 102) {
                        answerAlreadyCompleteText
                    } else {
                        "已获得奖励，不重复发放"
                    }
                }
            }
            // A different label with nothing left to answer means the current label was just
            // earned, so label is set back from nextLabel to currentLabel.
            it.currentLabel != it.nextLabel && it.needNum == 0 -> {
                labelUrl = it.currentLabelUrl
                data.label = it.currentLabel
                data.tipsContent += "获得"
                if (it.status == 3 && hideLabelDueToOpt2Config) {
                    data.tipsContent =
                        if (it.pid == 104 || it.pid == 102) {
                            answerAlreadyCompleteText
                        } else {
                            "已获得奖励，不重复发放"
                        }
                }
            }
            else -> {
            }
        }

        val isShowEncourage = it.right

        // Runs after the label branches, so it overrides every tip set there.
        if (isShowEncourage == 2 || isShowEncourage == 4) {
            data.tipsContent = "继续努力哦～"
        }
        pluginData?.data?.let { content ->
            if (!TextUtils.isEmpty(content)) {
                val jsonObject = JSONObject(content)
                val dataObject = jsonObject.optJSONObject("data")
                val array = dataObject?.optJSONArray("answer")
                val rightAnswer = mutableListOf<String>()

                if (array != null && array.length() > 0) {
                    for (i in 0 until array.length()) {
                        val option = array.optString(i)
                        rightAnswer.add(option)
                    }
                }
                dataObject?.let {
                    val liveStage = RoomData.getLiveStage(
                        it.optLong("courseId"),
                        it.optLong("lessonId")
                    )
                    // A correct answer while liveStage is neither 0 nor 1 replaces all earlier
                    // tips; an empty answer array joins to an empty string.
                    if ((selfAnswer == rightAnswer.joinToString("")) && liveStage != 1 && liveStage != 0) {
                        data.tipsContent = "好样的，继续加油哦~"
                    }
                }
            }
        }
        // Assigned after the branches; it stays empty when the style-1 branch or the empty else
        // ran.
        data.labelUrl = labelUrl
        data.collectSubject = if (it.collectSubject == 1) "本题已加入错题本" else ""
        data.showEnergy = 1
        // Must run last so the server's label values and extension data replace what was set here.
        reAssembleData(data, it)
    }
}

/**
 * Server overlay shared by pids 17, 102, 104 and unknown pids. Unlike the 36134 path, it sorts the
 * correct answers before joining, as getChoiceData does, and it does not consult the server right
 * field.
 */
private fun combineDataFromNetResp(
    data: CommonInteractSubmitResultData,
    pluginData: AlriLixData?,
    submit: CommonInteractSubmit?,
    selfAnswer: String?
) {
    submit?.let {
        data.energyClerk = if (it.powerValue == 0) "" else "+${it.powerValue}" //能量
        data.creditClerk = if (it.creditClerk == 0) "" else "+${it.creditClerk}" //学分
        data.tipsContent = "已对${it.rightNum}题，" //对题
        data.label = it.nextLabel

        var showTypeOpt1 =
        try {
            InitRoomCache.getInstance().getValue(it.courseId, it.lessonId).studentTplConf.styleConfigDTO.interactOptionCard.answerResultStyle == 1
        } catch (e: Exception) {
            false
        }
        var showTypeOpt2 =
        try {
            InitRoomCache.getInstance().getValue(it.courseId, it.lessonId).studentTplConf.styleConfigDTO.interactOptionCard.answerResultStyle == 2
        } catch (e: Exception) {
            false
        }
        if (showTypeOpt1 || showTypeOpt2) {
            data.creditClerk = if (it.creditClerk == 0) "+0" else "+${it.creditClerk}"
        }

        var hideLabelDueToOpt1Config = false
        var hideLabelDueToOpt2Config = false
        if (showTypeOpt1 && it.supportLabel.not()) {
            hideLabelDueToOpt1Config = true
        }
        if (showTypeOpt2 && it.supportLabel.not()) {
            hideLabelDueToOpt2Config = true
        }
        var labelUrl = ""

        val answerAlreadyCompleteText = "本题已作答，本次奖励和称号不变哦"

        when {
            hideLabelDueToOpt1Config -> {
                data.tipsContent = if (it.status == 3) {
                    answerAlreadyCompleteText
                } else {
                    "你真棒，要继续加油哦！"
                }
            }
            it.needNum > 0 && it.currentLabel < it.nextLabel -> {
                labelUrl = it.nextLabelUrl
                data.tipsContent += "再对${it.needNum}题可获得"
                if (it.status == 3 && hideLabelDueToOpt2Config) {
                    data.tipsContent =  if (it.pid == 104 || it.pid == 102) {
                        answerAlreadyCompleteText
                    } else {
                        "已获得奖励，不重复发放"
                    }
                }
            }
            it.currentLabel == it.nextLabel -> {
                labelUrl = it.currentLabelUrl
                if (it.needNum == 0) {
                    data.tipsContent += "获得本讲最高称号"
                } else {
                    data.tipsContent += "继续加油"
                    data.labelPosition = 0
                }
                if (it.status == 3 && hideLabelDueToOpt2Config) {
                    data.tipsContent = if (it.pid == 104 || it.pid == 102) {
                        answerAlreadyCompleteText
                    } else {
                        "已获得奖励，不重复发放"
                    }
                }
            }
            it.currentLabel != it.nextLabel && it.needNum == 0 -> {
                labelUrl = it.currentLabelUrl
                data.label = it.currentLabel
                data.tipsContent += "获得"
                if (it.status == 3 && hideLabelDueToOpt2Config) {
                    data.tipsContent =
                    if (it.pid == 104 || it.pid == 102) {
                        answerAlreadyCompleteText
                    } else {
                        "已获得奖励，不重复发放"
                    }
                }
            }
            else -> {
            }
        }

        pluginData?.data?.let { content ->
            if (!TextUtils.isEmpty(content)) {
                val jsonObject = JSONObject(content)
                val dataObject = jsonObject.optJSONObject("data")
                val array = dataObject?.optJSONArray("answer")
                val rightAnswer = mutableListOf<String>()

                if (array != null && array.length() > 0) {
                    for (i in 0 until array.length()) {
                        val option = array.optString(i)
                        rightAnswer.add(option)
                    }
                    // Sorting fixes the order on the payload side: answers ["C","A"] join to "AC",
                    // so selfAnswer must already be in that order to match.
                    rightAnswer.sort()
                }
                dataObject?.let {
                    val liveStage = RoomData.getLiveStage(
                        it.optLong("courseId"),
                        it.optLong("lessonId")
                    )
                    if ((selfAnswer == rightAnswer.joinToString("")) && liveStage != 1 && liveStage != 0) {
                        data.tipsContent = "好样的，继续加油哦~"
                    }
                }
            }
        }
        data.labelUrl = labelUrl
        data.collectSubject = if (it.collectSubject == 1) "本题已加入错题本" else ""
        data.showEnergy = 1
        reAssembleData(data, it)
    }
}

/**
 * Local pass for pid 101 reads the URL and pid from the nested data object. Without that object,
 * pid keeps the value copied in convertData and interactUrl becomes null. Grading yields Partake
 * either way.
 */
fun CommonInteractSubmitResultData.getVote(jsonObject: JSONObject?, selfAnswer: String?) {
    this.showEnergy = 1
    val dataObject = jsonObject?.optJSONObject("data")
    val url = dataObject?.optString("url")
    dataObject?.let { this.pid = it.optInt("pid") }
    this.type = getAnswerType(this.pid, "", "")
    this.interactUrl = url
    this.selfAnswer = selfAnswer
}

/**
 * Only hides energy and the answer result; the payload and answer are not read.
 */
private fun getVoteResult(data: CommonInteractSubmitResultData, jsonObject: JSONObject?, selfAnswer: String?) {
    data.showEnergy = 2
    data.notShowAnswerResult = 1
}

/**
 * Local pass for pid 104 and unknown pids sorts the nested answer array and joins it, so ["C","A"]
 * gives "AC", then grades selfAnswer against that. The pid comes from the nested data object, or 0
 * if its key is missing, which grades as Partake.
 */
private fun getChoiceData(data: CommonInteractSubmitResultData, jsonObject: JSONObject?, selfAnswer: String?) {
    data.showEnergy = 1
    val dataObject = jsonObject?.optJSONObject("data")
    val answer = dataObject?.optJSONArray("answer")
    val interactUrl = dataObject?.optString("interactUrl")
    val rightAnswer = mutableListOf<String>()

    if (answer != null && answer.length() > 0) {
        for (i in 0 until answer.length()) {
            val option = answer.optString(i)
            rightAnswer.add(option)
        }
        rightAnswer.sort()
    }
    dataObject?.let { data.pid = it.optInt("pid") }
    data.type = getAnswerType(data.pid, selfAnswer, rightAnswer.joinToString(""))
    data.rightAnswer = rightAnswer.joinToString("")
    data.selfAnswer = selfAnswer
    data.interactUrl = interactUrl
}

/**
 * Local pass for pid 102 treats the correct answer as one string compared to selfAnswer exactly,
 * with no sorting; grading always uses pid 102 whatever the payload says.
 */
private fun getInsertData(data: CommonInteractSubmitResultData, jsonObject: JSONObject?, selfAnswer: String?) {
    data.showEnergy = 2
    val dataObject = jsonObject?.optJSONObject("data")
    val rightAnswer = dataObject?.optString("answer")
    dataObject?.optString("interactUrl")
    dataObject?.let {
        val courseId = it.optLong("courseId")
        val lessonId = it.optLong("lessonId")
        val liveStage = RoomData.getLiveStage(courseId, lessonId)
        // Encouragement shows only for a correct answer while liveStage is neither 0 nor 1; course
        // and lesson ids come from the nested data object and default to 0.
        if ((selfAnswer == rightAnswer) && liveStage != 1 && liveStage != 0) {
            data.tipsContent = "好样的，继续加油哦~"
        }
        // When RoomData.isSsrType is true for this course and lesson, the energy text is cleared.
        if (RoomData.isSsrType(courseId, lessonId)) {
            data.energyClerk = ""
        }
    }
    data.type = getAnswerType(102, selfAnswer, rightAnswer)
    data.rightAnswer = rightAnswer
    data.selfAnswer = selfAnswer
    data.interactUrl = null
}

/**
 * Local pass for pid 17 reads courseId, lessonId and pid from the top-level payload rather than
 * the nested data object. Grading compares selfAnswer with itself, and pid 17 maps to Partake
 * anyway.
 */
private fun getZGKData(data: CommonInteractSubmitResultData, jsonObject: JSONObject?, selfAnswer: String?) {
    jsonObject?.let {
        val liveStage = RoomData.getLiveStage(
            it.optLong("courseId"),
            it.optLong("lessonId")
        )
        if (liveStage != 1 && liveStage != 0) {
            data.tipsContent = "好样的，继续加油哦~"
        }
        data.pid = it.optInt("pid")
    }
    data.showEnergy = 1
    data.interactUrl = null
    data.type = getAnswerType(data.pid, selfAnswer, selfAnswer)
}

/**
 * Local grading: only pids 104 and 102 compare answers, by exact string equality, so two nulls
 * count as right; every other pid counts as Partake.
 */
fun getAnswerType(pid: Int, selfAnswer: String?, rightAnswer: String?): Int {
    return when (pid) {
        100 -> AnswerTypeEnum.Partake.type
        101 -> AnswerTypeEnum.Partake.type
        103 -> AnswerTypeEnum.Partake.type
        104 -> {
            if (selfAnswer == rightAnswer) {
                AnswerTypeEnum.AnswerRight.type
            } else {
                AnswerTypeEnum.AnswerWrong.type
            }
        }
        102 -> {
            if (selfAnswer == rightAnswer) {
                AnswerTypeEnum.AnswerRight.type
            } else {
                AnswerTypeEnum.AnswerWrong.type
            }
        }
        17 -> AnswerTypeEnum.Partake.type
        else -> AnswerTypeEnum.Partake.type
    }
}

/**
 * Server-side grading code: an empty or null answer is NoSubmit for any pid; otherwise 104 and 102
 * compare answers exactly, and every other pid counts as a right answer.
 */
fun getServerAnswerType(pid: Int, selfAnswer: String?, rightAnswer: String?): Int {
    if (TextUtils.isEmpty(selfAnswer)) {
        return ServerRightTypeEnum.NoSubmit.type
    }
    when (pid) {
        104, 102 -> {
            return if (selfAnswer == rightAnswer) {
                ServerRightTypeEnum.RightAnswer.type
            } else {
                ServerRightTypeEnum.WrongAnswer.type
            }
        }
        else -> return ServerRightTypeEnum.RightAnswer.type
    }
}

/**
 * Server overlay for pid 101 takes only energy from the submit. Credit, wrong-answer-book text and
 * label are blanked, showEnergy is 0, and the tip is a fixed encouragement.
 */
private fun getVoteDataFromNetResponse(
    data: CommonInteractSubmitResultData,
    submit: CommonInteractSubmit?
) {
    submit?.let {
        data.energyClerk = if (it.powerValue == 0) "" else "+${it.powerValue}" //能量
        data.creditClerk = "" //学分
        data.collectSubject = "" // 加入错题本
        data.tipsContent = "好样的，继续加油!"
        data.label = 0
        data.showEnergy = 0
        reAssembleData(data, it)
    }
}

/**
 * Server overlay for pid 100 chooses the tip from the interactTorraFen showType switch in the
 * room's style config; if reading it throws, the switch counts as on and the first text is used.
 */
private fun getYesDataFromNetResponse(
    data: CommonInteractSubmitResultData,
    submit: CommonInteractSubmit?
) {
    submit?.let {
        data.energyClerk = if (it.powerValue == 0) "" else "+${it.powerValue}" //能量
        data.creditClerk = "" //学分
        data.collectSubject = "" // 加入错题本
        val showTypeOpt1 = try {
            StyleConfigDTO.isSwitchOn(InitRoomCache.getInstance().getValue(it.courseId, it.lessonId).studentTplConf.styleConfigDTO.interactTorraFen.showType)
        } catch (e: Exception) {
            true
        }

        if (showTypeOpt1) {
            data.tipsContent = "好样的，继续加油!"
        } else {
            data.tipsContent = "你真棒，要继续加油哦！"
        }
        data.label = 0
        data.showEnergy = 1
        reAssembleData(data, it)
    }
}

/**
 * pid was set in convertData, so 100 grades as Partake; showEnergy 2 hides energy in the local
 * result.
 */
fun CommonInteractSubmitResultData.getYesData(jsonObject: JSONObject?) {
    this.showEnergy = 2
    this.type = getAnswerType(this.pid, null, null)
}

/**
 * The type depends only on the submit's right value; a null submit gives type 0.
 */
fun CommonInteractSubmitResultData.getAIJLianData(submit: CommonInteractSubmit?) {
    this.type = getAIJLianType(submit?.right)
}

// 根据提交结果 right 取结果类型
fun getAIJLianType(right: Int?): Int = when(right) {
    // right 1 or 3, and unknown or null values, give 0; 2 gives 4; 4 gives 3. These raw ints are
    // stored directly as the result type.
    1 -> 0
    2 -> 4
    3 -> 0
    4 -> 3
    else -> 0
}

// 用服务器返回的提交结果重新赋值称号及扩展字段
private fun reAssembleData(data: CommonInteractSubmitResultData, submit: CommonInteractSubmit) {
    // String fields are overwritten only when non-empty, so earlier values survive blanks; the two
    // label ints are always copied.
    submit.run {
        if (!TextUtils.isEmpty(nextLabelName)) {
            data.nextLabelName = nextLabelName
        }
        data.nextLabel = nextLabel
        if (!TextUtils.isEmpty(nextLabelUrl)) {
            data.nextLabelUrl = nextLabelUrl
        }
        data.currentLabel = currentLabel
        if (!TextUtils.isEmpty(currentLabelUrl)) {
            data.currentLabelUrl = currentLabelUrl
        }
        if (!TextUtils.isEmpty(currentLabelName)) {
            data.currentLabelName = currentLabelName
        }

        // A fresh LabelInfo is attached only when the submit carries one; otherwise data.labelInfo
        // keeps its previous value. Its URLs are again copied only when non-empty.
        val labelInfo = CommonInteractSubmitResultData.LabelInfo()
        if (this.labelInfo != null) {
            labelInfo.labelChanged = this.labelInfo.labelChanged
            labelInfo.currentLabelSize = this.labelInfo.currentLabelSize
            labelInfo.currentLabelRightNum = this.labelInfo.currentLabelRightNum
            labelInfo.currentLabelPreRightNum = this.labelInfo.currentLabelPreRightNum
            if (!TextUtils.isEmpty(this.labelInfo.leftUrl)) labelInfo.leftUrl = this.labelInfo.leftUrl
            if (!TextUtils.isEmpty(this.labelInfo.rightUrl)) labelInfo.rightUrl = this.labelInfo.rightUrl
            data.labelInfo = labelInfo
        }
        // The extension data works the same way: a new BizExtData is filled from the submit's
        // aiRemind values and attached only when the submit carries one.
        val bizExtData = CommonInteractSubmitResultData.BizExtData()
        if (this.bizExtData != null) {
            bizExtData.aiRemind.multiInactive.num = this.bizExtData.aiRemind.multiInactive.num
            bizExtData.aiRemind.multiInactive.text = this.bizExtData.aiRemind.multiInactive.text
            bizExtData.aiRemind.multiCorrect.num = this.bizExtData.aiRemind.multiCorrect.num
            bizExtData.aiRemind.addErrorNote.num = this.bizExtData.aiRemind.addErrorNote.num
            bizExtData.aiRemind.addErrorNote.text = this.bizExtData.aiRemind.addErrorNote.text
            bizExtData.aiRemind.aiAdditionScore = this.bizExtData.aiRemind.aiAdditionScore
            data.bizExtData = bizExtData
        }
    }
}
