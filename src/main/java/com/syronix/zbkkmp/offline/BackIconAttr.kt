/*
 * Styles the back icon as a 24 by 24 common-asset image, 12 down from the top.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.views.ImageAttr

/**
 * 返回图标属性
 */
internal object BackIconAttr : (ImageAttr) -> Unit {
    override fun invoke(attr: ImageAttr) {
        attr.marginTop(12f)
        attr.size(24f, 24f)
        // The left inset is 19 on iOS and 16 on every other platform.
        attr.marginLeft(if (attr.pagerData.isIOS) 19f else 16f)
        attr.src(ImageUri.commonAssets("off_title_back.png"))
    }
}
