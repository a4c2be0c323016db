/*
 * Drives a group PK overlay in the classroom through a state machine held in currentState. Config
 * and real-name dismissal move it from IDLE to PREPARING, which shows a matching view; a question
 * signal, an interrupt or the matching view's own callbacks then move it to ACTIVE, which shows a
 * score HUD. A settle signal leads through SETTLED (settlement view) to DONE (reward view), and
 * each of those two steps first waits for resources from GroupPkAnimDownloadCoordinator. Every
 * state change runs exitState on the old state, which tears down its view, then enterState on the
 * new one, which may schedule the next view. Matching and HUD display waits 500 ms after the first
 * resume and is held back while an interaction is fullscreen, and a per-lesson MMKV flag records
 * that matching has been shown.
 */
package com.dradenor.yike.mvp.plugin.group_pk

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.baidu.homework.livecommon.base.PluginPresenterV2
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel
import com.tencent.mmkv.MMKV
import com.dradenor.yike.mvp.container.util.SignalTraceCollectorAssistant
import com.dradenor.yike.mvp.plugin.group_pk.data.GroupPkConfig
import com.dradenor.yike.mvp.plugin.group_pk.data.PkSettlePayload
import com.dradenor.yike.mvp.plugin.group_pk.data.PkState
import com.dradenor.yike.mvp.plugin.group_pk.data.PkStopUpdatePayload
import com.dradenor.yike.mvp.plugin.group_pk.utils.GroupPkAnimDownloadCoordinator
import com.dradenor.yike.mvp.plugin.group_pk.utils.GroupPkAnimRequest
import com.dradenor.yike.mvp.plugin.group_pk.view.GroupPkMatchingView
import com.dradenor.yike.mvp.plugin.group_pk.view.GroupPkRewardView
import com.dradenor.yike.mvp.plugin.group_pk.view.GroupPkSettlementView
import com.dradenor.yike.mvp.plugin.group_pk.view.PkHudView
import com.dradenor.yike.mvp.plugin.group_pk.view.PkQuestionIntroView
import com.dradenor.yike.mvp.plugin.ppt.callback.ILoadSuccessCallback
import com.dradenor.yike.mvp.record.uiconfig.IClassRoomContainerService
import com.dradenor.yike.mvp.record.uiconfig.RcdInClassSizeUtils
import lcs.message.LcsModel
import service.ServiceLocator

/**
 * 小组 PK 插件。
 *
 * 状态机：IDLE → PREPARING → ACTIVE → SETTLED → DONE / DISABLED
 */
class GroupPkPlugin(private val context: Context) : PluginPresenterV2<Activity>(context as? Activity) {

    /**
     * Setting the same value does nothing, so no view is torn down or rebuilt. Otherwise the old
     * state's view is released in exitState before enterState runs for the new state, and the
     * listener sees the new state only after both have finished.
     */
    var currentState: PkState = PkState.IDLE
        private set(value) {
            if (field == value) return
            GroupPkLog.i("State transition: $field -> $value")
            // exitState must run while field still holds the old value, because it switches on the
            // state being left.
            exitState(field)
            field = value
            enterState(value)
            onStateChange?.invoke(value)
        }

    /**
     * Optional listener, called once for each actual state change, after the new state's view has
     * been set up or scheduled.
     */
    var onStateChange: ((PkState) -> Unit)? = null

    /**
     * Resource context for the animation views. currentAnimRequest returns null unless lessonId
     * and courseId are positive and fileId is not blank, and a null request stops the matching,
     * settlement and reward views from being shown.
     */
    private var lessonId: Long = 0
    private var courseId: Long = 0
    private var fileId: String = ""
    /**
     * A null config or pkEnabled false leads to DISABLED. pkState 0 or 1 allows the flow and 2
     * disables it. onScoreUpdate replaces this config with a copy that holds the latest scores,
     * and attachHudView binds from it.
     */
    private var groupPkConfig: GroupPkConfig? = null
    /**
     * Uid used to find the current student's entry in score and settle payloads; it defaults to 0
     * when initConfig is given none.
     */
    private var currentStudentUid: Long = 0L
    /**
     * Set only in onDestroy. It is volatile so that download callbacks read the latest value, and
     * canHandleDownloadCallback rejects every callback once it is true.
     */
    @Volatile
    private var isDestroyed = false

    /**
     * Each view belongs to one state: it is created when that state begins and is released and
     * detached in exitState or cleanup.
     */
    private var matchingView: GroupPkMatchingView? = null
    private var questionIntroView: PkQuestionIntroView? = null
    private var hudView: PkHudView? = null
    private var settlementView: GroupPkSettlementView? = null
    private var rewardView: GroupPkRewardView? = null

    /**
     * Set to true by the first settle payload that contains the current student. After that,
     * further settle and score signals are ignored until resetStateToIdleForTest clears it.
     */
    private var isSettled: Boolean = false
    /**
     * Normalized settle payload held while the settlement and reward chain runs. It is cleared
     * when the reward resource fails, when either view closes, when DONE is left, or in cleanup.
     */
    private var pendingSettlePayload: PkSettlePayload? = null

    /** 记录是否被互动全屏打断，用于恢复展示 */
    private var isInteractFullscreenBlockingPk = false

    /**
     * Main-thread handler that posts the delayed matching and HUD display runnables.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set once by recordFirstResumeIfNeeded. Until it is set,
     * scheduleAfterFirstResumeDelayIfNeeded runs display blocks at once; afterwards,
     * firstResumeAtMs (elapsedRealtime) is the start of the delay window.
     */
    private var hasRecordedFirstResume: Boolean = false
    private var firstResumeAtMs: Long = 0L

