// Stand-in for Kuikly core (com.tencent.kuikly-open:core): not served by Maven Central.
package com.tencent.kuikly.core.base

import com.tencent.kuikly.core.base.event.ClickParams

class AnimationCompletionParams(val finish: Int)

open class Event : BaseObject() {
    var clickHandler: ((ClickParams) -> Unit)? = null
        private set
    var animationCompletionHandler: ((AnimationCompletionParams) -> Unit)? = null
        private set

    fun click(handler: (ClickParams) -> Unit) {
        clickHandler = handler
    }

    fun animationCompletion(handler: (AnimationCompletionParams) -> Unit) {
        animationCompletionHandler = handler
    }
}

open class ComposeEvent : Event()
