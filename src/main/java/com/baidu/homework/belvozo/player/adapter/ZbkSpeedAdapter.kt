/*
 * Shows a fixed array of playback speeds as RecyclerView rows, each drawn as the number followed
 * by "X", and reports a tapped row's value through the listener. Each row's text view is one sixth
 * of the container height, so six rows fill the container. The row equal to the speed given at
 * construction is tinted and all others are white, so showing a new current speed needs a new
 * adapter.
 */
package com.baidu.homework.belvozo.player.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework_belvozo.R

class ZbkSpeedAdapter(
    private val context: Context?,
    private val list: FloatArray,
    private val listener: OnItemClickListener?,
    private val currentSpeed: Float,
    private val containerHeight: Int
) :
    RecyclerView.Adapter<ZbkSpeedAdapter.Holder>() {
    /**
     * Integer division truncates, so a containerHeight of 500 gives rows of 83 px.
     */
    private val itemHeight = containerHeight / 6

    interface OnItemClickListener {
        fun onItemClick(speed: Float)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val itemView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.zbk_speed_item, null)
        val holder = Holder(itemView)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            itemHeight
        )
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        holder.tv.layoutParams = params
        return holder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.tv.text = list[position].toString() + "X"
        // Exact float equality, so a row is highlighted only when its value is bit-identical to
        // currentSpeed, such as 1.5f against 1.5f.
        if (currentSpeed == list[position]) {
            holder.tv.setTextColor(Color.parseColor("#2ED1A0"))
        } else {
            holder.tv.setTextColor(Color.WHITE)
        }
        holder.tv.setOnClickListener {
            listener?.onItemClick(list[position])
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvSpeed: TextView

        init {
            this.tvSpeed = view.findViewById<View>(R.id.tvSpeedItem) as TextView
        }

        val tv: TextView
            get() = tvSpeed
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
