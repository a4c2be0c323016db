/*
 * Shows a plain-text overlay for debugging PK. It lists the enabled flag, the state, both scores
 * and the result. Each update method stores one value, rebuilds every line through updateDisplay,
 * and then logs the new value. The view keeps no other state.
 */
package com.dradenor.yike.mvp.plugin.group_pk.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.dradenor.yike.mvp.plugin.group_pk.GroupPkLog
import com.dradenor.yike.mvp.plugin.group_pk.data.PkState

/**
 * PK 功能调试 HUD（纯文本）
 */
class PkHudDebugView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * These run as property initializers before init, after the LinearLayout constructor, so
     * context is already usable.
     */
    private val tvTag = createTextView()
    private val tvEnabled = createTextView()
    private val tvStatus = createTextView()
    private val tvMyScore = createTextView()
    private val tvOppScore = createTextView()
    private val tvResult = createTextView()

    /**
     * These start as disabled, idle, 0 to 0 and no result, which is what the first updateDisplay
     * call shows.
     */
    private var pkEnabled: Boolean = false
    private var currentState: PkState = PkState.IDLE
    private var myScore: Int = 0
    private var opponentScore: Int = 0
    private var result: String = ""

    init {
        orientation = VERTICAL
        gravity = Gravity.START
        // Translucent black background in ARGB. Padding is in raw pixels, not dp.
        setBackgroundColor(Color.parseColor("#CC000000"))
        setPadding(16, 16, 16, 16)

        addView(tvTag)
        addView(tvEnabled)
        addView(tvStatus)
        addView(tvMyScore)
        addView(tvOppScore)
        addView(tvResult)

        // Fills the text views at once so the overlay is never blank before the first update.
        updateDisplay()
    }

    private fun createTextView(): TextView {
        return TextView(context).apply {
            textSize = 12f
            setTextColor(Color.WHITE)
        }
    }

    fun updateState(state: PkState) {
        currentState = state
        updateDisplay()
        GroupPkLog.i("PkHudDebugView: state=$state")
    }

    fun updateEnabled(enabled: Boolean) {
        pkEnabled = enabled
        updateDisplay()
        GroupPkLog.i("PkHudDebugView: enabled=$enabled")
    }

    fun updateScore(mine: Int, opponent: Int) {
        myScore = mine
        opponentScore = opponent
        updateDisplay()
        GroupPkLog.i("PkHudDebugView: myScore=$mine, opponentScore=$opponent")
    }

    fun updateResult(result: String) {
        this.result = result
        updateDisplay()
        GroupPkLog.i("PkHudDebugView: result=$result")
    }

    /**
     * Every line is rewritten on each call, so the order of the update calls never matters.
     */
    private fun updateDisplay() {
        tvTag.text = "PK_HUD_TAG:"
        tvEnabled.text = "PK_HUD_ENABLED: $pkEnabled"
        // This shows the simple name of the state's runtime class, not its toString.
        tvStatus.text = "PK_HUD_STATUS: ${currentState::class.simpleName}"
        tvMyScore.text = "PK_HUD_MY_SCORE: $myScore"
        tvOppScore.text = "PK_HUD_OPP_SCORE: $opponentScore"
        // While the result is empty, its line stays blank instead of showing just the label.
        tvResult.text = if (result.isEmpty()) "" else "PK_HUD_RESULT: $result"
    }
}
