/*
 * Replays a recorded signal asset file. Each line goes through a LineGetter parser, and each
 * parsed line becomes a MediaMessage list keyed by that line's time in a TreeMap, so callers
 * iterate in ascending time order. Lines with signalType 1 use the array converter, and all others
 * use the single-object one, with fixed lesson and course ids.
 */
package com.dradenor.course_ai.test

import android.content.Context
import app.context.BelvoZoManager
import com.dradenor.course_ai.signal.file.LineGetter
import com.dradenor.course_ai.signal.file.Parser
import com.dradenor.course_ai.signal.util.json2MediaMessage
import com.dradenor.course_ai.signal.util.jsonArray2MediaMessage
import com.dradenor.yike.mvp.video.message.MediaMessage
import logging.Logger
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.TreeMap

class SignalFileTest {

    private val lessonId = 123L
    private val courseId = 456L
    private val log = Logger("SignalFileTest", true)

    /**
     * Lines the parser rejects (isOk false) and lines whose conversion throws are skipped. An
     * IOException stops reading and returns whatever was collected, possibly an empty map.
     */
    fun readAssetFile(context: Context, fileName: String): Map<Long, List<MediaMessage>> {
        val parser: Parser = LineGetter()
        val messages = TreeMap<Long, List<MediaMessage>>()
        try {
            val inputStream = context.assets.open(fileName)
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            var line: String? = null
            try {
            // readLine returns null at end of stream, and also stores each result in line so the
            // loop body sees the current text.
            while (bufferedReader.readLine().also { line = it } != null) {
                log.i("readAssetFile", "line = $line")
                parser.parseLine(line)
                if (parser.isOk) {
                    var lineMessages: List<MediaMessage>? = null
                    val json = parser.data
                    val time = parser.time

                    try {
                        lineMessages = if (parser.signalType == 1) {
                            jsonArray2MediaMessage(lessonId, courseId, 11, json)
                        } else {
                            json2MediaMessage(lessonId, courseId, 22, json)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // A later line with the same time replaces the earlier entry. The duplicate is
                    // only logged in QA/debug builds.
                    lineMessages?.let {
                        if (BelvoZoManager.isQaOrDebug() && messages.containsKey(time)) {
                            log.d("readAssetFile", "信令文件执行时间有重复, time= $time")
                        }
                        messages[time] = it.toMutableList()
                    }
                }
            }
            } finally {
                // Closing runs even when parseLine throws. A RuntimeException from it still
                // escapes after closing, because only IOException is caught outside.
                bufferedReader.close()
                inputStream.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return messages
    }
}
