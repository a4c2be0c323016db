/*
 * Wraps another request body and passes its type and length through unchanged. It counts the bytes
 * that the wrapped body writes, and the listener hears a running total after each chunk.
 */
package com.baidu.homework.upload

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

/**
 * A request body that reports how many of its bytes have been written to the connection.
 */
class ProgressRequestBody(private val body: RequestBody, private val listener: UploadListener) : RequestBody() {

    interface UploadListener {
        fun onProgress(currentBytes: Long, contentLength: Long, done: Boolean)
    }

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        // A new counting sink is made on each call, so a body that is written again starts
        // counting from zero. done is true once the count equals the length, and never when the
        // length is -1 (unknown).
        val counting = object : ForwardingSink(sink as Sink) {
            private var written = 0L
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                listener.onProgress(written, total, written == total)
            }
        }
        val buffered = counting.buffer()
        body.writeTo(buffered)
        // Pushes the bytes still held in the buffer through the counting sink; without this the
        // last chunk would not be counted.
        buffered.flush()
    }
}
