package com.syronix.yike.book.webfloat

/**
 * Receives the outcome of a floating-window request: a code (200 done, 400 bad parameters,
 * 404 no window, 429 a window exists, 500 creation failed, 502 no overlay permission) and a
 * message.
 */
interface ActivityNavigator {
    fun callBackCode(code: Int, msg: String)
}
