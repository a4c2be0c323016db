/*
 * Reports, through a callback, each child of a NestedScrollView's first LinearLayout child once it
 * is reached, passing the WidgetInfo at the same index. setupScrollListener stores the callback
 * and the list, posts an initial check, and re-runs the same check on every scroll change.
 * Reported indices are kept in a SparseBooleanArray that nothing clears, so each child is reported
 * at most once per ScrollHelper instance.
 */
package com.dradenor.imp.util

import android.graphics.Rect
import android.util.SparseBooleanArray
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import com.dradenor.imp.ext.impLog
import com.dradenor.imp.models.WidgetInfo

class ScrollHelper {

    private var mWidgetInfo: List<WidgetInfo> = ArrayList()
    private var scrollThreshold = 0f
    /**
     * Keys are child indices, and true means the child was already reported.
     */
    private val mVisibleArray = SparseBooleanArray()
    private var lastReportedScrollY = 0
    private var mPointFuc: ((info: WidgetInfo) -> Unit)? = null

    private fun setWidgetVisibleState(nestedScrollView: NestedScrollView) {
        try {
            if (nestedScrollView.childCount > 0) {
                val child = nestedScrollView.getChildAt(0)
                (child as? LinearLayout)?.let { lin ->
                    for (i in 0..lin.childCount) {
                        // Indices that are already marked are skipped, which keeps it to one
                        // report per child.
                        if (!mVisibleArray.get(i)) {
                            val targetView = lin.getChildAt(i)
                            targetView?.let { v ->
                                val rect = Rect()
                                // getLocalVisibleRect returns false when no part of the child is
                                // on screen. The -1 then makes the check below skip the child.
                                val top = if (v.getLocalVisibleRect(rect)) rect.top else -1
                                if (top >= 0) {
                                    // rect.top is in the child's own coordinates, so a fully shown
                                    // child has top 0 and passes at any scrollY of 0 or more. A
                                    // child clipped by 40 px at its top needs a scrollY of at
                                    // least 40.
                                    if (nestedScrollView.scrollY >= top) {
                                        mVisibleArray.put(i, true)
                                        // Children beyond the list's size are still marked, but
                                        // they trigger no callback.
                                        if (i < mWidgetInfo.size) {
                                            mPointFuc?.invoke(mWidgetInfo[i])
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            impLog("setWidgetVisibleState ex:$e")
        }
    }

    /**
     * 设置滚动监听
     */
    fun setupScrollListener(
        threshold: Float,
        nestedScrollView: NestedScrollView,
        wInfo: List<WidgetInfo>,
        pointBlock: ((info: WidgetInfo) -> Unit)
    ) {
        mPointFuc = pointBlock
        // 首次进入需要初始化出现打点
        nestedScrollView.post {
            setWidgetVisibleState(nestedScrollView)
        }
        try {
            scrollThreshold = threshold / 10
            mWidgetInfo = wInfo
            // This replaces any scroll listener set earlier on the view.
            nestedScrollView.setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
                    setWidgetVisibleState(nestedScrollView)
                }
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            impLog("setupScrollListener ex:$e")
        }
    }


}
