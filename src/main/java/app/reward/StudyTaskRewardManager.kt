/*
 * Requests a study-task reward from the server and reports the outcome through a callback.
 * requestReward creates one RewardResult preset to code 0 and a failure message, and shares it
 * with both listeners. On a non-null response, the success listener preloads the image, shows the
 * reward dialog, sets code 1 and copies the content before calling back. The error listener calls
 * back with the untouched failure result.
 */
package app.reward

import android.app.Activity
import app.stats.StudyEventTracker
import com.baidu.homework.base.BaseAppContext
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.livecommon.preference.LiveCommonPreference
import com.baidu.homework.livecommon.util.LivePreferenceUtils
import com.bumptech.glide.Glide
import com.syronix.airclass.net.model.StudyTaskReward
import com.syronix.airclass.reward.view.StudyTaskRewardDialog
import kotlin.Unit as UnitResult

/**
 * 学习任务的奖励管理
 */
object StudyTaskRewardManager {
    fun requestReward(activity: Activity, rewardId: Long, callback: (RewardResult) -> UnitResult) {
        StudyEventTracker.logger.i("StudyTaskRewardManager", "学习任务领取奖励接口调用")
        val rewardResult = RewardResult(0, "领取失败，请重试")
        // The request input also carries the stored inspection preference value.
        Net.post(BaseAppContext.getApplication(),
            StudyTaskReward.Input.buildInput(rewardId, LivePreferenceUtils.getPreference(LiveCommonPreference.KEY_INSPECTION)),
            RewardSuccessListener(activity, rewardResult, callback),
            RewardErrorListener(callback, rewardResult))
    }

    class RewardSuccessListener(
        private val activity: Activity,
        private val rewardResult: RewardResult,
        private val callback: (RewardResult) -> UnitResult
    ) : Net.SuccessListener<StudyTaskReward>() {
        override fun onResponse(response: StudyTaskReward?) {
            StudyEventTracker.logger.i("StudyTaskRewardManager", "学习任务领取奖励接口成功 = ${response}")
            // A null response produces no callback at all, so the caller is never notified in that
            // case.
            response?.let {
                Glide.with(activity).load(response.imageUrl).preload()
                StudyTaskRewardDialog(activity).showReward(response)
                rewardResult.code = 1
                rewardResult.rewardContent = response.rewardContent
                callback(rewardResult)
            }
        }
    }

    class RewardErrorListener(
        private val callback: (RewardResult) -> UnitResult,
        private val rewardResult: RewardResult) : Net.ErrorListener() {
        override fun onErrorResponse(error: NetError?) {
            // The callback runs before the error is logged and receives code 0 with the default
            // failure text.
            callback(rewardResult)
            StudyEventTracker.logger.e("StudyTaskRewardManager", "学习任务领取奖励接口失败 error = $error")
        }
    }
}
