/*
 * Carries the CourseItem a card binds; reading it before assignment throws.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ComposeAttr
import model.CourseItem

class BaseModelAttr: ComposeAttr() {
    lateinit var itemModel: CourseItem
}
