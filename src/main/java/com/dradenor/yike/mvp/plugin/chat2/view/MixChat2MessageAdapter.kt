/*
 * Extends the shared chat adapter in two ways: lineOf builds each text line as role, name and
 * content, and binding may put a title picture at the front of the row. The title picture is
 * loaded with Glide when the lesson shows titles and the message carries a title URL.
 */
package com.dradenor.yike.mvp.plugin.chat2.view

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.baidu.homework.common.net.model.v1.ChatMsgInfo
import com.bumptech.glide.Glide
import com.dradenor.yike.mvp.hx.chat.ChatMessageAdapter

/**
 * Rows of the mixed-class chat: the sender's role ("老师", "辅导", "我") before the name, and the
 * student's personal title picture when the lesson shows titles.
 */
class MixChat2MessageAdapter(context: Context, private val showPersonalTitle: Boolean) :
    ChatMessageAdapter(context) {

    override fun onBindViewHolder(holder: Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        val info = getItem(position)
        val row = holder.root
        // Rows are recycled, so a title added for an earlier message is first found by its tag and
        // removed; without this, a reused row could show a stale title or two of them.
        val old = row.findViewWithTag<ImageView>(TITLE_TAG)
        if (old != null) row.removeView(old)
        if (showPersonalTitle && !info.personalTitleUrl.isNullOrEmpty()) {
            val density = context.resources.displayMetrics.density
            // Missing or non-positive sizes fall back to 140×52; at density 3 that is 140/3*3 =
            // 140 by 52 pixels, and at density 2 it is 93 by 34.
            val w = info.personalTitleInfo?.width?.takeIf { it > 0 } ?: 140f
            val h = info.personalTitleInfo?.height?.takeIf { it > 0 } ?: 52f
            val title = ImageView(context).apply { tag = TITLE_TAG }
            // the title's size is given for a 3x screen
            row.addView(title, 0, LinearLayout.LayoutParams((w / 3 * density).toInt(), (h / 3 * density).toInt()))
            Glide.with(context).load(info.personalTitleUrl).into(title)
        }
    }

    override fun lineOf(info: ChatMsgInfo): CharSequence {
        val role = when {
            info.isSelf -> "我"
            info.attrType == 1 -> "老师"
            info.attrType == 2 -> "辅导"
            else -> ""
        }
        // The own line shows only "我"; others use name, or uname when name is empty. Empty parts
        // are dropped, so a sender with no role reads "name：content".
        val name = if (info.isSelf) "" else info.name.ifEmpty { info.uname }
        val who = listOf(role, name).filter { it.isNotEmpty() }.joinToString(" ")
        return "$who：${info.content}"
    }

    companion object {
        private const val TITLE_TAG = "personal_title"
    }
}
