/*
 * Builds a PkHudView off-screen with fixed sample scores, then reads its child views and writes
 * their state into a text report covering the expanded state, the collapsed state and the progress
 * split ratios. verify collects every check into one StringBuilder. An Exception stops the
 * remaining checks, adds a failure line and is logged, and the partial report is still returned.
 * The order of calls matters: bindData, then the expanded checks, then collapse, then expand and
 * bindData again before the ratio checks, because each section reads whatever state the previous
 * call left. verifyAndLog only sends the finished report to GroupPkLog.
 */
package com.dradenor.yike.mvp.plugin.group_pk.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dradenor.lib_teaching_mix.R
import com.dradenor.yike.mvp.plugin.group_pk.GroupPkLog

/**
 * PkHudView 布局验证工具（调试用）
 * 在代码中调用此工具可以验证布局是否符合设计标准
 */
object PkHudViewLayoutVerifier {

    /** The view is never attached, so it is measured and laid out here before heights are read. */
    private fun layOut(view: View, context: Context) {
        // Width is fixed to the screen width and height is UNSPECIFIED, so the view measures to
        // its natural content height rather than to a parent's limit.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(context.resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Laying out at the origin assigns real bounds to the children, so their height values
        // stop reading 0.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    fun verify(context: Context): String {
        val sb = StringBuilder()
        sb.appendLine("=== PkHudView 布局验证 ===")
        sb.appendLine()

        try {
            // 创建测试 View
            val testView = PkHudView(context)
            // The same 379 and 223 are written into the expected-ratio formula of the ratio
            // section, so changing them here means changing that formula too.
            testView.bindData(
                myScore = 379,
                opponentScore = 223,
                myPersonalScore = 100,
                myRank = 2,
                questionCount = 23
            )

            // 1. 验证展开态布局
            sb.appendLine("【展开态验证】")
            sb.appendLine("✓ 默认展开态: ${testView.isExpanded}")

            // findViewById returns null when an id is not in the current hierarchy, so every check
            // below is guarded and silently skipped instead of failing.
            val tvMyScore = testView.findViewById<TextView>(R.id.tv_my_score)
            val tvOpponentScore = testView.findViewById<TextView>(R.id.tv_opponent_score)
            val clProgressArea = testView.findViewById<ConstraintLayout>(R.id.cl_progress_area)

            if (tvMyScore != null && clProgressArea != null) {
                sb.appendLine("✓ 我方分数在进度条内部: ${tvMyScore.parent == clProgressArea}")
                sb.appendLine("  - 分数文本: ${tvMyScore.text}")
                // textSize is in pixels. Dividing by scaledDensity gives sp, for example 36px at
                // scaledDensity 3 prints 12.0sp.
                sb.appendLine("  - 字体大小: ${tvMyScore.textSize / context.resources.displayMetrics.scaledDensity}sp")
            }

            if (tvOpponentScore != null && clProgressArea != null) {
                sb.appendLine("✓ 对方分数在进度条内部: ${tvOpponentScore.parent == clProgressArea}")
                sb.appendLine("  - 分数文本: ${tvOpponentScore.text}")
            }

            if (clProgressArea != null) {
                // Height is read only after a fresh measure and layout. Without them the
                // unattached view would report 0.
                layOut(testView, context)
                val heightPx = clProgressArea.height
                // For example, 66px at density 3 gives 22.0dp, which matches the expected value.
                val heightDp = heightPx / context.resources.displayMetrics.density
                sb.appendLine("✓ 进度条高度: ${heightDp}dp (期望: 22dp)")
            }

            val tvMyContribution = testView.findViewById<TextView>(R.id.tv_my_contribution)
            val tvMyRank = testView.findViewById<TextView>(R.id.tv_my_rank)
            val tvQuestionCount = testView.findViewById<TextView>(R.id.tv_question_count)

            // If a view is missing, ?. yields null and the report shows the text "null" instead of
            // throwing.
            sb.appendLine("✓ 我的贡献: ${tvMyContribution?.text}")
            sb.appendLine("✓ 我的排名: ${tvMyRank?.text}")
            sb.appendLine("✓ 题目数: ${tvQuestionCount?.text}")
            sb.appendLine()

            // 2. 验证收起态
            sb.appendLine("【收起态验证】")

            testView.collapse()
            sb.appendLine("✓ 切换到收起态: ${!testView.isExpanded}")

            // 验证进度条高度变化
            val clProgressAreaAfter = testView.findViewById<ConstraintLayout>(R.id.cl_progress_area)
            if (clProgressAreaAfter != null) {
                layOut(testView, context)
                val heightPxAfter = clProgressAreaAfter.height
                val heightDpAfter = heightPxAfter / context.resources.displayMetrics.density
                sb.appendLine("✓ 收起态进度条高度: ${heightDpAfter}dp (期望: 6dp)")
            }

            // 验证分数文本隐藏
            val tvMyScoreAfter = testView.findViewById<TextView>(R.id.tv_my_score)
            // This passes only when the score view is gone from the hierarchy entirely. A view
            // that is merely hidden would still be found and print false.
            sb.appendLine("✓ 收起态无分数显示: ${tvMyScoreAfter == null}")
            sb.appendLine()

            // 3. 验证进度条比例
            sb.appendLine("【进度条比例验证】")

            // 恢复展开态并设置分数
            testView.expand()
            // Rebinding after expand makes the ratio checks read widths computed from these
            // scores.
            testView.bindData(379, 223, 100, 2, 23)

            val viewMyProgress = testView.findViewById<View>(R.id.view_my_progress)
            val viewOpponentProgress = testView.findViewById<View>(R.id.view_opponent_progress)

            if (viewMyProgress != null && viewOpponentProgress != null) {
                // as? yields null when the parent is not a ConstraintLayout, which skips the ratio
                // lines.
                val layoutParamsMy = viewMyProgress.layoutParams as? ConstraintLayout.LayoutParams
                val layoutParamsOpp = viewOpponentProgress.layoutParams as? ConstraintLayout.LayoutParams

                if (layoutParamsMy != null && layoutParamsOpp != null) {
                    val ratioMy = layoutParamsMy.matchConstraintPercentWidth
                    val ratioOpp = layoutParamsOpp.matchConstraintPercentWidth

                    // Expected value traced: 379 / (379 + 223) = 379 / 602 ≈ 0.6296, printed as
                    // 0.63, so the opponent side should show 0.37.
                    sb.appendLine("✓ 我方进度比例: ${String.format("%.2f", ratioMy)} (期望: ${String.format("%.2f", 379f / (379f + 223f))})")
                    sb.appendLine("✓ 对方进度比例: ${String.format("%.2f", ratioOpp)}")
                    sb.appendLine("✓ 比例之和: ${String.format("%.2f", ratioMy + ratioOpp)} (期望: 1.00)")
                }
            }

            sb.appendLine()
            sb.appendLine("=== 验证完成 ===")

        } catch (e: Exception) {
            sb.appendLine("❌ 验证失败: ${e.message}")
            // The exception goes to the log while its message stays in the returned report.
            GroupPkLog.e("PkHudViewLayoutVerifier", e)
        }

        return sb.toString()
    }

    /**
     * 在日志中输出验证结果
     */
    fun verifyAndLog(context: Context) {
        val result = verify(context)
        GroupPkLog.i(result)
    }
}
