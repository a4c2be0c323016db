package com.syronix.zbkkmp.offline.util

/**
 * Kinds of downloading cards and the download states the native side reports for a lesson
 * (the same numbers the chapter list shows icons for: 1 not downloaded, 2/3/6 waiting, 4 done).
 */
class PageTypes private constructor() {
    /** A failed download, shown with the retry hint. */
    val PAGETYPEA = 1
    /** A running download. */
    val PAGETYPEB = 2
    /** A queued download. */
    val PAGETYPEC = 3

    companion object {
        const val STATE_NOT_DOWNLOADED = 1
        const val STATE_DOWNLOADING = 2
        const val STATE_WAITING = 3
        const val STATE_DONE = 4
        const val STATE_FAILED = 5
        const val STATE_PAUSED = 6

        @JvmStatic
        val instance = PageTypes()

        @JvmStatic
        fun downloadingState(): Int = STATE_DOWNLOADING

        @JvmStatic
        fun failedState(): Int = STATE_FAILED
    }
}
