/*
 * Inflates a chat-list layout, fills the given container with it, and adds chat views into that
 * layout at full size.
 */
package com.dradenor.yike.mvp.plugin.chat2.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dradenor.lib_teaching_mix.R

class MixChatSupportView(container: ViewGroup) : IChatView {

    private val chatContainer: ViewGroup

    init {
        // Inflated without a parent; the match-parent params on the next line size it to the
        // container.
        chatContainer = LayoutInflater.from(container.context).inflate(R.layout.mix2_chat_list, null, false) as ViewGroup
        container.addView(chatContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Each view gets full-size FrameLayout params inside the inflated layout.
     */
    override fun addChatView(view: View) {
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        chatContainer.addView(view, params)
    }

    fun release() {
    }
}
