/*
 * Gives any pager id a lazily created bridgeModule property, resolved through BridgeRouter.
 */
package com.syronix.zbkkmp.base

import com.tencent.kuikly.core.base.IPagerId
import com.tencent.kuikly.core.base.PagerIdLazyImpl

val IPagerId.bridgeModule: BridgeModule by PagerIdLazyImpl {
    BridgeRouter.getBridgeModule(it)
}
