package com.dradenor.yike.mvp.container.signal.v2.core.dispatcher

import com.dradenor.yike.mvp.video.message.MediaMessage

/** Carries out a room's signals on its containers until released. */
abstract class AbsSignalExecutor {
    /** Carries out [message]; false when it gives nothing to run (nothing will report an end). */
    abstract fun execute(message: MediaMessage): Boolean

    abstract fun release()
}
