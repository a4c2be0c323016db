/*
 * Wraps the listener-based CommonNetDataSource.postRequest in coroutine forms, using callbackFlow
 * for Flows and suspendCancellableCoroutine for suspending calls. Each form yields Result<T>: a
 * success carries the response, and a failure carries the NetError. Upload forms pass fileNames as
 * attchKeys with either byte arrays or File objects, and the other attachment slot stays null.
 * Plain post forms send no attachments.
 */
package com.dradenor.base.data.ext

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.dradenor.base.data.datasource.CommonNetDataSource
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File

/**
 * Emits one Result and then completes, because both listeners close the channel right after
 * sending.
 */
fun <T> CommonNetDataSource.postByteListFlow(
    input: InputBase,
    fileNames: List<String>,
    fileBytes: List<ByteArray>
) = callbackFlow<Result<T>> {
    // Byte payloads go in byteArrayList while attchValues stays null, so the request carries raw
    // bytes rather than files.
    postRequest(input = input,
        attchKeys = fileNames,
        attchValues = null,
        byteArrayList = fileBytes,
        listener = object : Net.SuccessListener<T>() {
            override fun onResponse(response: T) {
                val result = Result.success(response)
                trySend(result)
                // Closing completes the flow after its single emission; without it awaitClose
                // would keep suspending and collectors would never finish.
                close()
            }
        },
        errorListener = object : Net.ErrorListener() {
            override fun onErrorResponse(e: NetError) {
                val result = Result.failure<T>(e)
                trySend(result)
                close()
            }
        })
    // Holds the producer open until close is called or the collector cancels; callbackFlow throws
    // IllegalStateException if its block returns without this.
    awaitClose()
}

/**
 * Suspends until either listener fires and returns its Result, so network errors come back as
 * Result.failure instead of being thrown.
 */
suspend fun <T> CommonNetDataSource.postByteListSync(
    input: InputBase,
    fileNames: List<String>,
    fileBytes: List<ByteArray>
) = suspendCancellableCoroutine<Result<T>> { cont ->
    postRequest(input = input,
        attchKeys = fileNames,
        attchValues = null,
        byteArrayList = fileBytes,
        listener = object : Net.SuccessListener<T>() {
            override fun onResponse(response: T) {
                val result = Result.success(response)
                cont.resume(result, null)
            }
        },
        errorListener = object : Net.ErrorListener() {
            override fun onErrorResponse(e: NetError) {
                val result = Result.failure<T>(e)
                cont.resume(result, null)
            }
        })
}

/**
 * Same single-shot flow as postByteListFlow, except that files travel as File objects in
 * attchValues and byteArrayList is null.
 */
fun <T> CommonNetDataSource.postFileListFlow(
    input: InputBase,
    fileNames: List<String>,
    files: List<File>
) = callbackFlow<Result<T>> {
    postRequest(input = input,
        attchKeys = fileNames,
        attchValues = files,
        byteArrayList = null,
        listener = object : Net.SuccessListener<T>() {
            override fun onResponse(response: T) {
                val result = Result.success(response)
                trySend(result)
                close()
            }
        },
        errorListener = object : Net.ErrorListener() {
            override fun onErrorResponse(e: NetError) {
                val result = Result.failure<T>(e)
                trySend(result)
                close()
            }
        })
    awaitClose()
}

/**
 * Suspending form of postFileListFlow: it resumes once with the success or the failure.
 */
suspend fun <T> CommonNetDataSource.postFileListSync(
    input: InputBase,
    fileNames: List<String>,
    files: List<File>
) = suspendCancellableCoroutine<Result<T>> { cont ->
    postRequest(input = input,
        attchKeys = fileNames,
        attchValues = files,
        byteArrayList = null,
        listener = object : Net.SuccessListener<T>() {
            override fun onResponse(response: T) {
                val result = Result.success(response)
                cont.resume(result, null)
            }
        },
        errorListener = object : Net.ErrorListener() {
            override fun onErrorResponse(e: NetError) {
                val result = Result.failure<T>(e)
                cont.resume(result, null)
            }
        })
}

/**
 * Unlike the upload flows, this can emit twice, for example a cached success followed by the
 * network success or a failure.
 */
fun <T> CommonNetDataSource.postFlow(
    input: InputBase
) = callbackFlow<Result<T>> {
    postRequest(input = input,
        attchKeys = null,
        attchValues = null,
        byteArrayList = null,
        listener = object : Net.SuccessListener<T>() {
            // A cached response is emitted without closing; the network response follows.
            override fun onCacheResponse(response: T) {
                val result = Result.success(response)
                trySend(result)
            }

            override fun onResponse(response: T) {
                trySend(Result.success(response))
                // Only the network response or an error ends the flow, so a cached value never
                // cuts off the fresh one.
                close()
            }
        },
        errorListener = object : Net.ErrorListener() {
            override fun onErrorResponse(e: NetError) {
                val result = Result.failure<T>(e)
                trySend(result)
                close()
            }
        })
    awaitClose()
}

/**
 * Resumes only from onResponse or onErrorResponse, with no onCacheResponse override as postFlow
 * has.
 */
suspend fun <T> CommonNetDataSource.postSync(
    input: InputBase
) = suspendCancellableCoroutine<Result<T>> { cont ->
    postRequest(input = input,
        attchKeys = null,
        attchValues = null,
        byteArrayList = null,
        listener = object : Net.SuccessListener<T>() {
            override fun onResponse(response: T) {
                val result = Result.success(response)
                cont.resume(result, null)
            }
        },
        errorListener = object : Net.ErrorListener() {
            override fun onErrorResponse(e: NetError) {
                val result = Result.failure<T>(e)
                cont.resume(result, null)
            }
        })
}
