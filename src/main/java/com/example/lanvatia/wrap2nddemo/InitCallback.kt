package com.example.lanvatia.wrap2nddemo

/**
 * The outcome of [LanvatiaEngineManager.init]: the engine is ready, or why it is not.
 */
interface InitCallback {
    fun onSuccess()

    fun onFail(code: Int, msg: String)
}
