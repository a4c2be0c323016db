package wxapplet

/**
 * Told whether WeChat was asked to open the mini program.
 */
interface WxAppletCallback {
    fun onSuccess()

    /** @param code -5 WeChat is not installed; -1 WeChat refused the request */
    fun onError(code: Int, msg: String)
}
