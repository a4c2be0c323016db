/*
 * Lays out a header as wide as the page and 48 high, placed below the status bar, with its
 * children centred on both axes.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivAttr

/**
 * offline2:标题栏，位于状态栏下方
 */
internal object StatusBarHeaderAttr : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.size(attr.pagerData.pageViewWidth, 48f)
        // When isOhOs is true, only 70% of statusBarHeight becomes the top margin, so 40 gives 28.
        if (attr.pagerData.isOhOs) {
            attr.marginTop(attr.pagerData.statusBarHeight * 0.7f)
        } else {
            attr.marginTop(attr.pagerData.statusBarHeight)
        }
        attr.justifyContentCenter()
        attr.alignItemsCenter()
    }
}
