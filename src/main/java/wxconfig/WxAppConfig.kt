package wxconfig

/**
 * The app's WeChat registration. The app id is issued by WeChat for this app and set for the
 * build (Java system property "app.wechat.appid"); without it the WeChat SDK refuses the app and
 * WeChat features report WeChat as unavailable.
 */
object WxAppConfig {
    @JvmField
    val WX_APP_ID: String = System.getProperty("app.wechat.appid", "") ?: ""

    /** The same id, under the name the customer-service openers read. */
    @JvmField
    val INPUT_AIRCLASS_WX_APPID: String = WX_APP_ID
}
