/*
 * A RecyclerView adapter over a list of MultiItem rows. It maps each sealed subclass to a view
 * type, and then to the matching holder factory and binder. setData replaces the list as a whole
 * and redraws every row.
 */
package com.dradenor.course_ai.service.menu.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dradenor.course_ai.service.menu.adapter.holder.FirstDirItem
import com.dradenor.course_ai.service.menu.adapter.holder.NoMoreItem
import com.dradenor.course_ai.service.menu.adapter.holder.SecondContentItem

/** The catalogue menu's rows: chapters, sections and the end row. */
class AIMenuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val data = mutableListOf<MultiItem>()

    /**
     * The old rows are cleared first, so the adapter keeps no rows from an earlier list.
     */
    fun setData(list: MutableList<out MultiItem>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * MultiItem is sealed, so this when covers every row kind without an else branch.
     */
    override fun getItemViewType(position: Int): Int = when (data[position]) {
        is MultiItem.FirstDir -> TYPE_FIRST
        is MultiItem.SecondDir -> TYPE_SECOND
        is MultiItem.NoMore -> TYPE_NO_MORE
    }

    /**
     * Any view type other than 1 or 2 gets a NoMore holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_FIRST -> FirstDirItem.onCreateViewHolder(parent)
        TYPE_SECOND -> SecondContentItem.onCreateViewHolder(parent)
        else -> NoMoreItem.onCreateViewHolder(parent)
    }

    /**
     * The chapter and section binders get the whole list and a position. The end-row binder gets
     * only its own item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FirstDirItem.AIFirstDirHolder -> FirstDirItem.onBindViewHolder(holder, data, position)
            is SecondContentItem.AISecondContentHolder -> SecondContentItem.onBindViewHolder(holder, data, position)
            is NoMoreItem.AINoMoreHolder -> NoMoreItem.onBindViewHolder(holder, data[position])
        }
    }

    override fun getItemCount(): Int = data.size

    private companion object {
        /**
         * The view types are private to the adapter. They only need to be distinct from one
         * another.
         */
        const val TYPE_FIRST = 1
        const val TYPE_SECOND = 2
        const val TYPE_NO_MORE = 3
    }
}
