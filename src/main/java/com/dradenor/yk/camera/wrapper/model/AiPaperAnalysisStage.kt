package com.dradenor.yk.camera.wrapper.model

/**
 * Which photos the paper analysis is taking: the paper's pages, then (for type two) the answer
 * card.
 */
enum class AiPaperAnalysisStage {
    PAPER,
    ANSWER_CARD
}
