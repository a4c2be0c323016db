/*
 * Frame for the cached-ad dialog. It inflates mofang_ad_dialog2 into itself, exposes the content
 * slot a view holder fills, and shows one of three close buttons chosen by a position code.
 */
package com.dradenor.imp.module.ad

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dradenor.imp.R
import com.dradenor.imp.ext.gone
import com.dradenor.imp.ext.visible

class MofangDialogSDKView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This block must stay above the init block that looks up child views, because Kotlin runs
     * init blocks in declaration order.
     */
    init {
      View.inflate(context, R.layout.mofang_ad_dialog2, this)
    }

    val contentView: FrameLayout?
    private var closeBtn: View? = null
    private var closeBtnTL: View? = null
    private var closeBtnTR: View? = null

    init {
        contentView = findViewById(R.id.ad_dialog_content)
        closeBtn = findViewById(R.id.ad_dialog_close)
        closeBtnTL = findViewById(R.id.ad_dialog_close_tl)
        closeBtnTR = findViewById(R.id.ad_dialog_close_tr)
    }

    /**
     * Hides all three buttons first, so repeated calls leave only the latest choice visible; "0",
     * "" and unknown codes use the default button.
     */
    fun setOnCloseClickListener(btnPos:String, action:()->Unit) {
        closeBtn.gone();closeBtnTR.gone();closeBtnTL.gone()
        val realBtn = when(btnPos) {
            "0","" -> closeBtn
            "1" -> closeBtnTL
            "2" -> closeBtnTR
            else -> closeBtn
        }
        realBtn.visible()
        realBtn?.setOnClickListener {
            action()
        }
    }
}
