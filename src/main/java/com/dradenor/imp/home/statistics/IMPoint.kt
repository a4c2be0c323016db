/*
 * Extension on String that sends the receiver as an event name to StatisticsBase.onNlogStatEvent,
 * with any args passed on as key/value pairs. A Robust PatchProxy check runs first and can take
 * over the whole call.
 */
package com.dradenor.imp.home.statistics

import com.baidu.homework.common.statistics.StatisticsBase
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

internal fun String.log(vararg args: String) {
    if (PatchProxy.proxy(
            arrayOf<Any>(
                this,
                args
            ), null, changeQuickRedirect, true, 32682, arrayOf<Class<*>>(
                String::class.java, Array<String>::class.java
            ), Void.TYPE
        ).isSupported
    ) {
        return
    }
    // args 需按 key/value 成对传入
    if ((args.size % 2) > 0) {
        // An odd count fails before anything is sent. For example, three args gives 3 % 2 = 1 and
        // throws.
        throw RuntimeException("args len ${args.size} is not even number")
    }
    if (args.isEmpty()) {
        StatisticsBase.onNlogStatEvent(this)
    } else {
        StatisticsBase.onNlogStatEvent(
            this,
            *args
        )
    }
}
