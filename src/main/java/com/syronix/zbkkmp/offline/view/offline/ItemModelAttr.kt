/*
 * Carries a LessonGroup attribute, which must be assigned before any read.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ComposeAttr
import model.LessonGroup

class ItemModelAttr: ComposeAttr(){
    lateinit var itemModel: LessonGroup
}
