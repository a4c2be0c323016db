/*
 * Applies BackIconImageAttr to an image view, which gives the back icon its size, margins and
 * source.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.ImageView

/**
 * offline2:返回图标
 */
internal object BackIconImageView : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        view.attr(BackIconImageAttr)
    }
}
