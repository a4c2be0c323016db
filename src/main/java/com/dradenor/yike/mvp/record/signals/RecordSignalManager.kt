package com.dradenor.yike.mvp.record.signals

import com.dradenor.yike.mvp.record.signals.Interceptor.IRecordSignalsInterceptor
import com.dradenor.yike.mvp.record.signals.Interceptor.impl.BannedSpeakInterceptor
import com.dradenor.yike.mvp.video.message.MediaMessage
import java.util.TreeMap

/**
 * The recorded lesson's signals as the room reads them: each batch passes the interceptors in
 * order (the banned-speak one keeps the mute signals 33002/33003 here instead of replaying them),
 * and the room asks here for the chat's mute state at a point of the video.
 */
class RecordSignalManager private constructor() {

    private val interceptors: List<IRecordSignalsInterceptor> = listOf(BannedSpeakInterceptor())

    /** Mute (33002) and unmute (33003) signals by time. */
    private val bannedSpeakSignals = TreeMap<Long, MediaMessage>()

    /** Runs a batch through the interceptors; what is left is replayed to the room. */
    fun filter(signals: Map<Long, MediaMessage>): Map<Long, MediaMessage> {
        val batch = LinkedHashMap(signals)
        return RealChain(interceptors, 0, batch).proceed(batch)
    }

    @Synchronized
    fun putBannedSpeakSignal(signals: Map<Long, MediaMessage>) {
        bannedSpeakSignals.putAll(signals)
    }

    /** Whether the chat is muted at [time]: the last mute/unmute signal at or before it decides. */
    @Synchronized
    fun isBannedSpeak(time: Long): Boolean {
        val last = bannedSpeakSignals.floorEntry(time)?.value ?: return false
        return last.sig_no == SIGNAL_BANNED_SPEAK
    }

    @Synchronized
    fun clear() {
        bannedSpeakSignals.clear()
    }

    private class RealChain(
        private val interceptors: List<IRecordSignalsInterceptor>,
        private val index: Int,
        private val input: Map<Long, MediaMessage>
    ) : IRecordSignalsInterceptor.Chain<Map<Long, MediaMessage>, Map<Long, MediaMessage>> {
        override fun input(): Map<Long, MediaMessage> = input

        override fun proceed(input: Map<Long, MediaMessage>): Map<Long, MediaMessage> {
            if (index >= interceptors.size) {
                return input
            }
            return interceptors[index].intercept(RealChain(interceptors, index + 1, input))
        }
    }

    companion object {
        const val SIGNAL_BANNED_SPEAK = 33002
        const val SIGNAL_UNBANNED_SPEAK = 33003

        private val INSTANCE = RecordSignalManager()

        @JvmStatic
        fun getInstance(): RecordSignalManager = INSTANCE
    }
}
