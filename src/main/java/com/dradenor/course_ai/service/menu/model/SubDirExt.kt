package com.dradenor.course_ai.service.menu.model

/**
 * How a section row is drawn: alone in the menu ([onlySecondDir]) or inside a chapter, in the
 * last chapter ([isLast]), and its chapter's state ([completeStatus] 0 done, 1 learning, 2 not done).
 */
data class SubDirExt(val onlySecondDir: Boolean, val isLast: Boolean, val completeStatus: Int)
