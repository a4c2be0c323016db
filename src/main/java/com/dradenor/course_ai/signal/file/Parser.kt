package com.dradenor.course_ai.signal.file

/** Reads one line of an AI lesson's signal file: when it fires, its kind and its JSON. */
interface Parser {
    /** Parses a line; [isOk] tells whether it held a signal. */
    fun parseLine(line: String?)

    val isOk: Boolean

    /** Milliseconds into the video at which the signal fires. */
    val time: Long

    /** 1: the JSON is an array of signals; otherwise one signal object. */
    val signalType: Int

    val data: String
}
