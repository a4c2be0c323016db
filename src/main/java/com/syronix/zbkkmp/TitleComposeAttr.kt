/*
 * Attribute holder for a title and an enabled flag. Only the title is observable, so only its
 * changes can drive reactive updates.
 */
package com.syronix.zbkkmp

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable

class TitleComposeAttr : ComposeAttr() {
    var title by observable(ObservableThreadSafetyMode.NONE, "")

    var enabled: Boolean = false
}
