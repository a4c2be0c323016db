package com.dradenor.imp.models

/**
 * The page's order information, as the IMP page data carries it.
 */
class Info {
    /**
     * One way to pay: its channel id (1 WeChat, 2 Alipay, 9 study coins …), icon, name, and a
     * marketing line shown under it (empty for none).
     */
    class PayChannelListItem(
        var payChannel: Long = 0L,
        var payIcon: String? = null,
        var payName: String? = null,
        var marketContent: String? = null
    )
}
