/*
 * Inflates the end-of-list footer row and, on pads, enlarges its text and, for dirType 1, sets its
 * height.
 */
package com.dradenor.course_ai.service.menu.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.homework.livecommon.util.DensityUtils
import com.dradenor.course_ai.service.menu.AIDataManager
import com.dradenor.course_ai.service.menu.adapter.MultiItem
import com.dradenor.lib_teaching_course_ai.R

object NoMoreItem {


    fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return AINoMoreHolder(LayoutInflater.from(parent.context).inflate(R.layout.ai_menu_no_more, parent, false))
    }

    fun onBindViewHolder(holder: AINoMoreHolder, item: MultiItem) {
        when(item) {
            is MultiItem.NoMore -> {
                if (item.dirType == 1) {
                    // The text view's params are cast to RecyclerView.LayoutParams, so it must be
                    // the item's root view; the 52dp height applies only on pad.
                    val sLP = holder.tvNoMore.layoutParams  as RecyclerView.LayoutParams
                    if (AIDataManager.isPad()) {
                        sLP.height = DensityUtils.dp2px(52f)
                    }
                }
                // On pad the text size becomes 12sp for every dirType; phones keep the layout's
                // value.
                if (AIDataManager.isPad()) {
                    holder.tvNoMore.textSize = 12f
                }
            }
            else -> {

            }
        }
    }
    /**
     * Looks up the footer text view once per holder.
     */
    class AINoMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNoMore = itemView.findViewById<TextView>(R.id.ai_s_no_more)

    }

}
