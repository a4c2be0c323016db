/*
 * Holds a LessonGroup attribute; reading videoInfo before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ComposeAttr
import model.LessonGroup

class VideoInfoAttr : ComposeAttr() {

    lateinit var videoInfo: LessonGroup
}
