/*
 * Puts a gap, given in dp and turned into px, under every row of a RecyclerView except the last.
 */
package com.dradenor.course_ai.service.menu.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.livecommon.util.DensityUtils

/** [spaceDp] below each row but the last. */
class SpaceItemDecoration(private val spaceDp: Float) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view no longer bound to the adapter reports position −1. Since −1 is outside the range
        // below, it gets no gap.
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // For example, with 5 rows, positions 0 to 3 get the gap and position 4 gets 0.
        outRect.bottom = if (position in 0 until count - 1) DensityUtils.dp2px(spaceDp) else 0
    }
}
