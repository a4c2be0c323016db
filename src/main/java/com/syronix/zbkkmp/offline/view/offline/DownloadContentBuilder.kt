/*
 * Builds the download card's column with a title, a subtitle and a progress slider that are always
 * present, then three optional children whose presence follows their vif conditions: a retry hint,
 * the paused text while downloading, and a text shown on failure.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Slider
import com.tencent.kuikly.core.views.Text
import com.syronix.zbkkmp.offline.view.offline.OfflinePage.PausedTextVif

class DownloadContentBuilder(private val page: OfflinePage) : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        view.attr(ColumnContainerAttr)
        view.Text(TitleTextView(page))
        view.Text(PagerSubtitleView(page))
        view.Slider(SliderBuilder(page))
        view.vif(IsPageTypeCheck(page), RetryHintBuilder)
        view.vif(IsDownloadingCondition(page), PausedTextVif)
        view.vif(IsFailedCondition(page), ConditionalTextBuilder)
    }
}
