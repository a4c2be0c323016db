package com.dradenor.imp.module

/** A view that shows the current grade and follows changes of it. */
interface IGrade {
    fun refreshGradeInfo(gradeStr: String)
}
