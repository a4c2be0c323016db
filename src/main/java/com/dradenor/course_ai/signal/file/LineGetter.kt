package com.dradenor.course_ai.signal.file

/**
 * A signal file line is `time|signalType|json`: the video time in milliseconds, the kind (1 for a
 * JSON array of signals, else one JSON object) and the signal JSON, which may itself hold '|'.
 * Blank lines, comment lines ('#') and lines whose time or kind is not a number are not signals.
 */
class LineGetter : Parser {
    override var isOk: Boolean = false
        private set
    override var time: Long = 0
        private set
    override var signalType: Int = 0
        private set
    override var data: String = ""
        private set

    override fun parseLine(line: String?) {
        isOk = false
        time = 0
        signalType = 0
        data = ""
        val text = line?.trim() ?: return
        if (text.isEmpty() || text.startsWith("#")) return
        val first = text.indexOf('|')
        val second = if (first < 0) -1 else text.indexOf('|', first + 1)
        if (second < 0) return
        val t = text.substring(0, first).trim().toLongOrNull() ?: return
        val type = text.substring(first + 1, second).trim().toIntOrNull() ?: return
        val json = text.substring(second + 1).trim()
        if (json.isEmpty() || t < 0) return
        time = t
        signalType = type
        data = json
        isOk = true
    }
}
