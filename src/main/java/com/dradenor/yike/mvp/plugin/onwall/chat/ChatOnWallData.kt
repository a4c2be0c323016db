package com.dradenor.yike.mvp.plugin.onwall.chat

/**
 * A step of the teacher's chat wall: a chat card added, placed, dragged or deleted, or restored
 * (recover) after the student enters late.
 */
class ChatOnWallData {
    var action: String? = null
    var recover: Boolean = false
    var delete: Boolean = false
    var chatData: ChatData? = null
    var chatParameter: ChatParameter = ChatParameter()

    class ChatData {
        var avatar: String? = null
        var uname: String? = null
        var text: String? = null
        var nickPendantUrl: String? = null
    }

    /** The card's index on the wall and where the teacher put it. */
    class ChatParameter {
        var index: Int = 0
        var bottomPosition: Double = 0.0
        var pos: Pos = Pos()
    }

    class Pos {
        var left: Double = 0.0
        var top: Double = 0.0
    }
}
