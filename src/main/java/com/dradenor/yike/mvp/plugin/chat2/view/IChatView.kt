package com.dradenor.yike.mvp.plugin.chat2.view

import android.view.View

/** Holds the chat's views in the room's chat area. */
interface IChatView {
    fun addChatView(view: View)
}
