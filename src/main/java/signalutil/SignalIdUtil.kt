package signalutil

import android.text.TextUtils
import com.baidu.homework.belvozo.config.AppSwitchConfig
import com.syronix.airclass.api.LcsNativeAPI
import stat.StatLogger

/**
 * The id of one signal session of a lesson (the AI room's local signal reader and its long
 * connection share it), whether the Rust long connection serves the AI room, and the report of a
 * signal init.
 */
object SignalIdUtil {
    /** App switch that turns the Rust long connection's full service on for AI rooms ("1"). */
    const val RUST_SWITCH_KEY = "aiRustLongConn"
    const val EVENT_SIGNAL_INIT = "AI_SIGNAL_INIT"

    @Volatile
    private var currentId: String = ""

    /** A new id for this lesson's signal session: course, lesson and start time; kept as current. */
    @JvmStatic
    fun generateId(courseId: Long, lessonId: Long): String {
        val id = "${courseId}_${lessonId}_${System.currentTimeMillis()}"
        currentId = id
        return id
    }

    /** The id of the current signal session ("" before one was made). */
    @JvmStatic
    fun getSignalId(): String = currentId

    /** On when the switch says so and the Rust library is loaded. */
    @JvmStatic
    fun isRustLongConnEnabled(): Boolean =
        TextUtils.equals(AppSwitchConfig.getValue(RUST_SWITCH_KEY), "1") && LcsNativeAPI.isLoaded()

    /** Reports that a lesson's signals were set up: [type] 2 is the AI room; [rustState] 2 on, 0 off. */
    @JvmStatic
    fun reportSignalInit(courseId: Long, lessonId: Long, liveRoomId: Long, type: Int, rustState: Int) {
        StatLogger.onEvent(
            EVENT_SIGNAL_INIT,
            "courseId", courseId.toString(), "lessonId", lessonId.toString(),
            "liveRoomId", liveRoomId.toString(), "type", type.toString(),
            "rust", rustState.toString(), "signalId", currentId
        )
    }
}