    /** 缓存匹配延时 Runnable，便于互动打断时取消 */
    private var pendingMatchingShowRunnable: Runnable? = null
    /** 缓存 HUD 延时 Runnable，便于互动打断时取消 */
    private var pendingHudShowRunnable: Runnable? = null

    /**
     * Last screen mode seen by the fullscreen observer. It decides the HUD top margin when the HUD
     * is attached and when the mode changes.
     */
    private var isFullscreen: Boolean = false
    /**
     * Registered when the HUD is first created and removed in cleanup.
     */
    private var fullScreenObserver: Observer<LivingRoomViewModel.ScreenMode>? = null

    /**
     * Set by onRealNameDismissed and required by initConfig before it moves IDLE to PREPARING.
     * PREPARING therefore begins only after both config and dismissal have arrived, whichever
     * comes last.
     */
    private var isRealNameDismissed = false

    /**
     * Checks run in order: a missing config, disabled PK or pkState 2 each lead to DISABLED, which
     * runs cleanup. If the lesson's matching-shown flag is set, the state goes straight to ACTIVE.
     * Otherwise PREPARING starts only from IDLE, after real-name dismissal and with pkState 0 or
     * 1. Example: pkEnabled true, pkState 1, no flag and real name not yet dismissed leaves the
     * state IDLE until onRealNameDismissed is called.
     */
    fun initConfig(groupPkConfig: GroupPkConfig?, lessonId: Long, currentStudentUid: Long = 0L) {
        this.groupPkConfig = groupPkConfig
        this.lessonId = lessonId
        this.currentStudentUid = currentStudentUid

        if (groupPkConfig == null) {
            currentState = PkState.DISABLED
            return
        }

        if (!groupPkConfig.pkEnabled) {
            currentState = PkState.DISABLED
            return
        }

        if (groupPkConfig.pkState == 2) {
            currentState = PkState.DISABLED
            return
        }

        // A lesson whose matching was already shown resumes directly in ACTIVE. The HUD is
        // scheduled by enterState and matching is not replayed.
        if (groupPkConfig.pkState != 2 && isMatchingShown(lessonId)) {
            restoreFromSnapshot(groupPkConfig)
            currentState = PkState.ACTIVE
            return
        }

        if (isMatchingShown(lessonId)) {
            currentState = PkState.ACTIVE
            return
        }

        if (currentState == PkState.IDLE && isRealNameDismissed && isPkFlowAllowed()) {
            currentState = PkState.PREPARING
        }
    }

    /**
     * Must be called with valid ids before any matching, settlement or reward view can appear,
     * because currentAnimRequest builds its request from these three fields.
     */
    fun updateResourceContext(courseId: Long, lessonId: Long, fileId: String) {
        this.courseId = courseId
        this.lessonId = lessonId
        this.fileId = fileId
    }

    /**
     * Only logs the config; initConfig has already stored its values.
     */
    private fun restoreFromSnapshot(config: GroupPkConfig) {
        GroupPkLog.i("restoreFromSnapshot: config=$config")
    }

    /**
     * The flag is recorded even when the flow is not yet allowed, so a later initConfig can still
     * start PREPARING. The state moves to PREPARING only from IDLE, with an enabled config whose
     * pkState is 0 or 1.
     */
    fun onRealNameDismissed() {
        isRealNameDismissed = true
        if (!isPkFlowAllowed()) return
        if (currentState != PkState.IDLE) return
        if (groupPkConfig == null || groupPkConfig?.pkEnabled != true) return

        currentState = PkState.PREPARING
    }

    /**
     * In PREPARING, a question signal first closes matching and enters ACTIVE. The ACTIVE check
     * below then also passes, so the intro plays in the same call. Any existing intro view is
     * dismissed and replaced, and the new view clears the field itself when it completes.
     */
    fun onPkQuestion(message: LcsModel? = null) {
        // Trace failures are swallowed so that they never stop the signal from being handled;
        // onScoreUpdate and onSettle do the same.
        try {
            message?.let { SignalTraceCollectorAssistant.trace2RealBizConsumeContainerConsumeEndLayer(it) }
        } catch (e: Exception) {
        }

        if (!isPkFlowAllowed()) return
        GroupPkLog.i("onPkQuestion: currentState=$currentState")

        // PREPARING 状态下收到题目信号，强制执行统一清场逻辑
        if (currentState == PkState.PREPARING) {
            GroupPkLog.i("onPkQuestion: force close matching view via unified cleanup entry")
            closeMatchingViewAndEnterActive()
        }

        // ACTIVE 状态下收到题目信号，播放题目介绍页
        if (currentState == PkState.ACTIVE) {
            // With no course container, no intro is shown and the state stays ACTIVE.
            val container = getCourseContainer() ?: return
            questionIntroView?.dismiss()
            questionIntroView = null

            questionIntroView = PkQuestionIntroView(context).apply {
                onComplete = {
                    questionIntroView = null
                }
            }
            container.addView(questionIntroView)
            questionIntroView?.showAtTopThird(container.height)
        }
    }

    /**
     * PREPARING 状态下被打断时，关闭匹配页并进入 ACTIVE。
     */
    fun onP4Interrupt() {
        // Acts only in PREPARING; in any other state the interrupt is ignored.
        if (!isPkFlowAllowed()) return
        if (currentState != PkState.PREPARING) return
        closeMatchingViewAndEnterActive()
    }

