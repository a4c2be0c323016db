package wxapplet

/**
 * Opens a WeChat mini program.
 */
interface WxAppletService {
    fun openWxApplet(parameters: StatParamList, callback: WxAppletCallback)
}
