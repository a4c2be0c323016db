/*
 * Draws a group-versus-group score panel that keeps one of three lazily inflated layouts as its
 * only child: background only, expanded or collapsed. It animates between them. A first-show
 * sequence plays a background bounce, then a content fade-in, then settles on a normal stage.
 * PkHudFirstShowStateMachine picks each stage, and isFirstShowAnimating blocks clicks,
 * expand/collapse and progress animations while it runs. After that, expand() and collapse() swap
 * the child and tween this view's own layout size, with isStateAnimating set until
 * finishSizeTransition runs. Scores stored by bindData become percentage widths on
 * ConstraintLayout bars; score animations and the group and personal +N floats that arrive while
 * collapsed wait in pendingAfterExpand until the expand tween completes.
 */
package com.dradenor.yike.mvp.plugin.group_pk.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dradenor.lib_teaching_mix.R
import com.dradenor.yike.mvp.plugin.group_pk.GroupPkEvent
import com.dradenor.yike.mvp.plugin.group_pk.GroupPkLog

/**
 * PK HUD视图
 * 包含展开态和折叠态
 */
class PkHudView @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // 展开态和折叠态的视图（使用标准inflate）
    private var expandedView: View? = null
    // Each layout is inflated at most once and then reused; the show methods detach the other two
    // before attaching one, so this FrameLayout holds a single child at a time.
    private var collapsedView: View? = null
    private var backgroundOnlyView: View? = null
    // Points at whichever layout is attached; bindData compares it by identity with expandedView
    // and collapsedView to choose what to redraw.
    private var currentView: View? = null

    // 界面元素引用
    private var tvMyScoreExpanded: TextView? = null
    // Filled by initExpandedViews and initCollapsedViews, so these stay null until the matching
    // layout has been shown once; every use is a safe call, so updates made earlier are skipped.
    private var tvOpponentScoreExpanded: TextView? = null
    // Both layouts use the ids view_my_progress and view_opponent_progress, so each layout gets
    // its own pair of references.
    private var viewMyProgressCollapsed: View? = null
    private var viewOpponentProgressCollapsed: View? = null
    private var viewMyProgressExpanded: View? = null
    private var viewOpponentProgressExpanded: View? = null
    private var tvMyContribution: TextView? = null
    private var tvMyRankExpanded: TextView? = null
    private var tvQuestionCount: TextView? = null
    private var ivCollapseButton: ImageView? = null
    private var llBottomInfo: LinearLayout? = null
    // Faded in as a whole during the first show and scaled from a smaller size during the expand
    // tween.
    private var clProgressArea: androidx.constraintlayout.widget.ConstraintLayout? = null

    /** 进度条中间图标：展开态与折叠态各一个（id=view_center_overlay） */
    private var ivCenterOverlay: ImageView? = null
    private var ivCenterOverlayCollapsed: ImageView? = null

    // 折叠态背景的实际高度
    private var collapsedVisualHeightPx: Int = 0

    // 滚动浮窗（+N分）
    private var tvMyScoreFloat: StrokeTextView? = null
    // The group +N float is a single StrokeTextView from the expanded layout that is reused on
    // every call; the opponent float is animated separately by showOpponentScoreFloat.
    private var tvOpponentScoreFloat: TextView? = null
    private var llPersonalScoreFloat: android.widget.LinearLayout? = null  // 个人积分浮窗容器，每次动画前 addView 新建一个 StrokeTextView

    // 动画
    private var expandAnimator: ValueAnimator? = null
    // Each animator field holds the latest run so the next run can cancel it first: expandAnimator
    // drives bar widths, contentEntranceAnimator the first-show fade-in, and
    // sizeTransitionAnimator the expand and collapse size tween.
    private var contentEntranceAnimator: ValueAnimator? = null
    private var sizeTransitionAnimator: ValueAnimator? = null

    // 自动折叠定时器
    private val handler = Handler(Looper.getMainLooper())
    // Runs on the main looper. The field keeps the posted runnable so it can be removed, and it is
    // null whenever no auto-collapse is pending.
    private var autoCollapseRunnable: Runnable? = null

    // 状态
    var isExpanded = true  // 默认展开态
        // Written only by the show methods: showBackgroundOnly and showExpanded set it true, and
        // showCollapsed sets it false. It flips before the size tween starts, so during a tween it
        // already reports the target state.
        private set
    // Set in startFirstShowSequenceIfNeeded and cleared at a NORMAL stage or by release. While
    // true, expand, collapse, the click handlers and animateScoreUpdateProgress do nothing, and
    // group or personal floats that cannot play at once are dropped.
    private var isFirstShowAnimating = false // 首次展示动画中（屏蔽所有点击）
    // True from the start of playStateSizeTransition until finishSizeTransition. While it is set,
    // clicks are ignored and group and personal floats wait in pendingAfterExpand.
    private var isStateAnimating = false // 折叠/展开scale动画中（屏蔽点击）
    // The resolve functions take all state as arguments and read no view fields, so they can be
    // called without an instance.
    companion object {
        private const val SCORE_FLOAT_FONT_ASSET_PATH = "fonts/poetsen_one.ttf"
        private const val SCORE_FLOAT_SCALE_IN_DURATION_MS = 200L
        private const val SCORE_FLOAT_SCALE_START = 0.5f
        private const val SCORE_FLOAT_SCALE_OVERSHOOT = 1.2f
        private const val SCORE_FLOAT_SCALE_UNDERSHOOT = 0.95f
        private const val SCORE_FLOAT_SCALE_END = 1f
        private const val SCORE_FLOAT_SCALE_OVERSHOOT_DURATION_MS = 200L
        private const val SCORE_FLOAT_SCALE_SETTLE_DURATION_MS = 130L
        private const val SCORE_FLOAT_HOLD_DURATION_MS = 600L
        private const val SCORE_FLOAT_FADE_OUT_DURATION_MS = 200L
        private const val BACKGROUND_BOUNCE_START_SCALE_X = 0.78f
        private const val BACKGROUND_BOUNCE_START_SCALE_Y = 0.6f
        private const val BACKGROUND_BOUNCE_TRANSLATION_Y_RATIO = 0.05f
        private const val BACKGROUND_BOUNCE_DURATION_MS = 260L
        private const val STATE_SIZE_TRANSITION_DURATION_MS = 260L
        private const val CONTENT_ENTRANCE_DURATION_MS = 200L
        private const val STATE_SIZE_TRANSITION_DECELERATE_FACTOR = 2.5f
        private const val COLLAPSED_ROOT_HEIGHT_DP = 34f
        private const val MIN_PROGRESS_PERCENT = 0.08f
        private const val MAX_PROGRESS_PERCENT = 0.92f
        private const val PROGRESS_COLLAPSED_TO_EXPANDED_WIDTH_RATIO = 0.93318486f
        private const val PROGRESS_COLLAPSED_TO_EXPANDED_HEIGHT_RATIO = 0.3529412f

        // 按双方分数计算我方进度比例，限制在 8%～92%；总分为 0 时各占一半
        fun resolveProgressPercent(myScore: Int, opponentScore: Int): Float {
            val my = myScore.coerceAtLeast(0).toLong()
            val total = my + opponentScore.coerceAtLeast(0)
            if (total <= 0L) return 0.5f
            return (my.toFloat() / total.toFloat()).coerceIn(MIN_PROGRESS_PERCENT, MAX_PROGRESS_PERCENT)
        }

        /**
         * The first-show check wins over the expanded flag: during the sequence isExpanded is
         * already true, yet the result is IGNORE. Outside it, expanded means animate now and
         * collapsed means queue the animation behind an expand.
         */
        fun resolveScoreUpdateAction(
            isExpanded: Boolean,
            isFirstShowAnimating: Boolean
        ): ScoreUpdateAction {
            if (isFirstShowAnimating) return ScoreUpdateAction.IGNORE
            return if (isExpanded) ScoreUpdateAction.ANIMATE_IMMEDIATELY else ScoreUpdateAction.EXPAND_THEN_ANIMATE
        }

        /**
         * Returns NONE during the first show or when already in the target state, so a second
         * expand() while expanded starts nothing. Example: isExpanded false, target true, no first
         * show gives PLAY_EXPAND_SCALE.
         */
        fun resolveStateScaleAction(
            isExpanded: Boolean,
            targetExpanded: Boolean,
            isFirstShowAnimating: Boolean
        ): StateScaleAction {
            if (isFirstShowAnimating || isExpanded == targetExpanded) return StateScaleAction.NONE
            return if (targetExpanded) StateScaleAction.PLAY_EXPAND_SCALE else StateScaleAction.PLAY_COLLAPSE_SCALE
        }

        /**
         * Plain sum with no clamping, e.g. 28 and 6 give 34; negative inputs pass through
         * unchanged.
         */
        fun resolveCollapsedRootHeightDp(heightDp: Int, bottomMarginDp: Int): Int {
            return heightDp + bottomMarginDp
        }
    }

    // 首次展示阶段状态机
    private val firstShowStateMachine = PkHudFirstShowStateMachine()

    // 状态回调
    var onExpandStateChanged: ((Boolean) -> Unit)? = null

    // 展开完成后的延迟回调
    private var pendingAfterExpand: (() -> Unit)? = null

    // 数据
    private var myScore = 0
    // The latest values from bindData. Every bind method reads these fields rather than
    // parameters, so a layout inflated later still draws the last values passed in.
    private var opponentScore = 0
    private var myPersonalScore = 0
    private var myRank = 0
    private var questionCount = 0
    // Cache for getScoreFloatTypeface; stays null until an asset load succeeds.
    private var scoreFloatTypeface: Typeface? = null

    /**
     * 绑定数据
     */
    fun bindData(
        myScore: Int,
        opponentScore: Int,
        myPersonalScore: Int,
        myRank: Int,
        questionCount: Int
    ) {
        // All five values are stored before deciding what to redraw, so a later showExpanded or
        // showCollapsed draws them even when nothing is redrawn now.
        this.myScore = myScore
        this.opponentScore = opponentScore
        this.myPersonalScore = myPersonalScore
        this.myRank = myRank
        this.questionCount = questionCount
        // During the first-show sequence the values are only stored. NORMAL_EXPANDED reapplies the
        // text and progress from them. A background-only state matches neither branch and binds nothing.
        if (!isFirstShowAnimating && currentView === expandedView) {
            bindExpandedData()
        } else if (!isFirstShowAnimating && currentView === collapsedView) {
            bindCollapsedData()
        }
    }

    /**
     * 展示展开态
     */
    private fun showExpanded(resetProgress: Boolean = true) {
        // Inflated with attachToRoot false so this view decides when to add it; initExpandedViews
        // runs right after the first inflate, so the widget references exist before the bind calls
        // below.
        if (expandedView == null) {
            expandedView = LayoutInflater.from(context).inflate(R.layout.pk_hud_view_expanded, this, false)
            initExpandedViews()
        }

        // 移除当前视图
        backgroundOnlyView?.let { if (it.parent != null) removeView(it) }
        // The parent checks skip layouts that are not attached, leaving the expanded layout as the
        // only child once it is added.
        collapsedView?.let { if (it.parent != null) removeView(it) }

        // In the shown code only the first-show content stage passes false: text is bound, but the
        // content stays at alpha 0 for animateExpandedContentEntrance.
        if (resetProgress) {
            // 按当前数据重新绑定文本和进度
            bindExpandedData()
        } else {
            // 首次展示：绑定文本后先隐藏内容，等入场动画渐入
            bindExpandedTextData()
            prepareExpandedContentForFirstShow()
        }

        // 添加展开态
        if (expandedView?.parent == null) {
            // Added after binding, so the first frame already shows the current values.
            addView(expandedView)
        }

        // These two fields change here, before any size tween, and are what bindData, the resolve
        // helpers and the click guards read.
        currentView = expandedView
        isExpanded = true

        // 绑定事件（带防抖）
        ivCollapseButton?.setOnClickListener {
            // The listener is reinstalled on every showExpanded call. Ignoring clicks during the
            // first show and during a tween stops collapse from starting a second tween while the
            // expand tween is still running.
            if (isFirstShowAnimating || isStateAnimating) return@setOnClickListener
            GroupPkLog.i("PkHudView: collapse button clicked")
            GroupPkEvent.statCollapseClick()
            collapse()
        }
    }

    /**
     * 显示仅背景（首次展示第一阶段：背景弹跳）
     */
    private fun showBackgroundOnly() {
        // No widget lookups are made on this layout; it is only scaled and translated.
        if (backgroundOnlyView == null) {
            backgroundOnlyView = LayoutInflater.from(context).inflate(
                R.layout.pk_hud_view_background_only, this, false)
        }

        // 先设置初始状态，避免第一帧闪现全尺寸
        backgroundOnlyView?.apply {
            // The start scale is set before the view is attached, with the pivot at its top
            // centre, so the bounce grows downward and outward from the top edge.
            scaleX = BACKGROUND_BOUNCE_START_SCALE_X
            scaleY = BACKGROUND_BOUNCE_START_SCALE_Y
            alpha = 1f
            pivotX = this@PkHudView.width / 2f
            pivotY = 0f
            // Offset upward by 5% of this view's measured height: 200 px gives -10 px. Before the
            // first measure the fallback of 1 gives -0.05 px.
            translationY = -((if (this@PkHudView.measuredHeight > 0) this@PkHudView.measuredHeight else 1) * BACKGROUND_BOUNCE_TRANSLATION_Y_RATIO)
        }

        // The other two layouts are detached so this one becomes the only child.
        expandedView?.let { if (it.parent != null) removeView(it) }
        collapsedView?.let { if (it.parent != null) removeView(it) }

        if (backgroundOnlyView?.parent == null) {
            addView(backgroundOnlyView)
        }

        currentView = backgroundOnlyView
        // Reported as expanded, matching the onExpandStateChanged(true) that playStage sends for
        // this stage.
        isExpanded = true
    }

    /**
     * 首次展示第一阶段：背景从 X:0.78/Y:0.6 弹跳到 X:1/Y:1
     */
    private fun animateBackgroundBounce(onEnd: () -> Unit) {
        // If this layout was never inflated, the sequence still advances because onEnd is called
        // at once.
        val bgView = backgroundOnlyView
        if (bgView == null) {
            onEnd()
            return
        }

        // 在下一次绘制前启动动画
        bgView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            // The listener removes itself first, so it fires only once. Returning false drops the
            // frame that was about to draw, and postInvalidateOnAnimation requests the next frame,
            // by which time the bounce has started.
            override fun onPreDraw(): Boolean {
                bgView.viewTreeObserver.removeOnPreDrawListener(this)
                // Over 260 ms both scales reach 1 and translationY returns to 0 together, then
                // withEndAction hands control back through onEnd.
                bgView.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .translationY(0f)
                    .setDuration(BACKGROUND_BOUNCE_DURATION_MS)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .withEndAction(onEnd)
                    .start()
                bgView.postInvalidateOnAnimation()
                return false // 返回 false 取消这次绘制
            }
        })
        // 触发一帧绘制以回调 OnPreDrawListener
        bgView.postInvalidateOnAnimation()
    }

    /**
     * 展示折叠态
     */
    private fun showCollapsed() {
        // Same lazy pattern as the expanded layout: inflate once, then look up widgets and install
        // the height listener in initCollapsedViews.
        if (collapsedView == null) {
            collapsedView = LayoutInflater.from(context).inflate(R.layout.pk_hud_view_collapsed, this, false)
            initCollapsedViews()
        }

        // 移除仅背景/展开态
        backgroundOnlyView?.let { if (it.parent != null) removeView(it) }
        expandedView?.let { if (it.parent != null) removeView(it) }

        if (collapsedView?.parent == null) {
            addView(collapsedView)
        }

        currentView = collapsedView
        // Flips before the collapse tween starts, matching showExpanded.
        isExpanded = false

        // 绑定数据（无进度动画）
        bindCollapsedData()

        // 绑定展开事件（收起态下整体和热区都可点击展开）
        collapsedView?.setOnClickListener {
            // Both the whole collapsed layout and view_expand_hot_zone call expand(), under the
            // same guards as the collapse button. Each showCollapsed call replaces both listeners.
            if (isFirstShowAnimating || isStateAnimating) return@setOnClickListener
            GroupPkLog.i("PkHudView: collapsed view clicked, expand")
            expand()
        }
        collapsedView?.findViewById<View>(R.id.view_expand_hot_zone)?.setOnClickListener {
            if (isFirstShowAnimating || isStateAnimating) return@setOnClickListener
            GroupPkLog.i("PkHudView: collapsed hot zone clicked, expand")
            expand()
        }
    }

    /**
     * 初始化展开态视图
     */
    private fun initExpandedViews() {
        // Runs once per inflate. tv_my_score_float is resolved as StrokeTextView through the
        // field's declared type, and the ids shared with the collapsed layout resolve inside this
        // layout only.
        expandedView?.let { view ->
            tvMyScoreExpanded = view.findViewById(R.id.tv_my_score)
            tvOpponentScoreExpanded = view.findViewById(R.id.tv_opponent_score)
            viewMyProgressExpanded = view.findViewById(R.id.view_my_progress)
            viewOpponentProgressExpanded = view.findViewById(R.id.view_opponent_progress)
            tvMyScoreFloat = view.findViewById(R.id.tv_my_score_float)
            tvOpponentScoreFloat = view.findViewById(R.id.tv_opponent_score_float)
            tvMyContribution = view.findViewById(R.id.tv_my_contribution)
            tvMyRankExpanded = view.findViewById(R.id.tv_my_rank)
            tvQuestionCount = view.findViewById(R.id.tv_question_count)
            ivCollapseButton = view.findViewById(R.id.iv_collapse_button)
            llBottomInfo = view.findViewById(R.id.ll_bottom_info)
            llPersonalScoreFloat = view.findViewById(R.id.ll_personal_score_float)
            ivCenterOverlay = view.findViewById(R.id.view_center_overlay)
            clProgressArea = view.findViewById(R.id.cl_progress_area)
        }
    }

    /**
     * 初始化折叠态视图
     */
    private fun initCollapsedViews() {
        collapsedView?.let { view ->
            viewMyProgressCollapsed = view.findViewById(R.id.view_my_progress)
            viewOpponentProgressCollapsed = view.findViewById(R.id.view_opponent_progress)
            ivCenterOverlayCollapsed = view.findViewById(R.id.view_center_overlay)
            // The listener removes itself after the first global layout, so the height recorded is
            // from that first pass only. isAlive is checked because calling remove on a dead
            // ViewTreeObserver throws.
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val bgView = view.findViewById<View>(R.id.iv_collapsed_bg)
                    // Uses iv_collapsed_bg's height when that view exists; otherwise it uses the
                    // height of the whole collapsed layout.
                    collapsedVisualHeightPx = bgView?.height ?: view.height
                    if (view.viewTreeObserver.isAlive) {
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }
    }

    // Result of resolveScoreUpdateAction, consumed by animateScoreUpdateProgress.
    enum class ScoreUpdateAction {
        IGNORE,
        ANIMATE_IMMEDIATELY,
        EXPAND_THEN_ANIMATE
    }

    // Result of resolveStateScaleAction; expand() acts only on PLAY_EXPAND_SCALE and collapse()
    // only on PLAY_COLLAPSE_SCALE.
    enum class StateScaleAction {
        NONE,
        PLAY_EXPAND_SCALE,
        PLAY_COLLAPSE_SCALE
    }

    /**
     * 绑定折叠态数据（无进度动画）
     */
    private fun bindCollapsedData() {
        // Bar widths are set directly from the stored scores, and no text is bound in this state.
        updateProgressWidth(viewMyProgressCollapsed, viewOpponentProgressCollapsed)
        updateCollapsedOverlayDirection()
    }

    /**
     * 绑定展开态数据
     */
    private fun bindExpandedData() {
        // Text first, then bar widths and the centre icon, all from the stored fields.
        bindExpandedTextData()
        applyExpandedProgressFromScores()
    }

    private fun bindExpandedTextData() {
        tvMyScoreExpanded?.text = myScore.toString()
        tvOpponentScoreExpanded?.text = opponentScore.toString()
        tvMyContribution?.text = buildColoredText("我的积分：", myPersonalScore.toString())
        // A rank of 0 or below is shown as "--"; every line goes through buildColoredText, so only
        // the value part takes the second colour.
        tvMyRankExpanded?.text = buildColoredText("组内排名：", if (myRank > 0) myRank.toString() else "--")
        tvQuestionCount?.text = buildColoredText("已PK：", questionCount.toString(), " 题")
    }

    private fun applyExpandedProgressFromScores() {
        updateProgressWidth(viewMyProgressExpanded, viewOpponentProgressExpanded)
        updateOverlayDirection()
    }

    private fun prepareExpandedContentForFirstShow() {
        // Hides the text, button and bottom-info widgets and the whole progress area, but sets the
        // bar widths now. When clProgressArea fades in, the bars already show the current split.
        listOfNotNull(
            tvMyScoreExpanded,
            tvOpponentScoreExpanded,
            tvMyContribution,
            tvMyRankExpanded,
            tvQuestionCount,
            ivCollapseButton,
            llBottomInfo
        ).forEach { view ->
            view.alpha = 0f
        }
        clProgressArea?.alpha = 0f
        clProgressArea?.visibility = VISIBLE
        applyExpandedProgressFromScores()
    }

    private fun restoreExpandedContentVisibility() {
        // Sets to full alpha every view the first-show preparation or the entrance fade may have
        // lowered, plus the bars and centre icon. An interrupted fade then leaves none of these
        // partly transparent.
        listOfNotNull(
            tvMyScoreExpanded,
            tvOpponentScoreExpanded,
            tvMyContribution,
            tvMyRankExpanded,
            tvQuestionCount,
            ivCollapseButton,
            llBottomInfo,
            viewMyProgressExpanded,
            viewOpponentProgressExpanded,
            ivCenterOverlay
        ).forEach { view ->
            view.alpha = 1f
        }
        clProgressArea?.visibility = VISIBLE
        clProgressArea?.alpha = 1f
    }

    /**
     * 更新进度条宽度（按双方分数比例）
     */
    private fun updateProgressWidth(myView: View?, opponentView: View?) {
        // Returns without change when the layout holding these bars has not been inflated.
        if (myView == null || opponentView == null) return

        // Example: 30 vs 70 gives 0.30 for my bar and 0.70 for the opponent bar; the two always
        // add up to 1.
        val myPercent = resolveProgressPercent(myScore, opponentScore)
        val opponentPercent = 1f - myPercent

        val myParams = myView.layoutParams as? ConstraintLayout.LayoutParams
        val opponentParams = opponentView.layoutParams as? ConstraintLayout.LayoutParams

        myParams?.matchConstraintPercentWidth = myPercent
        opponentParams?.matchConstraintPercentWidth = opponentPercent

        // Writing layoutParams back is what requests a new layout; changing the fields alone does
        // not.
        myView.layoutParams = myParams
        opponentView.layoutParams = opponentParams
    }

    /**
     * 按百分比直接更新展开态进度条宽度。
     */
    private fun updateExpandedProgressByPercent(myPercent: Float) {
        // Clamps again, so any caller's value stays within 8%–92% and the widths still sum to 1.
        // Params are written back only when the cast to ConstraintLayout.LayoutParams succeeded.
        val clampedMy = myPercent.coerceIn(MIN_PROGRESS_PERCENT, MAX_PROGRESS_PERCENT)
        val myParams = viewMyProgressExpanded?.layoutParams as? ConstraintLayout.LayoutParams
        val opponentParams = viewOpponentProgressExpanded?.layoutParams as? ConstraintLayout.LayoutParams
        myParams?.matchConstraintPercentWidth = clampedMy
        opponentParams?.matchConstraintPercentWidth = 1f - clampedMy
        if (myParams != null) viewMyProgressExpanded?.layoutParams = myParams
        if (opponentParams != null) viewOpponentProgressExpanded?.layoutParams = opponentParams
    }

    /**
     * 设置展开态中间图标，保持居中、不做平移。
     */
    private fun updateOverlayDirection() {
        // Sets the same drawable and zero offset every time; startScoreUpdateProgressAnimation
        // applies the same reset before it animates.
        ivCenterOverlay?.setImageResource(R.drawable.pk_piao_mid)
        ivCenterOverlay?.translationX = 0f
    }

    /**
     * 设置折叠态中间图标，保持居中、不做平移。
     */
    private fun updateCollapsedOverlayDirection() {
        ivCenterOverlayCollapsed?.setImageResource(R.drawable.pk_piao_mid)
        ivCenterOverlayCollapsed?.translationX = 0f
    }

    /**
     * 构建彩色文本
     */
    private fun buildColoredText(label: String, value: String, suffix: String = ""): SpannableString {
        // Example with label "已PK：", value "12" and suffix " 题": the text has 8 chars, with the
        // label span over 0–4, the value span over 4–6 and the suffix span over 6–8. An empty
        // suffix adds no third span.
        val fullText = label + value + suffix
        val spannable = SpannableString(fullText)

        val grayColor = Color.parseColor("#3D3634")
        val orangeColor = Color.parseColor("#FF6202")

        // 设置灰色文本（label）
        spannable.setSpan(
            ForegroundColorSpan(grayColor),
            0,
            label.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置橙色文本（value）
        spannable.setSpan(
            ForegroundColorSpan(orangeColor),
            label.length,
            label.length + value.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置灰色文本（suffix）
        if (suffix.isNotEmpty()) {
            spannable.setSpan(
                ForegroundColorSpan(grayColor),
                label.length + value.length,
                fullText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannable
    }

    /**
     * 展开
     */
    fun expand() {
        // The timer is cancelled even when the action turns out to be NONE, so any call to
        // expand() stops a pending auto-collapse.
        cancelAutoCollapse()
        when (resolveStateScaleAction(isExpanded, true, isFirstShowAnimating)) {
            StateScaleAction.PLAY_EXPAND_SCALE -> {
                GroupPkLog.i("PkHudView: expand")
                // 先通知状态机，再动画
                firstShowStateMachine.showExpanded()
                // 记录动画前尺寸
                val startW = width
                // The pixel size is read before showExpanded swaps the child and before the layout
                // params change, so the tween starts from what is on screen.
                val startH = height

                showExpanded()

                // 切回展开时，把内容重新显示出来
                restoreExpandedContentVisibility()

                onExpandStateChanged?.invoke(true)

                // scale动画：宽高从折叠态展开到展开态，高宽比为 114:668
                val endW = layoutParams?.width ?: startW
                // The target height follows the target width: 668 px gives 114 px, 334 px gives 57
                // px. A MATCH_PARENT or WRAP_CONTENT width is negative, so playStateSizeTransition
                // skips the tween and runs onComplete at once.
                val expandedH = (endW * 114f / 668f).toInt()
                // The callback is taken and cleared before it runs, so anything it queues waits
                // for the next expand. The 5 s auto-collapse is armed only when something was
                // queued, so a plain expand with nothing pending stays open.
                playStateSizeTransition(
                    startW, startH,
                    endW, expandedH,
                    needResetY = true,
                    afterScale = true,
                    onComplete = {
                        // 动画完成后，执行延迟回调
                        val callback = pendingAfterExpand
                        pendingAfterExpand = null
                        callback?.invoke()
                        // 有延迟回调时，展开后开启自动折叠计时
                        if (callback != null) scheduleAutoCollapse()
                    }
                )
            }
            else -> {}
        }
    }

    /**
     * 折叠
     */
    fun collapse() {
        cancelAutoCollapse()
        when (resolveStateScaleAction(isExpanded, false, isFirstShowAnimating)) {
            StateScaleAction.PLAY_COLLAPSE_SCALE -> {
                GroupPkLog.i("PkHudView: collapse")
                // 先通知状态机
                firstShowStateMachine.showCollapsed()
                // 记录动画前尺寸
                val startW = width
                // Captured before showCollapsed swaps the child, as in expand().
                val startH = height

                showCollapsed()

                onExpandStateChanged?.invoke(false)

                // scale动画：宽高从展开态收缩到折叠态
                val endW = layoutParams?.width ?: startW
                // 34 dp converted and truncated, e.g. 102 px at density 3.0; when the tween ends,
                // finishSizeTransition hands the height back to WRAP_CONTENT.
                val collapsedH = dpToPx(COLLAPSED_ROOT_HEIGHT_DP).toInt()
                // Without afterScale only the root size tweens; isStateAnimating keeps the
                // collapsed listeners inert until the tween ends.
                playStateSizeTransition(
                    startW, startH,
                    endW, collapsedH,
                    needResetY = true,
                    onComplete = null
                )
            }
            else -> {}
        }
    }

    /**
     * 开始自动折叠定时器
     */
    private fun scheduleAutoCollapse() {
        // Any earlier runnable is removed before the new one is posted, so this field tracks at
        // most one pending auto-collapse.
        autoCollapseRunnable?.let { handler.removeCallbacks(it) }
        autoCollapseRunnable = Runnable {
            // collapse() itself does nothing if the view is already collapsed or still in the
            // first show.
            collapse()
        }
        // Runs on the UI thread 5000 ms later unless expand, collapse or release cancels it first.
        handler.postDelayed(autoCollapseRunnable!!, 5000L) // 5秒后自动折叠
    }

    /**
     * 取消自动折叠定时器
     */
    private fun cancelAutoCollapse() {
        autoCollapseRunnable?.let { handler.removeCallbacks(it) }
        autoCollapseRunnable = null
    }

    /**
     * 播放进度条动画
     */
    fun animateScoreUpdateProgress(
        oldMyScore: Int, oldOpponentScore: Int,
        newMyScore: Int, newOpponentScore: Int
    ) {
        // 首次展示动画中不播放进度动画；折叠态先展开再播放
        when (resolveScoreUpdateAction(isExpanded, isFirstShowAnimating)) {
            ScoreUpdateAction.ANIMATE_IMMEDIATELY -> startScoreUpdateProgressAnimation(oldMyScore, oldOpponentScore, newMyScore, newOpponentScore)
            ScoreUpdateAction.EXPAND_THEN_ANIMATE -> {
                // Stored before expand() runs because the completion of the expand tween reads
                // pendingAfterExpand.
                pendingAfterExpand = { startScoreUpdateProgressAnimation(oldMyScore, oldOpponentScore, newMyScore, newOpponentScore) }
                expand()
                // showExpanded inside expand() bound the new scores; this resets the bars to the
                // old split so the queued animation starts from it.
                updateExpandedProgressByPercent(resolveProgressPercent(oldMyScore, oldOpponentScore))
            }
            ScoreUpdateAction.IGNORE -> Unit
        }
    }

    /**
     * 开始分数变化时的进度动画。
     * 起点和终点统一按双方分数比例计算。
     */
    private fun startScoreUpdateProgressAnimation(
        oldMyScore: Int, oldOpponentScore: Int,
        newMyScore: Int, newOpponentScore: Int
    ) {
        // Example: 2 vs 2 gives 0.5 and 6 vs 2 gives 0.75, so my bar tweens from 50% to 75% of the
        // width over 420 ms.
        val oldMyPercent = resolveProgressPercent(oldMyScore, oldOpponentScore)
        val targetMyPercent = resolveProgressPercent(newMyScore, newOpponentScore)

        // 中间图标复位
        ivCenterOverlay?.setImageResource(R.drawable.pk_piao_mid)
        ivCenterOverlay?.translationX = 0f

        // 使用显式布局参数驱动展开态动画
        expandAnimator?.cancel()

        // 先把展开态视图设置到动画起点（等价于动画第 0 帧）
        updateExpandedProgressByPercent(oldMyPercent)

        // The previous run is cancelled at its current frame and the bars then jump to
        // oldMyPercent. Overlapping updates therefore restart from the old scores passed in, not
        // from the width on screen.
        expandAnimator = ValueAnimator.ofFloat(oldMyPercent, targetMyPercent).apply {
            duration = 420
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animator ->
                val myPercent = animator.animatedValue as Float
                // Each frame rewrites both percent widths, which means one layout pass per frame.
                updateExpandedProgressByPercent(myPercent)
            }
            start()
        }
    }

    /**
     * 展示组内分数 +N 浮窗
     */
    fun showGroupScoreFloat(delta: Int) {
        // Zero and negative deltas are ignored.
        if (delta <= 0) return
        GroupPkLog.i("PkHudView: show group score float, delta=$delta")
        // If the expanded layout was never inflated, tvMyScoreFloat is null and the action does
        // nothing.
        val floatAction: () -> Unit = {
            tvMyScoreFloat?.let { tv ->
                tv.text = "+$delta"
                getScoreFloatTypeface()?.let { tv.typeface = it }
                playScoreFloatBounceAnim(tv)
            }
        }
        // Plays now only when expanded and no tween runs. Otherwise, outside the first show, it is
        // appended after any queued callback, and expand() is called only when collapsed. A
        // running tween while expanded is an expand, which empties pendingAfterExpand on
        // completion; during the first show the float is dropped.
        if (isExpanded && !isStateAnimating) {
            floatAction()
        } else if (!isFirstShowAnimating) {
            val prev = pendingAfterExpand
            pendingAfterExpand = GroupScoreFloatChain(prev, floatAction)
            if (!isExpanded) expand()
        }
    }

    /**
     * 展示对手分数 +N 浮窗
     */
    fun showOpponentScoreFloat(delta: Int) {
        if (delta <= 0) return
        GroupPkLog.i("PkHudView: show opponent score float, delta=$delta")
        // This float is not queued: expand() is started if collapsed, and the float animates at
        // once without waiting for the tween.
        if (!isExpanded && !isFirstShowAnimating) {
            // 收缩态
            expand()
        }
        tvOpponentScoreFloat?.let { tv ->
            tv.text = "+$delta"
            tv.visibility = VISIBLE
            tv.alpha = 1f
            tv.translationY = 0f
            // The float is shown at once, holds for 1000 ms, then rises by its own height and
            // fades over 300 ms before becoming GONE. A height of 0 before the first layout means
            // no rise.
            tv.animate()
                .translationY(-tv.height.toFloat())
                .alpha(0f)
                .setDuration(300)
                .setStartDelay(1000)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .withEndAction { tv.visibility = GONE }
                .start()
        }
    }

    /**
     * 展示个人分数 +N 动画。
     * 每次动画前清空容器并新建一个 StrokeTextView，整个容器播放弹跳动画。
     */
    fun showPersonalScoreFloat(delta: Int) {
        if (delta <= 0) return
        GroupPkLog.i("PkHudView: show personal score float, delta=$delta")
        val floatAction: () -> Unit = {
            llPersonalScoreFloat?.let { container ->
                // 每次动画前清除旧 view 并新建
                container.removeAllViews()
                // A new view on every call, so a float still fading from the previous call is
                // removed by removeAllViews.
                val tv = StrokeTextView(container.context)
                tv.text = "+$delta"
                // setTextSize(float) takes sp, so this is 10 sp.
                tv.textSize = 10f
                tv.setSingleLine(true)
                tv.maxLines = 1
                getScoreFloatTypeface()?.let { tv.typeface = it }
                // 宽高自适应
                tv.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                container.addView(tv)
                // 弹跳动画作用在容器上
                playScoreFloatBounceAnim(container)
            }
        }
        // Same gating as showGroupScoreFloat, using PersonalScoreFloatChain for the queue.
        if (isExpanded && !isStateAnimating) {
            floatAction()
        } else if (!isFirstShowAnimating) {
            val prev = pendingAfterExpand
            pendingAfterExpand = PersonalScoreFloatChain(prev, floatAction)
            if (!isExpanded) expand()
        }
    }

    /**
     * 分数浮窗动画：scale(0.5→1.2→0.95→1) + 渐显，停留 600ms 后淡出
     */
    private fun playScoreFloatBounceAnim(view: View) {
        // 直接取消任何在途动画并清理状态
        view.animate().cancel()
        // Cancelling a ViewPropertyAnimator skips its pending withEndAction steps, so the previous
        // run's cleanup never runs; its layout listener is detached here through the map keyed by
        // view.
        scoreFloatLayoutChangeListeners.remove(view)?.let {
            view.removeOnLayoutChangeListener(it)
        }
        currentScoreFloatLayoutChangeListener = null
        // 复位到初始状态，清理前一次残留的 scale/alpha/translation
        view.translationX = 0f
        view.translationY = 0f
        view.scaleX = SCORE_FLOAT_SCALE_END
        view.scaleY = SCORE_FLOAT_SCALE_END
        view.visibility = VISIBLE
        // The float starts invisible at half size; the translations above are zeroed so the new
        // layout listener starts from no offset.
        view.alpha = 0f
        view.scaleX = SCORE_FLOAT_SCALE_START
        view.scaleY = SCORE_FLOAT_SCALE_START
        // 锁住首次布局的位置，布局变化时用 translation 补偿
        val frozenPos = intArrayOf(Int.MIN_VALUE, Int.MIN_VALUE)
        // The first layout callback records left and top, and later layouts are offset by
        // translation so the float stays where it first appeared. Example: first left 100 and a
        // later left of 120 give translationX -20.
        val listener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, l: Int, t: Int, r: Int, b: Int,
                oldL: Int, oldT: Int, oldR: Int, oldB: Int
            ) {
                if (frozenPos[0] == Int.MIN_VALUE) {
                    frozenPos[0] = l
                    frozenPos[1] = t
                }
                v.translationX = (frozenPos[0] - l).toFloat()
                v.translationY = (frozenPos[1] - t).toFloat()
            }
        }
        // Registered in the field and the map so a later call on the same view can detach it.
        currentScoreFloatLayoutChangeListener = listener
        view.addOnLayoutChangeListener(listener)
        scoreFloatLayoutChangeListeners[view] = listener
        // Sequence: 200 ms to 1.2 while fading in, 200 ms to 0.95, 130 ms to 1, then a 600 ms hold
        // and a 200 ms fade, 1330 ms in all. Each step starts from the previous step's
        // withEndAction, so cancel() at any step stops the rest.
        view.animate()
            .setStartDelay(0)
            .scaleX(SCORE_FLOAT_SCALE_OVERSHOOT)
            .scaleY(SCORE_FLOAT_SCALE_OVERSHOOT)
            .alpha(1f)
            .setDuration(SCORE_FLOAT_SCALE_OVERSHOOT_DURATION_MS)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                view.animate()
                    .setStartDelay(0)
                    .scaleX(SCORE_FLOAT_SCALE_UNDERSHOOT)
                    .scaleY(SCORE_FLOAT_SCALE_UNDERSHOOT)
                    .setDuration(SCORE_FLOAT_SCALE_OVERSHOOT_DURATION_MS)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .withEndAction {
                        view.animate()
                            .setStartDelay(0)
                            .scaleX(SCORE_FLOAT_SCALE_END)
                            .scaleY(SCORE_FLOAT_SCALE_END)
                            .setDuration(SCORE_FLOAT_SCALE_SETTLE_DURATION_MS)
                            .setInterpolator(AccelerateDecelerateInterpolator())
                            .withEndAction {
                                view.animate()
                                    .setStartDelay(SCORE_FLOAT_HOLD_DURATION_MS)
                                    .alpha(0f)
                                    .setDuration(SCORE_FLOAT_FADE_OUT_DURATION_MS)
                                    .setInterpolator(AccelerateDecelerateInterpolator())
                                    .withEndAction {
                                        // The map and field entries are removed only if they still
                                        // hold this run's listener, so a newer run on the same
                                        // view keeps its own. The view is then left GONE with
                                        // neutral alpha, scale and translation.
                                        view.removeOnLayoutChangeListener(listener)
                                        if (scoreFloatLayoutChangeListeners[view] === listener) scoreFloatLayoutChangeListeners.remove(view)
                                        if (currentScoreFloatLayoutChangeListener === listener) {
                                            currentScoreFloatLayoutChangeListener = null
                                        }
                                        view.visibility = GONE
                                        view.alpha = 1f
                                        view.scaleX = SCORE_FLOAT_SCALE_END
                                        view.scaleY = SCORE_FLOAT_SCALE_END
                                        view.translationX = 0f
                                        view.translationY = 0f
                                    }
                                    .start()
                            }
                            .start()
                    }
                    .start()
            }
            .start()
    }

    // The listener from the latest call on any view; cleared when that run finishes or a new run
    // starts.
    private var currentScoreFloatLayoutChangeListener: View.OnLayoutChangeListener? = null
    // At most one listener per animated view; a new run on the same view replaces the entry.
    private val scoreFloatLayoutChangeListeners = HashMap<View, View.OnLayoutChangeListener>()

    // ==========================================================
    // 首次展示动画序列
    // ==========================================================

    /**
     * 启动首次展示动画序列
     * 无需播放时直接展开
     */
    fun startFirstShowSequenceIfNeeded() {
        // isFirstShowAnimating is set before the first stage plays, so the guards are already
        // active while the background layout is shown.
        val stage = firstShowStateMachine.startFirstShowIfNeeded()
        if (stage != null) {
            GroupPkLog.i("PkHudView: startFirstShowSequence, stage=$stage")
            isFirstShowAnimating = true
            playStage(stage)
        } else {
            // 已播放过，直接展开
            showExpanded()
            // No size tween here: showExpanded binds the current data and attaches the expanded
            // layout directly.
            onExpandStateChanged?.invoke(true)
        }
    }

    /** 播放指定阶段 */
    private fun playStage(stage: PkHudDisplayStage) {
        // Each stage's end callback asks the state machine for the next stage and calls playStage
        // again, so onFirstStageFinished decides the stage order, not this method.
        when (stage) {
            PkHudDisplayStage.FIRST_SHOW_EXPANDED_BACKGROUND -> {
                // 阶段A：显示仅背景，背景弹跳
                showBackgroundOnly()
                onExpandStateChanged?.invoke(true)
                animateBackgroundBounce {
                    // 背景弹跳完成，进入阶段B
                    playStage(firstShowStateMachine.onFirstStageFinished())
                }
            }
            PkHudDisplayStage.FIRST_SHOW_EXPANDED_CONTENT -> {
                // 阶段B：显示完整展开态，内容先隐藏
                showExpanded(resetProgress = false)
                onExpandStateChanged?.invoke(true)
                // 内容 alpha 渐入动画：背景已在上一阶段跳完，这里只渐入内容
                animateExpandedContentEntrance {
                    // 内容渐入完成，进入阶段C
                    playStage(firstShowStateMachine.onFirstStageFinished())
                }
            }
            PkHudDisplayStage.NORMAL_EXPANDED -> {
                // 阶段C：正常 expanded
                bindExpandedData()
                restoreExpandedContentVisibility()

                // 绑定收起按钮事件（完成首展动画才能点击）
                ivCollapseButton?.setOnClickListener {
                    if (isFirstShowAnimating || isStateAnimating) return@setOnClickListener
                    GroupPkLog.i("PkHudView: collapse button clicked")
                    GroupPkEvent.statCollapseClick()
                    collapse()
                }
                onExpandStateChanged?.invoke(true)
                // Cleared last, after the listener and callback, so clicks, expand/collapse and
                // score animations are accepted only from here on.
                isFirstShowAnimating = false
            }
            PkHudDisplayStage.NORMAL_COLLAPSED -> {
                // 阶段C：正常 collapsed
                showCollapsed()
                onExpandStateChanged?.invoke(false)
                isFirstShowAnimating = false
            }
            else -> {}
        }
    }

    private fun animateExpandedContentEntrance(onEnd: () -> Unit) {
        val contentViews = listOfNotNull(
            tvMyScoreExpanded,
            tvOpponentScoreExpanded,
            tvMyContribution,
            tvMyRankExpanded,
            tvQuestionCount,
            ivCollapseButton,
            llBottomInfo,
            clProgressArea
        )

        contentEntranceAnimator?.cancel()
        // A ValueAnimator cancel reports onAnimationCancel and then onAnimationEnd, and the
        // finished flag lets onEnd run only once. A cancel, including one from release, still
        // restores alpha and advances to the next stage.
        var finished = false
        // 所有内容同步渐入
        contentEntranceAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            // All listed views share one alpha value rising from 0 to 1 over 200 ms.
            duration = CONTENT_ENTRANCE_DURATION_MS
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animator ->
                val alpha = animator.animatedValue as Float
                for (view in contentViews) {
                    view.alpha = alpha
                }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (finished) return
                    finished = true
                    restoreExpandedContentVisibility()
                    onEnd()
                }

                override fun onAnimationCancel(animation: Animator) {
                    if (finished) return
                    finished = true
                    restoreExpandedContentVisibility()
                    onEnd()
                }
            })
            start()
        }
    }

    private fun playStateSizeTransition(
        fromW: Int, fromH: Int,
        toW: Int, toH: Int,
        needResetY: Boolean,
        afterScale: Boolean = false,
        onComplete: (() -> Unit)?
    ) {
        // Cancelling a running tween runs its finish step first, so the old target size and its
        // onComplete are applied before this tween starts.
        sizeTransitionAnimator?.cancel()
        val lp = layoutParams
        // Negative sizes come from MATCH_PARENT or WRAP_CONTENT widths, and 0 from an unmeasured
        // view. In that case no tween runs, isStateAnimating stays unchanged and onComplete runs
        // at once.
        if (lp == null || fromW <= 0 || fromH <= 0 || toW <= 0 || toH <= 0) {
            onComplete?.invoke()
            return
        }
        // 布局尺寸和内容切换按同一进度推进
        lp.width = fromW
        // Pinning the root to its old pixel size stops the newly swapped child from resizing the
        // view before the first frame.
        lp.height = fromH
        layoutParams = lp

        val progressArea = if (afterScale) clProgressArea else null
        val bottomInfo = if (afterScale) llBottomInfo else null
        val scoreViews = if (afterScale) {
            listOfNotNull(
                tvMyScoreExpanded,
                tvOpponentScoreExpanded
            )
        } else {
            emptyList()
        }
        // Start scales other than 1 apply only when afterScale is true; collapse passes false, so
        // the progress area keeps scale 1.
        val initialProgressScaleX = if (afterScale) PROGRESS_COLLAPSED_TO_EXPANDED_WIDTH_RATIO else 1f
        val initialProgressScaleY = if (afterScale) PROGRESS_COLLAPSED_TO_EXPANDED_HEIGHT_RATIO else 1f
        // Bottom info starts shifted up by its own height, e.g. 40 px gives -40 px, and returns to
        // 0 with the progress.
        val bottomInfoStartTranslationY = if (afterScale) -(bottomInfo?.height ?: 0).toFloat() else 0f

        if (afterScale) {
            progressArea?.apply {
                pivotX = width / 2f
                pivotY = height / 2f
                scaleX = initialProgressScaleX
                scaleY = initialProgressScaleY
            }
            scoreViews.forEach { view ->
                view.alpha = 0f
            }
            bottomInfo?.apply {
                alpha = 0f
                translationY = bottomInfoStartTranslationY
            }
        }

        // Set just before the animator starts; only finishSizeTransition clears it.
        isStateAnimating = true
        sizeTransitionAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = STATE_SIZE_TRANSITION_DURATION_MS
            // A decelerate factor above 1 puts most of the size change early in the 260 ms.
            interpolator = DecelerateInterpolator(STATE_SIZE_TRANSITION_DECELERATE_FACTOR)
            addUpdateListener { animator ->
                val progress = animator.animatedValue as Float
                // Linear interpolation per frame, e.g. 668x34 to 668x114 at progress 0.5 gives
                // 668x74.
                val curW = (fromW + (toW - fromW) * progress).toInt()
                val curH = (fromH + (toH - fromH) * progress).toInt()
                layoutParams?.let {
                    // Params are written back only when the rounded size changes, so frames that
                    // land on the same pixels cause no layout pass.
                    if (it.width != curW || it.height != curH) {
                        it.width = curW
                        it.height = curH
                        layoutParams = it
                    }
                    if (afterScale) {
                        // 进度区从折叠尺寸缩放到展开尺寸，分数和底部信息区渐入
                        val progressScaleX = initialProgressScaleX +
                            (1f - initialProgressScaleX) * progress
                        // Example at progress 0.5: scaleY = 0.3529412 + 0.6470588 × 0.5 ≈ 0.676,
                        // and the score views and bottom info are at alpha 0.5.
                        val progressScaleY = initialProgressScaleY +
                            (1f - initialProgressScaleY) * progress
                        progressArea?.apply {
                            pivotX = width / 2f
                            pivotY = height / 2f
                            scaleX = progressScaleX
                            scaleY = progressScaleY
                        }
                        scoreViews.forEach { it.alpha = progress }
                        bottomInfo?.apply {
                            alpha = progress
                            translationY = (1f - progress) * bottomInfoStartTranslationY
                        }
                    }
                }
            }
            addListener(object : AnimatorListenerAdapter() {
                // The end and cancel paths both call finishSizeTransition with the same arguments,
                // so either way the view lands on the target size and full alpha.
                override fun onAnimationEnd(animation: Animator) {
                    finishSizeTransition(
                        toW,
                        toH,
                        needResetY,
                        progressArea,
                        bottomInfo,
                        scoreViews,
                        onComplete
                    )
                }

                override fun onAnimationCancel(animation: Animator) {
                    finishSizeTransition(
                        toW,
                        toH,
                        needResetY,
                        progressArea,
                        bottomInfo,
                        scoreViews,
                        onComplete
                    )
                }
            })
            start()
        }
    }

    // Snaps to the end state whatever the last frame was: width toW, height fixed or WRAP_CONTENT,
    // and scale, translation and alpha reset. isStateAnimating is cleared before onComplete, so
    // code run by the callback sees the tween as finished.
    internal fun finishSizeTransition(
        toW: Int,
        toH: Int,
        needResetY: Boolean,
        progressArea: View?,
        bottomInfo: View?,
        scoreViews: List<View>,
        onComplete: (() -> Unit)?
    ) {
        layoutParams?.let {
            it.width = toW
            // needResetY 为 true 时结束后高度交还给 wrap_content
            it.height = if (needResetY) ViewGroup.LayoutParams.WRAP_CONTENT else toH
            layoutParams = it
        }
        progressArea?.apply {
            scaleX = 1f
            scaleY = 1f
        }
        bottomInfo?.apply {
            scaleX = 1f
            scaleY = 1f
            translationY = 0f
            alpha = 1f
        }
        scoreViews.forEach { it.alpha = 1f }
        isStateAnimating = false
        onComplete?.invoke()
    }

    // Example: 34 dp at density 2.75 is 93.5 px; callers truncate with toInt().
    private fun dpToPx(dp: Float): Float =
        dp * resources.displayMetrics.density

    private fun getScoreFloatTypeface(): Typeface? {
        // Loads the asset once and caches it. On any failure it returns null without caching, so
        // the next call tries the asset again and callers keep the current typeface.
        return scoreFloatTypeface ?: try {
            Typeface.createFromAsset(context.assets, SCORE_FLOAT_FONT_ASSET_PATH).also {
                scoreFloatTypeface = it
            }
        } catch (_: Throwable) {
            null
        }
    }

    // Runs the previously queued callback, then its own action. Nesting one chain per call keeps
    // queued work in call order: a queued score animation A, then float B, then float C run as A,
    // B, C.
    private class PersonalScoreFloatChain(
        private val prev: (() -> Unit)?,
        private val next: (() -> Unit)
    ) : () -> Unit {
        override fun invoke() {
            prev?.invoke()
            next()
        }
    }

    // Same behaviour as PersonalScoreFloatChain, under a separate class for group floats.
    private class GroupScoreFloatChain(
        private val prev: (() -> Unit)?,
        private val next: (() -> Unit)
    ) : () -> Unit {
        override fun invoke() {
            prev?.invoke()
            next()
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        // Drops every runnable this handler posted, including the auto-collapse.
        handler.removeCallbacksAndMessages(null)
        // Cleared before the animators are cancelled: cancelling the size tween runs its
        // onComplete, which then finds nothing queued and arms no auto-collapse. Cancelling
        // contentEntranceAnimator runs its end callback, which advances the first-show stage.
        pendingAfterExpand = null
        expandAnimator?.cancel()
        contentEntranceAnimator?.cancel()
        sizeTransitionAnimator?.cancel()
        autoCollapseRunnable = null
        // The flags are reset last, after the cancel callbacks above have run.
        isFirstShowAnimating = false
        isStateAnimating = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The inflated layouts and stored scores stay in place, so a later show call can attach
        // them again.
        release()
    }
}
