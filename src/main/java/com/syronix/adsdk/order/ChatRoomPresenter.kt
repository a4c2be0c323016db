package com.syronix.adsdk.order

/**
 * The page that placed an ad order, told how the order ended.
 */
interface ChatRoomPresenter {
    /** The order was refused or failed: the offer is over. */
    fun onActivityEnded()

    /** The order did not answer in time: stop the loading state. */
    fun cancelLoading()

    /** The order went through: its return page is about to open. */
    fun onJumpReturnUrl()
}
