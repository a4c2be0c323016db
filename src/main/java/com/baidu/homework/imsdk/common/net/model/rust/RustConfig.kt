package com.baidu.homework.imsdk.common.net.model.rust

import org.json.JSONObject

/**
 * The signal library's settings per kind of room, as the JSON it takes: which channels it keeps
 * (classic, ordered, signal file) and whether its own (rust) consumer runs.
 */
object RustConfig {
    private fun config(room: String, ordered: Boolean, file: Boolean, enableRust: Boolean): String =
        JSONObject()
            .put("room", room)
            .put("classicChannel", true)
            .put("orderedChannel", ordered)
            .put("signalFile", file)
            .put("enableRust", enableRust)
            .toString()

    @JvmStatic
    fun mixConfig(enableRust: Boolean): String = config("mix", true, false, enableRust)

    @JvmStatic
    fun lbpConfig(enableRust: Boolean): String = config("lbp", true, true, enableRust)

    @JvmStatic
    fun AIConfig(enableRust: Boolean): String = config("ai", false, true, enableRust)
}
