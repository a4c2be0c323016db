package com.dradenor.imp.widget.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.dradenor.imp.R
import com.dradenor.imp.module.IGrade

/** Grade button ("GH") over a picture: shows the current grade; a tap opens the grade dialog. */
class GradeBtnView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs), IGrade {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setText(R.string.imp_choose_grade)
    }

    override fun refreshGradeInfo(gradeStr: String) {
        if (gradeStr.isNotEmpty()) {
            text = gradeStr
        }
    }
}
