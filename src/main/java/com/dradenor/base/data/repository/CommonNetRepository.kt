/*
 * Forwards three kinds of network request (multi-part upload from byte arrays, multi-part upload
 * from files, and a plain post with no media) to one shared CommonNetDataSource, which reports
 * results through the given success and error listeners. The data source is created by default
 * unless one is passed in, and onCleared passes cleanup on to it.
 */
package com.dradenor.base.data.repository

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.dradenor.base.data.datasource.CommonNetDataSource
import java.io.File

/**
 * 网络请求公共仓库
 */
class CommonNetRepository(
    internal val mNetDataSource: CommonNetDataSource = CommonNetDataSource()
): IRepository {
    /**
     * byte数组上传多图
     */
    suspend fun <T> postByteList(
        base: InputBase,
        names: List<String>,
        bytes: List<ByteArray>,
        successListener: Net.SuccessListener<T>,
        errorListener: Net.ErrorListener
    ) = mNetDataSource.postByteList(base, names, bytes, successListener, errorListener)


    /**
     * file上传多图
     */
    suspend fun <T> postFileList(
        base: InputBase,
        names: List<String>,
        files: List<File>,
        successListener: Net.SuccessListener<T>,
        errorListener: Net.ErrorListener
    ) = mNetDataSource.postFileList(base, names, files, successListener, errorListener)

    /**
     * 不传递媒体的普通网络请求
     */
    suspend fun <T> post(
        base: InputBase,
        successListener: Net.SuccessListener<T>,
        errorListener: Net.ErrorListener
    ) = mNetDataSource.post(base, successListener, errorListener)
    /**
     * 清理数据源
     */
    override fun onCleared() {
        // The repository keeps no state of its own, so clearing it means clearing only the shared
        // data source.
        mNetDataSource.onCleared()
    }
}
