package com.dradenor.course_ai.signal.rust

/** One interaction point as the Rust signal driver lists it (JSON). */
class AISeekPointItem {
    var time: Long = 0
    var interactId: Long = 0
    var name: String = ""
    var isUnLocked: Int = 0
}
