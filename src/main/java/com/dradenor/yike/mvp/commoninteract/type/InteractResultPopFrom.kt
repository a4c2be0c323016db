package com.dradenor.yike.mvp.commoninteract.type

/** What the result popup's data comes from: the server's answer to a submission, or none. */
enum class InteractResultPopFrom {
    NetResponsed,
    NoResponse
}
