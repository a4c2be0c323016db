/*
 * Turns a signal file into a map of media messages keyed by video time, sorted ascending. Each
 * line goes through a LineGetter, and its JSON becomes messages through the array or single-object
 * converter. Both entry points share read. The released flag, set by release, stops a read between
 * lines and drops the callback, so release may come while a read is running.
 */
package com.dradenor.course_ai.signal.file

import android.os.Handler
import android.os.Looper
import com.dradenor.course_ai.signal.util.json2MediaMessage
import com.dradenor.course_ai.signal.util.jsonArray2MediaMessage
import com.dradenor.yike.mvp.video.message.MediaMessage
import logging.Logger
import java.io.File
import java.util.TreeMap
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Reads an AI lesson's downloaded signal file ([LineGetter] lines) into the signals of each video
 * time, in time order. [run] reads on a worker and answers on the main thread; [runSync] reads
 * on the caller's thread. A later line with the same time replaces the earlier one.
 */
class SignalsFileReader {
    private val log = Logger("SignalsFileReader", true)
    /**
     * One daemon thread runs the submitted reads one at a time, in order, and does not keep the
     * process alive.
     */
    private val worker = Executors.newSingleThreadExecutor { r -> Thread(r, "ai-signal-file").apply { isDaemon = true } }
    private val main = Handler(Looper.getMainLooper())
    private var task: Future<*>? = null
    @Volatile
    private var released = false

    fun run(path: String, courseId: Long, lessonId: Long, liveRoomId: Long,
            callback: (MutableMap<Long, MutableList<MediaMessage>>) -> Unit) {
        task = worker.submit {
            val result = read(path, courseId, lessonId, liveRoomId)
            // Checked again on the main thread, because release may come after the read ends but
            // before this post runs.
            main.post { if (!released) callback(result) }
        }
    }

    fun runSync(path: String, courseId: Long, lessonId: Long, liveRoomId: Long,
                callback: (MutableMap<Long, MutableList<MediaMessage>>) -> Unit) {
        val result = read(path, courseId, lessonId, liveRoomId)
        if (!released) callback(result)
    }

    fun read(path: String, courseId: Long, lessonId: Long, liveRoomId: Long): MutableMap<Long, MutableList<MediaMessage>> {
        val messages = TreeMap<Long, MutableList<MediaMessage>>()
        val file = File(path)
        // A missing path or a directory gives an empty map, and the callback still gets it.
        if (!file.isFile) {
            log.e("read", "信令文件不存在: $path")
            return messages
        }
        val parser: Parser = LineGetter()
        file.bufferedReader().useLines { lines ->
            for (line in lines) {
                if (released) break
                parser.parseLine(line)
                if (!parser.isOk) continue
                // A line whose JSON fails to convert is logged and skipped, and the rest of the
                // file is still read.
                val lineMessages = try {
                    if (parser.signalType == 1) {
                        jsonArray2MediaMessage(lessonId, courseId, liveRoomId, parser.data)
                    } else {
                        json2MediaMessage(lessonId, courseId, liveRoomId, parser.data)
                    }
                } catch (e: Exception) {
                    log.e("read", "信令解析失败 time=${parser.time}: $e")
                    null
                }
                // For example, lines at 5000 and then 1200 come out as keys 1200 and 5000.
                lineMessages?.let { messages[parser.time] = it.toMutableList<MediaMessage>() }
            }
        }
        return messages
    }

    fun release() {
        released = true
        task?.cancel(true)
        worker.shutdownNow()
    }
}
