package com.baidu.homework.imsdk.common.net.model.rust

/**
 * Where a batch of signals came from in the signal library's callbacks: the source number it
 * reports maps to one of these.
 */
enum class RustSignalType(val source: Int) {
    /** Signals of the classic long connection. */
    LCS_OLD(0),
    /** Signals of the ordered (rust) channel. */
    LCS_RUST(1),
    /** Signals read from the AI room's signal file. */
    LCS_AI(2),
    /** AI-class signals of the mixed room (tagged source 6 there). */
    AI_SIGNAL(3),
    /** Signals of the LBP channel. */
    LBP_SIGNAL(4),
    /** Signals recovered after a reconnect or a seek. */
    RECOVER_SIGNAL(5);

    companion object {
        @JvmStatic
        fun getRustSignalType(source: Int): RustSignalType =
            values().firstOrNull { it.source == source } ?: LCS_OLD
    }
}
