/*
 * The adapter keeps its own list of chat messages, and setData replaces it and redraws every row.
 * Each row is a full-width LinearLayout holding one white TextView, and binding fills that text
 * from lineOf. Subclasses may override lineOf.
 */
package com.dradenor.yike.mvp.hx.chat

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.common.net.model.v1.ChatMsgInfo

/** The chat list's messages, one line each: "name：content". Rooms override the row's look. */
open class ChatMessageAdapter(protected val context: Context) :
    RecyclerView.Adapter<ChatMessageAdapter.Holder>() {

    open class Holder(val root: ViewGroup, val text: TextView) : RecyclerView.ViewHolder(root)

    protected val items: MutableList<ChatMsgInfo> = ArrayList()

    fun setData(list: List<ChatMsgInfo>) {
        /**
         * The adapter copies the caller's list, so later changes to that list show only after the
         * next setData.
         */
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): ChatMsgInfo = items[position]

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val row = android.widget.LinearLayout(context)
        row.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // 0xFFFFFFFF is opaque white in ARGB; toInt is needed because the literal is a Long beyond
        // Int's range.
        val text = TextView(context).apply { setTextColor(0xFFFFFFFF.toInt()) }
        row.addView(text)
        return Holder(row, text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // An empty name falls back to uname, e.g. name "" with uname "u1" and content "hi" gives
        // "u1：hi".
        holder.text.text = lineOf(items[position])
    }

    /** The text of one message's line. */
    open fun lineOf(info: ChatMsgInfo): CharSequence = "${info.name.ifEmpty { info.uname }}：${info.content}"
}
