/*
 * Binds a list of AnswerOnWallItem into wall cells. data holds the items, and answerData replaces
 * all of them and redraws. Each bind loads the avatar with a default and sets the name. It then
 * shows either a Glide-loaded picture, rotated by the item's angle, or the answer text.
 */
package com.dradenor.yike.mvp.plugin.onwall.answer

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.belvozo.widget.RoundRecyclingImageView
import com.baidu.homework.common.net.img.GlideApp
import com.dradenor.lib_teaching_mvp_ui.R
import com.dradenor.yike.mvp.plugin.onwall.AnswerOnWallItem

/** The page of answers on the wall: each student's avatar, name, and text or picture. */
class AnswerOnWallAdapter(private val context: Context) : RecyclerView.Adapter<AnswerOnWallAdapter.Holder>() {
    val data = mutableListOf<AnswerOnWallItem>()

    /**
     * The getter returns the live list, not a copy. The setter copies value into data, so later
     * changes to the passed list do not reach the adapter.
     */
    var answerData: List<AnswerOnWallItem>
        get() = data
        set(value) {
            data.clear()
            data.addAll(value)
            notifyDataSetChanged()
        }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: RoundRecyclingImageView = view.findViewById(R.id.avatar_iv)
        val name: TextView = view.findViewById(R.id.student_name)
        val content: TextView = view.findViewById(R.id.content_tv)
        val image: ImageView = view.findViewById(R.id.answer_img)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.mvp_answer_onwall_item_layout, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        holder.avatar.bind(item.avatar, R.drawable.uxc_img_default_avatar, R.drawable.uxc_img_default_avatar)
        holder.name.text = item.studentName
        if (item.isPicture == 1) {
            // Both visibilities are set in each branch because holders are recycled: a cell that
            // last showed a picture must hide it when it binds text.
            holder.content.visibility = View.GONE
            holder.image.visibility = View.VISIBLE
            // The rotate string ends in a three-letter unit: "90deg" drops to "90" and gives 90f,
            // and anything that fails to parse, such as "abc", gives 0.
            holder.image.rotation = item.rotate.dropLast(3).toFloatOrNull() ?: 0f
            GlideApp.with(holder.image).load(item.answer).into(holder.image)
        } else {
            holder.image.visibility = View.GONE
            holder.content.visibility = View.VISIBLE
            holder.content.text = item.answer
        }
    }

    /** Spaces the six cells of a page evenly. */
    class SixItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Half the space goes on every side of each cell: with space 20, neighbours sit 10 +
            // 10 = 20 apart, and the outer edges get 10.
            outRect.set(space / 2, space / 2, space / 2, space / 2)
        }
    }
}
