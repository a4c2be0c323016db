/*
 * A ViewFlipper that takes part in the HWidget contract by returning itself from getView.
 */
package com.dradenor.imp.home.dynamic.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ViewFlipper

class HMarqueeContainer @JvmOverloads constructor(context: Context, set: AttributeSet? = null): ViewFlipper(context, set), HWidget {


    override fun getView(): View = this
}
