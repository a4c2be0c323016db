package pageinfo

/**
 * A page that adds its own parameters to the page-show and page-hide statistics; null or empty
 * for none.
 */
interface HotWordAdapter {
    fun pageShowParams(): Map<String, String>?
    fun pageHideParams(): Map<String, String>?
}
