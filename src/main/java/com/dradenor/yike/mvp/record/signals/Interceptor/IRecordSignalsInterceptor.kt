package com.dradenor.yike.mvp.record.signals.Interceptor

import com.dradenor.yike.mvp.video.message.MediaMessage

/**
 * One step over a batch of a recorded lesson's signals (keyed by time): it may take signals out
 * of the batch before handing it on with [Chain.proceed].
 */
interface IRecordSignalsInterceptor {

    fun intercept(chain: Chain<Map<Long, MediaMessage>, Map<Long, MediaMessage>>): Map<Long, MediaMessage>

    /** The batch at this step, and the rest of the steps. */
    interface Chain<I, O> {
        fun input(): I
        fun proceed(input: I): O
    }
}
