/*
 * Inflates the speed list, sizes its rows to share the screen height, and shows it at once in a
 * PopupWindow. The window sits at the top right of root's parent, is 212/640 of the screen width
 * wide and is full height. Showing happens in the constructor. Picking a row does not close the
 * window; only release does, and a second release does nothing.
 */
package com.dradenor.yike.mvp.mix.service.controlbar.view

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenor.lib_teaching_mix.R
import com.dradenor.yike.mvp.record.uiconfig.RcdInClassSizeUtils

/**
 * The speed picker: a full-height panel at the right of the room (root's parent) listing the
 * speeds, the current one marked. It stays until [release].
 */
class SpeedListView(
    root: ViewGroup,
    speedList: FloatArray,
    currentSpeed: Float,
    listener: SpeedAdapter.OnSpeedClickListener?
) {
    val contentView: View = LayoutInflater.from(root.context).inflate(R.layout.mix_speed_list, null)
    private var popWindow: PopupWindow? = null

    init {
        val recycler: RecyclerView = contentView.findViewById(R.id.mix_speed_recycler)
        // Rows share the screen height between a top and bottom margin of 40/360 each.
        val screenHeight = RcdInClassSizeUtils.getScreenHeight()
        // Integer math: with a 720-pixel screen the margin is 80, and four speeds get rows of (720
        // − 160) / 4 = 140 pixels.
        val margin = screenHeight * 40 / 360
        // An empty list gives 0 instead of dividing by zero, and SpeedAdapter then keeps the
        // layout's height.
        val itemHeight = if (speedList.isEmpty()) 0 else (screenHeight - 2 * margin) / speedList.size
        (recycler.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = margin
            it.bottomMargin = margin
            recycler.layoutParams = it
        }
        recycler.layoutManager = LinearLayoutManager(root.context, RecyclerView.VERTICAL, false)
        recycler.adapter = SpeedAdapter(speedList, currentSpeed, itemHeight, listener)
        // On a 1280-pixel-wide screen the panel is 424 pixels wide.
        popWindow = PopupWindow(RcdInClassSizeUtils.getScreenWidth() * 212 / 640, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            contentView = this@SpeedListView.contentView
            // A background drawable lets touches outside the window dismiss it.
            setBackgroundDrawable(ColorDrawable())
            isOutsideTouchable = true
            isTouchable = true
        }
        try {
            // If showing throws, for example when root has no parent, the trace is printed and the
            // window is never shown; release still clears it.
            popWindow?.showAtLocation(root.parent as View, Gravity.TOP or Gravity.RIGHT, 0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun release() {
        try {
            // Errors while dismissing are ignored, so the field is always cleared.
            popWindow?.dismiss()
        } catch (e: Exception) {
        }
        popWindow = null
    }
}
