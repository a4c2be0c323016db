package condition

/**
 * A mute of the pulled audio asked for while no stream was playing: the stream engine applies it
 * once, when it next stops a pulled stream, and clears it.
 */
class ConditionStatus private constructor() {
    var isMuteAudio: Boolean = false

    companion object {
        private val instance = ConditionStatus()

        fun getInstance(): ConditionStatus = instance
    }
}
