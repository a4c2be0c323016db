/*
 * Styles a white, rounded card column with 16-point side margins and inner padding of 16
 * horizontally and 20 vertically.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.views.DivAttr

object ContainerStyleBlock : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.apply {
            // Subtracting 32 accounts for the 16-point left and right margins, so the card stays
            // inside the page width.
            width(pagerData.pageViewWidth - 32f)
            backgroundColor(Color.WHITE)
            flexDirectionColumn()
            //横向间距
            marginLeft(16f)
            marginRight(16f)
            //顶部间距
            marginTop(12f)
            //设置圆角
            borderRadius(8f)
            paddingLeft(16f)
            paddingRight(16f)
            paddingTop(20f)
            paddingBottom(20f)
        }
    }
}
