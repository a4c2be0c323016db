package com.dradenor.yk.camera.wrapper.model

/**
 * One paper analysis for an interaction: how many photos each stage may hold, its type (1 the
 * paper only; 2 the paper, then its answer card), the stage it is in and the photos of each stage.
 */
class AiPaperAnalysisSession(
    val interactId: String,
    val maxImageCount: Int,
    val bizType: Int,
    var stage: AiPaperAnalysisStage,
    paperItems: List<AiPaperAnalysisImageItem> = emptyList(),
    answerCardItems: List<AiPaperAnalysisImageItem> = emptyList()
) {
    val paperItems: MutableList<AiPaperAnalysisImageItem> = paperItems.toMutableList()
    val answerCardItems: MutableList<AiPaperAnalysisImageItem> = answerCardItems.toMutableList()

    fun isTypeTwo(): Boolean = bizType == TYPE_TWO

    fun isPaperStage(): Boolean = stage == AiPaperAnalysisStage.PAPER

    /** The photo list of the stage the session is in. */
    fun currentItems(): MutableList<AiPaperAnalysisImageItem> =
        if (isPaperStage()) paperItems else answerCardItems

    fun currentCount(): Int = currentItems().size

    fun totalCount(): Int = paperItems.size + answerCardItems.size

    /** Each stage holds at most maxImageCount photos. */
    fun canTakeMoreInCurrentStage(): Boolean = currentCount() < maxImageCount

    companion object {
        const val TYPE_TWO = 2
    }
}
