package com.baidu.homework.eventbus;

/** Where a subscriber method runs when an event is posted. */
public enum ThreadMode {
    /** On the posting thread, at once. */
    POSTING,
    /** On the main thread: at once when posted from it, else queued to it. */
    MAIN,
    /** Always queued to the main thread, after the post returns. */
    MAIN_ORDERED,
    /** Off the main thread: on the posting thread when that is not main, else on a worker. */
    BACKGROUND,
    /** Always on a worker thread of its own. */
    ASYNC
}
