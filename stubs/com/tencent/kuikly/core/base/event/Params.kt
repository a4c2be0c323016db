// Stand-in for Kuikly core (com.tencent.kuikly-open:core): not served by Maven Central.
package com.tencent.kuikly.core.base.event

data class ClickParams(val x: Float, val y: Float)

data class PanGestureParams(val x: Float, val y: Float, val state: String)
