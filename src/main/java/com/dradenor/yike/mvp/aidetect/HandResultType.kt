package com.dradenor.yike.mvp.aidetect

/** The hand gestures the hand-detect results count, by their key in the signal's handMap. */
enum class HandResultType(val value: String) {
    one("one"),
    two("two"),
    three("three"),
    four("four"),
    five("five"),
    six("six"),
    ok("ok"),
    heart("heart"),
    like("like")
}
