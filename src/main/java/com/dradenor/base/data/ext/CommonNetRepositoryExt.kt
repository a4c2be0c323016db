/*
 * Adds form-post calls to CommonNetRepository, each forwarding its arguments unchanged to
 * mNetDataSource. Every request shape has a suspend variant returning Result<T> and a Flow variant
 * emitting Result<T>. The shapes are plain input, input with named files, and input with named
 * byte arrays.
 */
package com.dradenor.base.data.ext

import com.baidu.homework.common.net.model.v1.common.InputBase
import com.dradenor.base.data.repository.CommonNetRepository
import kotlinx.coroutines.flow.Flow
import java.io.File

suspend fun <T> CommonNetRepository.postSync(
    input: InputBase
): Result<T> = mNetDataSource.postSync(input)

fun <T> CommonNetRepository.postFlow(
    input: InputBase
): Flow<Result<T>> = mNetDataSource.postFlow(input)

/**
 * fileNames and files are separate lists that are handed over as given, so the data source decides
 * how they are matched.
 */
suspend fun <T> CommonNetRepository.postFileListSync(
    input: InputBase,
    fileNames: List<String>,
    files: List<File>
): Result<T> = mNetDataSource.postFileListSync(input, fileNames, files)

fun <T> CommonNetRepository.postFileListFlow(
    input: InputBase,
    fileNames: List<String>,
    files: List<File>
): Flow<Result<T>> = mNetDataSource.postFileListFlow(input, fileNames, files)


/**
 * Works like the file-list variant, but the content is supplied in memory as ByteArray instead of
 * being read from disk.
 */
suspend fun <T> CommonNetRepository.postByteListSync(
    input: InputBase,
    fileNames: List<String>,
    fileBytes: List<ByteArray>
): Result<T> = mNetDataSource.postByteListSync(input, fileNames, fileBytes)

fun <T> CommonNetRepository.postByteListFlow(
    input: InputBase,
    fileNames: List<String>,
    fileBytes: List<ByteArray>
): Flow<Result<T>> = mNetDataSource.postByteListFlow(input, fileNames, fileBytes)
