/*
 * Builds and immediately shows a PopupWindow that lists playback speeds in a vertical
 * RecyclerView. The popup is placed at the top right of root's parent, shifted by the right system
 * window inset. All the work happens in init: it scales the list margins to screen width, creates
 * and shows the popup, then attaches the adapter with the current speed and a computed item width.
 * dismiss closes the popup and drops it, so showing the list again needs a new instance.
 */
package app.player.gesture

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import logging.Logger
import com.baidu.homework.belvozo.player.adapter.ZbkSpeedAdapter
import com.baidu.homework.livecommon.util.DensityUtils
import com.baidu.homework_belvozo.R

/**
 * 倍速变化Window
 */

class SpeedListView2(root: View, speedList: FloatArray, oldValue: Float, listener: ZbkSpeedAdapter.OnItemClickListener?) {
    private val anchorView = root
    private val contentView = LayoutInflater.from(root.context).inflate(R.layout.zbk_speed_list,null)
    private val logger = Logger("ZbkSpeedListView", true)
    private var popupWindow: PopupWindow?=null
    private val speedRecycler: RecyclerView = contentView.findViewById(R.id.zbk_video_speed)
    init {
        logger.i("ZbkSpeedListView", "Initializing ZbkSpeedListView with speed list size: ${speedList.size}, current speed: $oldValue")
        //倍速Window
        val layoutParams = speedRecycler.layoutParams as RelativeLayout.LayoutParams
        // Integer division: a 1080 px wide screen gives 1, so the margins are 81 px and speedWidth
        // is 918. A screen narrower than 768 px gives 0, so there are no margins and the item
        // width is the full screen width.
        val designBase = DensityUtils.getScreenWidth()/768
        val speedTopMargin = designBase*81
        val speedWidth = DensityUtils.getScreenWidth() - designBase*162
        layoutParams.topMargin = speedTopMargin
        layoutParams.bottomMargin = speedTopMargin
        speedRecycler.layoutParams = layoutParams
        dismissPopup()
        // Also integer division: a screen height of 1920 gives 3 × 212 = 636, and 720 gives 212.
        val maxHeight = DensityUtils.getScreenHeight()/640*212
        // The first constructor argument is the popup's width, so maxHeight sets how wide it is,
        // while its height fills the parent.
        popupWindow = PopupWindow(maxHeight, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            contentView = this@SpeedListView2.contentView
        }
        popupWindow?.setBackgroundDrawable(ColorDrawable())
        // Together with the background drawable, this lets a touch outside the popup dismiss it.
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isTouchable = true
        // With clipping off, the popup may extend beyond the screen bounds.
        popupWindow?.isClippingEnabled = false
        try {
            // With Gravity.RIGHT the x offset counts from the right edge, so the right inset keeps
            // the list clear of any system bar there. It is 0 when the view has no root insets.
            val xOffset = getRightInset(root)
            // Any failure here, including root having no View parent, is only printed, and the
            // adapter is still set below.
            popupWindow?.showAtLocation(root.parent as View, Gravity.RIGHT or Gravity.TOP, xOffset, 0)
            logger.i("ZbkSpeedListView", "倍速弹窗打开成功")
        }catch (e: Exception){
            e.printStackTrace()
        }
        speedRecycler.layoutManager = LinearLayoutManager(anchorView.context,RecyclerView.VERTICAL,false)
        speedRecycler.adapter = ZbkSpeedAdapter(anchorView.context,speedList,listener,oldValue,speedWidth)
    }
    private fun dismissPopup() {
        try {
            popupWindow?.dismiss()
            logger.i("ZbkSpeedListView", "倍速弹窗关闭成功")
        }catch (_: Exception){}
    }

    private fun getRightInset(view: View): Int {
        val insets = ViewCompat.getRootWindowInsets(view)
        return insets?.systemWindowInsetRight ?: 0
    }

    fun dismiss(){
        dismissPopup()
        // Clearing the reference makes any later dismiss call a no-op.
        popupWindow = null
    }
}
