/*
 * Carries a LessonItem attribute, which must be assigned before any read.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ComposeAttr
import model.LessonItem

class ModelAttr: ComposeAttr() {
    lateinit var itemModel: LessonItem
}
