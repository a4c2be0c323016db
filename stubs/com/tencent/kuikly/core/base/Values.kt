// Stand-in for Kuikly core (com.tencent.kuikly-open:core): not served by Maven Central.
package com.tencent.kuikly.core.base

/** An ARGB colour. */
class Color(val hexColor: Long) {
    fun toArgb(): Int = hexColor.toInt()

    override fun equals(other: Any?): Boolean = other is Color && other.hexColor == hexColor
    override fun hashCode(): Int = hexColor.hashCode()

    companion object {
        val BLACK = Color(0xFF000000)
        val WHITE = Color(0xFFFFFFFF)
        val GRAY = Color(0xFF999999)
        val RED = Color(0xFFFF0000)
        val TRANSPARENT = Color(0x00000000)
    }
}

/** A share of the parent's size, 0..100. */
class Percentage(val percentage: Float)

class Size(val width: Float, val height: Float)

class Translate(val percentageX: Float, val percentageY: Float, val offsetX: Float = 0f, val offsetY: Float = 0f)

class Animation private constructor(val durationS: Float, val kind: String) {
    companion object {
        fun linear(durationS: Float): Animation = Animation(durationS, "linear")
        fun easeInOut(durationS: Float): Animation = Animation(durationS, "easeInOut")
    }
}
