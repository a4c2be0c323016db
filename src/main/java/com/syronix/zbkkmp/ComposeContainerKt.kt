/*
 * Extension that adds an ActivityNavigator child to any Kuikly container and runs the init block
 * on it.
 */
package com.syronix.zbkkmp

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.addComposeChild(init: ActivityNavigator.() -> Unit) {
    addChild(ActivityNavigator(), init)
}
