/*
 * Binds each float in speedList to one inflated row and fixes the row's height when itemHeight is
 * positive. Only a row whose speed exactly equals currentSpeed is green. A click reports that
 * row's speed to the listener, and a null listener ignores clicks. currentSpeed is fixed at
 * construction, so moving the mark needs a new adapter.
 */
package com.dradenor.yike.mvp.mix.service.controlbar.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradenor.lib_teaching_mix.R

/**
 * Rows of the speed picker: each speed shows as "1.25X", the current one in green; a click on a
 * row reports its speed.
 */
class SpeedAdapter(
    private val speedList: FloatArray,
    private val currentSpeed: Float,
    private val itemHeight: Int,
    private val listener: OnSpeedClickListener?
) : RecyclerView.Adapter<SpeedAdapter.Holder>() {

    interface OnSpeedClickListener {
        fun onItemClick(speed: Float)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mix_speed_item, parent, false)
        // SpeedListView passes 0 for an empty list, which keeps the layout's own row height.
        if (itemHeight > 0) {
            view.layoutParams = view.layoutParams.apply { height = itemHeight }
        }
        return Holder(view.findViewById(R.id.mix_speed_item_text), view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val speed = speedList[position]
        holder.text.text = "${speed}X"
        // This is exact float equality, so 1.25f marks only a row holding the same 1.25f value.
        holder.text.setTextColor(if (speed == currentSpeed) Color.parseColor("#2ED1A0") else Color.WHITE)
        holder.itemView.setOnClickListener { listener?.onItemClick(speed) }
    }

    override fun getItemCount(): Int = speedList.size

    class Holder(val text: TextView, view: android.view.View) : RecyclerView.ViewHolder(view)
}