    /**
     * Applies a live score update only while ACTIVE and not yet settled. The HUD animates from the
     * scores stored in groupPkConfig to the payload's scores, and then the config copy is replaced
     * so the next update starts from these values. Example: stored 10 vs 8 and payload 15 vs 8
     * animate 10→15 and 8→8.
     */
    fun onScoreUpdate(payload: PkStopUpdatePayload, message: LcsModel?) {
        try {
            message?.let { SignalTraceCollectorAssistant.trace2RealBizConsumeContainerConsumeEndLayer(it) }
        } catch (e: Exception) {
        }

        if (!isPkFlowAllowed()) return
        if (isSettled) return
        if (currentState != PkState.ACTIVE) return

        // A payload without the current student's entry is dropped entirely, which leaves the HUD
        // and the stored scores unchanged.
        val me = payload.findMember(currentStudentUid)
        if (me == null) {
            GroupPkLog.e("onScoreUpdate: current member not found, uid=$currentStudentUid")
            return
        }

        // Read before the copy below overwrites them, so the animation starts from the previous
        // update's values.
        val prevMyScore = groupPkConfig?.myScore ?: 0
        val prevOpponentScore = groupPkConfig?.opponentScore ?: 0

        hudView?.bindData(payload.myScore, payload.opponentScore, me.personalScore, me.rank, payload.questionCount)
        hudView?.animateScoreUpdateProgress(prevMyScore, prevOpponentScore, payload.myScore, payload.opponentScore)

        groupPkConfig = groupPkConfig?.copy(
            myScore = payload.myScore,
            opponentScore = payload.opponentScore,
            myPersonalScore = me.personalScore,
            myRank = me.rank,
            questionCount = payload.questionCount
        )

        // The group float appears only for a positive delta, while the personal float also appears
        // for a delta of 0.
        if (payload.groupScoreDelta > 0) {
            hudView?.showGroupScoreFloat(payload.groupScoreDelta)
        }
        if (me.scoreDelta >= 0) {
            hudView?.showPersonalScoreFloat(me.scoreDelta)
        }
    }

    /**
     * Unlike the other signal handlers, this one checks neither isPkFlowAllowed nor the current
     * state; only the isSettled latch stops a repeat settle.
     */
    fun onSettle(payload: PkSettlePayload, message: LcsModel?, tid: Long, signalType: Int) {
        try {
            message?.let { SignalTraceCollectorAssistant.trace2RealBizConsumeContainerConsumeEndLayer(it) }
        } catch (e: Exception) {
        }
        if (isSettled) return

        // 结算前若 Matching 遮罩仍挂载，先执行统一打断清场，保证状态机推进到 SETTLED。
        if (currentState == PkState.PREPARING && matchingView?.parent != null) {
            GroupPkLog.i("onSettle: interrupt matching before settlement")
            closeMatchingViewForInterrupt()
        }

        // If the student is missing, isSettled stays false, so a later settle payload can still be
        // processed.
        val me = payload.findMember(currentStudentUid)
        if (me == null) {
            GroupPkLog.e("onSettle: current member not found, uid=$currentStudentUid")
            return
        }

        // Set before any resource work, so a second settle signal that arrives during a download
        // is ignored.
        isSettled = true

        // Copies the student's own rank, coins, coin breakdown, MVP flag and tie rank onto the
        // top-level payload that the settlement and reward views bind.
        val normalizedPayload = payload.copy(
            rank = me.rank,
            coinAmount = me.coinAmount,
            coinBreakdown = me.coinBreakdown,
            isMVP = me.isMVP,
            tieNextRank = me.tieNextRank
        )
        pendingSettlePayload = normalizedPayload

        ensure1102ReadyAndShowSettlement(normalizedPayload, message, tid, signalType)
    }

    /**
     * Shared guard for asynchronous callbacks. It returns false after onDestroy, when there is no
     * activity, or when the activity is finishing or destroyed.
     */
    private fun canHandleDownloadCallback(): Boolean {
        if (isDestroyed) return false
        val currentActivity = activity ?: return false
        return !currentActivity.isFinishing && !currentActivity.isDestroyed
    }

    /**
     * Copies the three fields into locals and returns null if lessonId or courseId is not positive
     * or fileId is blank. Example: lessonId 12 with courseId 0 gives null.
     */
    private fun currentAnimRequest(): GroupPkAnimRequest? {
        val currentLessonId = lessonId
        val currentCourseId = courseId
        val currentFileId = fileId

        if (currentLessonId <= 0 || currentCourseId <= 0 || currentFileId.isBlank()) {
            return null
        }
        return GroupPkAnimRequest(lessonId = currentLessonId, courseId = currentCourseId, fileId = currentFileId)
    }

    /**
     * Asks the coordinator to make the animation resources for the current request ready. onReady
     * and onDownloadSuccess both lead to showSettlementView. onFailed skips the settlement view
     * and moves to the reward step. Each callback checks canHandleDownloadCallback before touching
     * views.
     */
    private fun ensure1102ReadyAndShowSettlement(
        payload: PkSettlePayload,
        message: Any?,
        tid: Long,
        signalType: Int
    ) {
        val request = currentAnimRequest()
        if (request == null) {
            GroupPkLog.e("[ERROR] settlement resource context unavailable")
            return
        }

        GroupPkAnimDownloadCoordinator.ensure1102Ready(
            request = request,
            messageModel = message,
            resourceTid = tid,
            signalType = signalType,
            onReady = {
                pendingSettlePayload = payload
                showSettlementViewIfAlive(payload, message, tid, signalType)
            },
            onFailed = {
                if (!canHandleDownloadCallback()) {
                    GroupPkLog.i("[STATE] skip settlement fallback after destroy")
                    return@ensure1102Ready
                }
                GroupPkLog.e("[ERROR] settlement 1102 resource unavailable, skip settlement view")
                showRewardDialog(payload, message, tid, signalType)
            },
            onDownloadSuccess = ILoadSuccessCallback {
                if (!canHandleDownloadCallback()) {
                    GroupPkLog.i("[STATE] skip settlement download callback after destroy")
                    return@ILoadSuccessCallback
                }
                pendingSettlePayload = payload
                showSettlementView(payload, message, tid, signalType)
            }
        )
    }

