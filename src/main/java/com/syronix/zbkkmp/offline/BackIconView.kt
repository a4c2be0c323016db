/*
 * Applies BackIconAttr to an image view, so all icon styling lives there.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.ImageView

/**
 * 返回图标视图
 */
internal object BackIconView : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        view.attr(BackIconAttr)
    }
}
