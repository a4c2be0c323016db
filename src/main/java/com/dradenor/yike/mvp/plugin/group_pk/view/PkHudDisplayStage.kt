package com.dradenor.yike.mvp.plugin.group_pk.view

/** Stages the HUD shows: the first-show sequence (background, then content), then its normal states. */
enum class PkHudDisplayStage {
    FIRST_SHOW_EXPANDED_BACKGROUND,
    FIRST_SHOW_EXPANDED_CONTENT,
    NORMAL_EXPANDED,
    NORMAL_COLLAPSED
}

/**
 * Runs the HUD's first show once: background, then content, then the state the user last chose
 * (expanded unless collapsed meanwhile). Later shows skip the sequence.
 */
class PkHudFirstShowStateMachine {
    private var firstShowDone = false
    private var stage: PkHudDisplayStage? = null
    private var wantExpanded = true

    /** The first stage to play, or null when the first show already ran. */
    fun startFirstShowIfNeeded(): PkHudDisplayStage? {
        if (firstShowDone || stage != null) return null
        stage = PkHudDisplayStage.FIRST_SHOW_EXPANDED_BACKGROUND
        return stage
    }

    /** The stage after the one that just finished. */
    fun onFirstStageFinished(): PkHudDisplayStage {
        val next = when (stage) {
            PkHudDisplayStage.FIRST_SHOW_EXPANDED_BACKGROUND -> PkHudDisplayStage.FIRST_SHOW_EXPANDED_CONTENT
            else -> {
                firstShowDone = true
                if (wantExpanded) PkHudDisplayStage.NORMAL_EXPANDED else PkHudDisplayStage.NORMAL_COLLAPSED
            }
        }
        stage = next
        return next
    }

    fun showExpanded() {
        wantExpanded = true
        if (firstShowDone) stage = PkHudDisplayStage.NORMAL_EXPANDED
    }

    fun showCollapsed() {
        wantExpanded = false
        if (firstShowDone) stage = PkHudDisplayStage.NORMAL_COLLAPSED
    }
}