    /**
     * Guarded entry used by onReady. showSettlementView repeats the same check, so every path to
     * it is covered.
     */
    private fun showSettlementViewIfAlive(
        payload: PkSettlePayload,
        message: Any?,
        tid: Long,
        signalType: Int
    ) {
        if (!canHandleDownloadCallback()) {
            GroupPkLog.i("[STATE] skip settlement ready callback after destroy")
            return
        }
        showSettlementView(payload, message, tid, signalType)
    }

    /**
     * Builds the settlement view, binds the display config and starts playback. onDismiss moves on
     * to the reward step, while onClose ends the chain with no reward. The addView call is skipped
     * when no room container is returned.
     */
    private fun showSettlementView(payload: PkSettlePayload, message: Any?, tid: Long, signalType: Int) {
        if (!canHandleDownloadCallback()) {
            GroupPkLog.i("[STATE] skip showSettlementView after destroy")
            return
        }

        val request = currentAnimRequest()
        if (request == null) {
            GroupPkLog.e("[ERROR] showSettlementView resource context unavailable")
            return
        }

        // SETTLED is set before the view is built, so exitState releases the HUD or matching view
        // of the previous state first. A settle that arrives in IDLE or PREPARING goes straight to
        // SETTLED without passing through ACTIVE.
        currentState = PkState.SETTLED

        settlementView = GroupPkSettlementView(context).apply {
            setAnimRequest(request)
            setDisplayConfig(groupPkConfig)
            onDismiss = {
                showRewardDialog(payload, message, tid, signalType)
            }
            onClose = {
                closeSettlementViewAndStopRewardChain()
            }
            bindAndPlay(payload)
        }

        getRoomContainer()?.addView(
            settlementView,
            android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    /**
     * Second resource check, made before the reward view, with the same callback pattern as
     * settlement. On failure it clears the pending payload and moves to DONE without a reward
     * view, and exitState then removes the view of the state being left.
     */
    private fun showRewardDialog(payload: PkSettlePayload, message: Any?, tid: Long, signalType: Int) {
        val request = currentAnimRequest()
        if (request == null) {
            GroupPkLog.e("[ERROR] reward resource context unavailable")
            return
        }

        GroupPkAnimDownloadCoordinator.ensure1102Ready(
            request = request,
            messageModel = message,
            resourceTid = tid,
            signalType = signalType,
            onReady = {
                pendingSettlePayload = payload
                showRewardViewIfAlive(payload)
            },
            onFailed = {
                if (!canHandleDownloadCallback()) {
                    GroupPkLog.i("[STATE] skip reward fallback after destroy")
                    return@ensure1102Ready
                }
                GroupPkLog.e("[ERROR] reward 1102 resource unavailable, skip reward view")
                pendingSettlePayload = null
                transitTo(PkState.DONE)
            },
            onDownloadSuccess = ILoadSuccessCallback {
                if (!canHandleDownloadCallback()) {
                    GroupPkLog.i("[STATE] skip reward download callback after destroy")
                    return@ILoadSuccessCallback
                }
                pendingSettlePayload = payload
                showRewardView(payload)
            }
        )
    }

    private fun showRewardViewIfAlive(payload: PkSettlePayload) {
        if (!canHandleDownloadCallback()) {
            GroupPkLog.i("[STATE] skip reward ready callback after destroy")
            return
        }
        showRewardView(payload)
    }

    /**
     * DONE is set first so exitState releases the settlement view, or the HUD if settlement was
     * skipped, before the reward view is added. Dismiss and close both end the chain the same way.
     */
    private fun showRewardView(payload: PkSettlePayload) {
        if (!canHandleDownloadCallback()) {
            GroupPkLog.i("[STATE] skip showRewardView after destroy")
            return
        }

        val request = currentAnimRequest()
        if (request == null) {
            GroupPkLog.e("[ERROR] showRewardView resource context unavailable")
            return
        }

        currentState = PkState.DONE

        rewardView = GroupPkRewardView(context).apply {
            setAnimRequest(request)
            onDismiss = {
                closeRewardViewAndFinish()
            }
            onClose = {
                closeRewardViewAndFinish()
            }
            bindAndPlay(payload)
        }

        getRoomContainer()?.addView(
            rewardView,
            android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    /**
     * Public entry to the state setter. All exitState and enterState side effects apply, and
     * setting the current state again does nothing.
     */
    fun transitTo(newState: PkState) {
        currentState = newState
    }

    /**
     * PREPARING and ACTIVE schedule their views through the first-resume delay. The scheduled
     * block rechecks the state, the flow permission and the fullscreen block, because any of these
     * can change while it waits. DISABLED releases everything through cleanup; SETTLED, IDLE and
     * DONE do nothing here.
     */
    private fun enterState(state: PkState) {
        when (state) {
            PkState.PREPARING -> {
                // Returning here leaves the state in PREPARING with no matching view; showHudView
                // later moves it straight to ACTIVE.
                if (isInteractFullscreenBlockingPk) {
                    // 匹配页在全屏互动期间不触发，待互动关闭后重新评估
                    GroupPkLog.i("enterState PREPARING: blocked by interact fullscreen, skip matching and wait for showHudView")
                    return
                }
                scheduleAfterFirstResumeDelayIfNeeded(DisplayAction.MATCHING) {
                    if (currentState != PkState.PREPARING) {
                        return@scheduleAfterFirstResumeDelayIfNeeded
                    }
                    if (!isPkFlowAllowed() || isInteractFullscreenBlockingPk) return@scheduleAfterFirstResumeDelayIfNeeded
                    if (groupPkConfig?.pkEnabled == true) {
                        showMatchingView()
                    }
                }
            }
            PkState.ACTIVE -> {
                scheduleAfterFirstResumeDelayIfNeeded(DisplayAction.HUD) {
                    if (currentState != PkState.ACTIVE) {
                        return@scheduleAfterFirstResumeDelayIfNeeded
                    }
                    if (!isPkFlowAllowed() || isInteractFullscreenBlockingPk) return@scheduleAfterFirstResumeDelayIfNeeded
                    if (groupPkConfig?.pkEnabled == true) {
                        attachHudView()
                    }
                }
            }
            PkState.SETTLED -> {
                // SETTLED 动画启动由事件链触发（见 onSettle / showSettlementView）。
            }
            PkState.DISABLED -> cleanup()
            else -> {}
        }
    }

    /**
     * Tears down the view owned by the state being left, and leaving DONE also drops the pending
     * settle payload. Views are detached through a cast of their parent, so a view that was never
     * attached is only released.
     */
    private fun exitState(state: PkState) {
        when (state) {
            PkState.PREPARING -> {
                matchingView?.stop()
                matchingView?.release()
                matchingView?.let { (it.parent as? android.view.ViewGroup)?.removeView(it) }
                matchingView = null
            }
            PkState.ACTIVE -> {
                hudView?.release()
                hudView?.let { (it.parent as? android.view.ViewGroup)?.removeView(it) }
                hudView = null
            }
            PkState.SETTLED -> {
                settlementView?.release()
                settlementView?.let { (it.parent as? android.view.ViewGroup)?.removeView(it) }
                settlementView = null
            }
            PkState.DONE -> {
                rewardView?.release()
                rewardView?.let { (it.parent as? android.view.ViewGroup)?.removeView(it) }
                rewardView = null
                pendingSettlePayload = null
            }
            else -> {}
        }
    }

    /**
     * Runs the block at once when no first resume has been recorded, or when the 500 ms window
     * since it has passed; otherwise it posts the block for the remaining time. Example: first
     * resume at 10000 ms and a call at 10200 ms give remain = 300 ms. Only one pending runnable is
     * kept per action, so a newer request cancels the older one of the same kind.
     */
    private fun scheduleAfterFirstResumeDelayIfNeeded(action: DisplayAction, block: () -> Unit) {
        if (!hasRecordedFirstResume) {
            block.invoke()
            return
        }
        val elapsed = SystemClock.elapsedRealtime() - firstResumeAtMs
        val remain = FIRST_RESUME_DISPLAY_DELAY_MS - elapsed
        if (remain <= 0L) {
            block.invoke()
            return
        }
        val runnable = Runnable { block.invoke() }
        when (action) {
            DisplayAction.MATCHING -> {
                pendingMatchingShowRunnable?.let { mainHandler.removeCallbacks(it) }
                pendingMatchingShowRunnable = runnable
            }
            DisplayAction.HUD -> {
                pendingHudShowRunnable?.let { mainHandler.removeCallbacks(it) }
                pendingHudShowRunnable = runnable
            }
        }
        mainHandler.postDelayed(runnable, remain)
    }

    /**
     * Cancels both kinds of pending display, so nothing appears after an interaction takes
     * fullscreen or after cleanup.
     */
    private fun cancelPendingDisplayRunnables() {
        pendingMatchingShowRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingHudShowRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingMatchingShowRunnable = null
        pendingHudShowRunnable = null
    }

    /**
     * pkState 0 or 1 allows the flow; 2, any other value, or a missing config forbids it.
     */
    private fun isPkFlowAllowed(): Boolean {
        val state = groupPkConfig?.pkState ?: return false
        return state == 0 || state == 1
    }

    /**
     * Both container getters look the service up through ServiceLocator. Lookup failures are
     * logged and turned into null, so callers simply skip display.
     */
    private fun getCourseContainer(): ViewGroup? {
        return try {
            val service = ServiceLocator.getInstance().getService(IClassRoomContainerService::class.java)
            service?.getCourseContainer()
        } catch (e: Exception) {
            GroupPkLog.e("getCourseContainer failed", e)
            null
        }
    }

    /**
     * The room container hosts the full-size settlement and reward views and, by preference, the
     * matching view; the course container hosts the HUD and the intro.
     */
    private fun getRoomContainer(): ViewGroup? {
        return try {
            val service = ServiceLocator.getInstance().getService(IClassRoomContainerService::class.java)
            service?.getRoomContainer()
        } catch (e: Exception) {
            GroupPkLog.e("getRoomContainer failed", e)
            null
        }
    }

    /**
     * Uses the room container and falls back to the course container. Both matching callbacks
     * ignore late calls from a view that is no longer the current one, or that arrive after the
     * state has left PREPARING. A late completion therefore cannot close a newer view or repeat
     * the ACTIVE transition. A missing own group name defaults to "我方", a missing opponent name to
     * an empty string, and missing avatar lists to empty lists.
     */
    private fun showMatchingView() {
        val config = groupPkConfig ?: return
        val container = getRoomContainer() ?: getCourseContainer() ?: return
        val request = currentAnimRequest()
        if (request == null) {
            GroupPkLog.e("[ERROR] showMatchingView resource context unavailable")
            return
        }
        matchingView = GroupPkMatchingView(context).apply {
            setLessonId(lessonId)
            setAnimRequest(request)
            setGroupSize(config.groupSize)
            setGroupIcons(config.myGroupIcon, config.opponentGroupIcon)
            setOnMatchingComplete {
                // 对局页关闭触发点：与 onClose 共用统一关闭入口
                // 过期回调保护：仅当视图仍处于 PREPARING 且为当前匹配视图时才执行关闭
                if (currentState != PkState.PREPARING || matchingView !== this) {
                    GroupPkLog.i("onMatchingComplete: ignore stale callback, currentState=$currentState")
                    return@setOnMatchingComplete
                }
                closeMatchingViewAndEnterActive()
            }
            setOnClose {
                // 主动关闭对局页触发点：走统一关闭入口，不直接 finish
                // 同上，过期回调保护
                if (currentState != PkState.PREPARING || matchingView !== this) {
                    GroupPkLog.i("onClose matching: ignore stale callback, currentState=$currentState")
                    return@setOnClose
                }
                closeMatchingViewAndEnterActive()
            }
            startMatching(
                myGroupName = config.myGroupName ?: "我方",
                myGroupAvatars = config.myGroupAvatars ?: emptyList(),
                opponentGroupName = config.opponentGroupName ?: "",
                opponentGroupAvatars = config.opponentGroupAvatars ?: emptyList()
            )
        }

        container.addView(matchingView)
    }

    /**
     * The width ratios are fractions of the room width for the expanded and collapsed HUD, and the
     * delay is the window after the first resume. Example: a 1920 px room gives 977 px expanded
     * and 705 px collapsed.
     */
    companion object {
        private const val COLLAPSED_WIDTH_RATIO = 0.3672f
        private const val EXPANDED_WIDTH_RATIO = 0.5093f
        private const val FIRST_RESUME_DISPLAY_DELAY_MS = 500L
    }

    /**
     * Creates the HUD once and reuses it. Each call rebinds scores from the stored config. If the
     * HUD is detached, it is added at the top of the course container with a margin that depends
     * on fullscreen; if it is attached, only the margin is refreshed. The width is set in a post,
     * so it runs after the HUD is attached, and starts at the expanded ratio; the expand callback
     * later switches between the two ratios.
     */
    private fun attachHudView() {
        if (isInteractFullscreenBlockingPk) {
            GroupPkLog.i("attachHudView: blocked by interact fullscreen, skip HUD attach")
            return
        }
        val courseContainer = getCourseContainer() ?: return
        if (hudView == null) {
            hudView = PkHudView(context).apply {
                onExpandStateChanged = { isExpanded ->
                    val ratio = if (isExpanded) EXPANDED_WIDTH_RATIO else COLLAPSED_WIDTH_RATIO
                    updateHudWidth(courseContainer, ratio)
                }
            }
            // The observer is registered together with HUD creation, so screen-mode changes only
            // have to adjust an existing HUD.
            initFullscreenObserver()
        }

        hudView?.let { hud ->
            groupPkConfig?.let { config ->
                if (config.pkState != 2) {
                    hud.bindData(config.myScore, config.opponentScore, config.myPersonalScore, config.myRank, config.questionCount)
                }
            }

            if (hud.parent == null) {
                val topMargin = if (isFullscreen) {
                    RcdInClassSizeUtils.getInstance().videoFullScreenSize.topMargin
                } else {
                    0
                }
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    this.topMargin = topMargin
                }
                courseContainer.addView(hud, params)
            } else {
                updateHudViewTopMargin(isFullscreen)
            }

            hud.post {
                updateHudWidth(courseContainer, EXPANDED_WIDTH_RATIO)
                hud.startFirstShowSequenceIfNeeded()
            }
        }
    }

    // ========== 互动全屏 显隐/状态恢复 ==========

    /** 互动全屏打开时隐藏 PK HUD，以及 PREPARING 阶段的匹配页 */
    fun hideHudView() {
        // The flag is set first, so a delayed block that fires later rechecks it and returns. A
        // matching view that is still showing is torn down, but the state stays PREPARING for
        // showHudView to resolve. In ACTIVE the HUD is only set to GONE, not released, so its
        // bound data and layout are kept.
        isInteractFullscreenBlockingPk = true
        // 取消待展示的匹配页和 HUD
        cancelPendingDisplayRunnables()

        if (currentState == PkState.PREPARING && matchingView?.parent != null) {
            GroupPkLog.i("hideHudView: interrupt matching for fullscreen interact")
            closeMatchingViewForInterrupt()
            return
        }

        if (currentState != PkState.ACTIVE) return
        GroupPkLog.i("hideHudView: hiding HUD for fullscreen interact")
        hudView?.visibility = View.GONE
    }

    /** 互动全屏关闭时展示 PK HUD */
    fun showHudView() {
        // Clears the block first. If it had been blocking while IDLE or PREPARING, matching is
        // marked shown and the state jumps to ACTIVE, whose enterState schedules attachHudView.
        // The block below also makes a hidden HUD visible again, attaching it first if none
        // exists.
        val wasBlocking = isInteractFullscreenBlockingPk
        isInteractFullscreenBlockingPk = false
        if (!isPkFlowAllowed()) return
        if (groupPkConfig?.pkEnabled != true) return

        // Example: fullscreen opened during matching, so hideHudView left the state PREPARING. On
        // close this value is true, and matching is not shown again for this lesson.
        val interactionClosedFromRelease = wasBlocking && (currentState == PkState.IDLE || currentState == PkState.PREPARING)
        if (interactionClosedFromRelease) {
            // 互动结束后跳过匹配页，直接进入 ACTIVE
            GroupPkLog.i("showHudView: resume PK HUD after fullscreen block, skip matching and enter ACTIVE")
            markMatchingShown(lessonId)
            transitTo(PkState.ACTIVE)
        }

        if (currentState != PkState.ACTIVE) return

        scheduleAfterFirstResumeDelayIfNeeded(DisplayAction.HUD) {
            if (currentState != PkState.ACTIVE) {
                return@scheduleAfterFirstResumeDelayIfNeeded
            }
            if (!isPkFlowAllowed() || isInteractFullscreenBlockingPk) {
                return@scheduleAfterFirstResumeDelayIfNeeded
            }
            if (groupPkConfig?.pkEnabled != true) return@scheduleAfterFirstResumeDelayIfNeeded

            if (hudView == null) {
                GroupPkLog.i("showHudView: HUD not initialized, attach now")
                attachHudView()
            }

            GroupPkLog.i("showHudView: showing HUD after interact closed")
            hudView?.visibility = View.VISIBLE
        }
    }

    /** 统一关闭入口：关闭匹配页并进入 ACTIVE */
    private fun closeMatchingViewAndEnterActive() {
        // Order matters. The matching view is removed before the state change, so
        // exitState(PREPARING) finds nothing left. The lesson flag is written before ACTIVE, so a
        // later initConfig resumes straight into ACTIVE.
        closeMatchingViewForInterrupt()
        markMatchingShown(lessonId)
        transitTo(PkState.ACTIVE)
    }

    /** 仅清理匹配页，供打断场景使用（与完整聚合清场分流） */
    private fun closeMatchingViewForInterrupt() {
        // Also cancels a delayed matching display so it cannot appear after the interrupt.
        // Failures in stop or release are logged, and the view is still detached.
        pendingMatchingShowRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingMatchingShowRunnable = null
        matchingView?.let { view ->
            try {
                view.stop()
                view.release()
            } catch (e: Exception) {
                GroupPkLog.e("closeMatchingViewForInterrupt release failed", e)
            }
            (view.parent as? android.view.ViewGroup)?.removeView(view)
        }
        matchingView = null
    }

    /** 关闭结算页并终止奖励链 */
    private fun closeSettlementViewAndStopRewardChain() {
        // Does not change the state, so it stays SETTLED and no reward view follows.
        try {
            settlementView?.release()
        } catch (e: Exception) {
            GroupPkLog.e("closeSettlementViewAndStopRewardChain release failed", e)
        }
        (settlementView?.parent as? android.view.ViewGroup)?.removeView(settlementView)
        settlementView = null
        pendingSettlePayload = null
    }

    /** 关闭奖励页，结束结算链 */
    private fun closeRewardViewAndFinish() {
        // The state stays DONE; the view is only released and detached, and the payload is
        // cleared.
        try {
            rewardView?.release()
        } catch (e: Exception) {
            GroupPkLog.e("closeRewardViewAndFinish release failed", e)
        }
        (rewardView?.parent as? android.view.ViewGroup)?.removeView(rewardView)
        rewardView = null
        pendingSettlePayload = null
    }

    /**
     * Closes at most one overlay, checking the reward, settlement and matching views in that
     * order. Matching is treated as finished, so the state enters ACTIVE and matching is not shown
     * again for this lesson.
     */
    fun handleHostPauseOrStop() {
        if (rewardView?.parent != null) {
            GroupPkLog.i("handleHostPauseOrStop: close rewardView")
            closeRewardViewAndFinish()
            return
        }
        if (settlementView?.parent != null) {
            GroupPkLog.i("handleHostPauseOrStop: close settlementView and stop reward chain")
            closeSettlementViewAndStopRewardChain()
            return
        }
        if (matchingView?.parent != null) {
            GroupPkLog.i("handleHostPauseOrStop: close matchingView and enter ACTIVE")
            closeMatchingViewAndEnterActive()
            return
        }
    }

    /**
     * Returns true when the back press was consumed. The reward case calls rewardView.dismiss();
     * the settlement view is closed directly, which ends the chain without a reward. When neither
     * overlay is attached, the method returns false.
     */
    fun handleBackPressed(): Boolean {
        if (rewardView?.parent != null) {
            GroupPkLog.i("handleBackPressed: dismiss rewardView")
            rewardView?.dismiss()
            return true
        }
        if (settlementView?.parent != null) {
            GroupPkLog.i("handleBackPressed: close settlementView and stop reward chain")
            closeSettlementViewAndStopRewardChain()
            return true
        }
        return false
    }

    /** 记录首次 onResume，后续 matching/hud 放映按统一延时执行 */
    fun recordFirstResumeIfNeeded() {
        // Only the first call sets the timestamp, so later resumes never restart the delay window.
        if (hasRecordedFirstResume) return
        firstResumeAtMs = SystemClock.elapsedRealtime()
        hasRecordedFirstResume = true
    }

    /**
     * Overlays are closed before the superclass handles the stop.
     */
    override fun onStop(owner: androidx.lifecycle.LifecycleOwner) {
        handleHostPauseOrStop()
        super.onStop(owner)
    }

    /**
     * Clears the lesson flag, the settle latch and the real-name flag, then returns to IDLE. The
     * state change runs exitState for the current state, so that state's view is torn down.
     */
    fun resetStateToIdleForTest() {
        clearMatchingShown(lessonId)
        isSettled = false
        isRealNameDismissed = false
        pendingSettlePayload = null
        transitTo(PkState.IDLE)
    }

    /** 挂钩 fullScreenState，实现全屏切换响应 */
    private fun initFullscreenObserver() {
        // Needs a FragmentActivity context to observe the LiveData; without one, screen-mode
        // changes are not tracked and isFullscreen stays false. The null check keeps this to one
        // observer per plugin.
        val act = context as? androidx.fragment.app.FragmentActivity ?: return
        if (fullScreenObserver != null) return

        fullScreenObserver = Observer { screenMode ->
            val isFull = screenMode == LivingRoomViewModel.ScreenMode.full
            // Repeated equal modes are ignored, so the layout updates only on an actual switch.
            if (isFullscreen == isFull) return@Observer
            isFullscreen = isFull
            updateHudLayoutForScreenMode(isFull)
        }
        act.let {
            LivingRoomViewModel.getInstance(it).fullScreenState.observe(it, fullScreenObserver!!)
        }
    }

    /**
     * Removes the observer from the view model obtained for the same activity.
     */
    private fun removeFullScreenObserver() {
        fullScreenObserver?.let { obs ->
            (context as? androidx.fragment.app.FragmentActivity)?.let { act ->
                LivingRoomViewModel.getInstance(act).fullScreenState.removeObserver(obs)
            }
        }
        fullScreenObserver = null
    }

    /**
     * The width update is posted so it runs after the margin change, and its ratio follows the
     * HUD's current expand state.
     */
    private fun updateHudLayoutForScreenMode(isFull: Boolean) {
        updateHudViewTopMargin(isFull)
        hudView?.let { hud ->
            getCourseContainer()?.let { container ->
                val ratio = if (hud.isExpanded) EXPANDED_WIDTH_RATIO else COLLAPSED_WIDTH_RATIO
                hud.post { updateHudWidth(container, ratio) }
            }
        }
    }

    private fun updateHudViewTopMargin(isFull: Boolean) {
        val hud = hudView ?: return
        val lp = hud.layoutParams as? FrameLayout.LayoutParams ?: return
        val topMargin = if (isFull) {
            RcdInClassSizeUtils.getInstance().videoFullScreenSize.topMargin
        } else {
            0
        }
        // Layout params are reassigned only when the margin actually changes, which avoids a
        // needless relayout.
        if (lp.topMargin != topMargin) {
            lp.topMargin = topMargin
            hud.layoutParams = lp
            GroupPkLog.i("updateHudViewTopMargin: isFull=$isFull, topMargin=$topMargin")
        }
    }

    /** 本场（lessonId 维度）是否已展示过 matching */
    private fun isMatchingShown(lessonId: Long): Boolean {
        // The key includes lessonId, so the flag is kept per lesson in persistent MMKV storage.
        return MMKV.defaultMMKV().decodeBool("pk_matching_shown_$lessonId", false)
    }

    /** 标记本场已展示 matching, lessonId 维度 */
    private fun markMatchingShown(lessonId: Long) {
        MMKV.defaultMMKV().encode("pk_matching_shown_$lessonId", true)
        GroupPkLog.i("markMatchingShown: lessonId=$lessonId")
    }

    /** 清除 matching show 标记（用于测试） */
    private fun clearMatchingShown(lessonId: Long) {
        MMKV.defaultMMKV().remove("pk_matching_shown_$lessonId")
        GroupPkLog.i("clearMatchingShown: lessonId=$lessonId")
    }

    /**
     * The base width comes from the room size, then the room container width, then the given
     * container; if it is still not positive, the width is left as it is. The top margin is copied
     * from the existing params, so a width change keeps the fullscreen offset. Example: base 1080
     * px with the expanded ratio 0.5093 gives 550 px.
     */
    private fun updateHudWidth(container: ViewGroup, ratio: Float) {
        // 优先使用房间基准宽度
        var baseContainerWidth = RcdInClassSizeUtils.getInstance().roomSize.width
        if (baseContainerWidth == 0) {
            // fallback: roomContainer 宽度，再 fallback 到传入的 container
            baseContainerWidth = getRoomContainer()?.width ?: container.width
        }
        GroupPkLog.i("updateHudWidth: isFullscreen=$isFullscreen, baseContainerWidth=$baseContainerWidth, ratio=$ratio")
        if (baseContainerWidth <= 0) return
        val targetWidth = (baseContainerWidth * ratio).toInt()
        hudView?.let { hud ->
            val existingParams = hud.layoutParams as? FrameLayout.LayoutParams
            val params = FrameLayout.LayoutParams(
                targetWidth,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                this.topMargin = existingParams?.topMargin ?: 0
            }
            hud.layoutParams = params
        }
    }

    /**
     * 销毁时统一释放 HUD / 匹配页 / 结算页 / 奖励页 / 题目介绍页
     */
    override fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) {
        // isDestroyed is set before cleanup, so download callbacks that arrive later are dropped
        // by canHandleDownloadCallback.
        isDestroyed = true
        cleanup()
        super.onDestroy(owner)
    }

    /**
     * Cancels delayed displays, removes the fullscreen observer and releases the views, then drops
     * every view reference and the pending payload. It does not change currentState, so calling it
     * from enterState(DISABLED) does not re-enter the setter.
     */
    private fun cleanup() {
        cancelPendingDisplayRunnables()
        removeFullScreenObserver()
        matchingView?.release()
        hudView?.release()
        settlementView?.release()
        (settlementView?.parent as? android.view.ViewGroup)?.removeView(settlementView)
        rewardView?.release()
        (rewardView?.parent as? android.view.ViewGroup)?.removeView(rewardView)
        questionIntroView?.dismiss()
        matchingView = null
        hudView = null
        settlementView = null
        rewardView = null
        questionIntroView = null
        pendingSettlePayload = null
    }

    /**
     * Chooses which pending-runnable slot a delayed display uses, so matching and HUD delays
     * replace and cancel independently.
     */
    enum class DisplayAction {
        MATCHING,
        HUD
    }
}
