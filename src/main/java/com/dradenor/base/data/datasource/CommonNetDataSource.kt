/*
 * Sends InputBase requests through Net, choosing a plain, file-list or byte-list post from which
 * attachment lists are non-null. Each request first has its caller's success and error listeners
 * wrapped by DelegateListenerUtils, with this data source passed as the listener reference, and
 * only those wrapped listeners reach Net. The IRequestListenerRef role is delegated to a
 * RequestListenerRefImpl created for each instance.
 */
package com.dradenor.base.data.datasource

import com.android.volley.Request
import com.baidu.homework.base.BaseAppContext
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.dradenor.base.data.datasource.net.DelegateListenerUtils
import com.dradenor.base.data.datasource.net.IRequestListenerRef
import com.dradenor.base.data.datasource.net.RequestListenerRefImpl
import java.io.File

open class CommonNetDataSource : IDataSource, IRequestListenerRef by (RequestListenerRefImpl()) {

    // 生成代理 listener
    fun <T> createDelegateListener(successListener: Net.SuccessListener<T>?,
                                   errorListener: Net.ErrorListener?): Pair<Net.SuccessListener<T>?, Net.ErrorListener?> {
        return DelegateListenerUtils.createDelegateListener<T>(this, successListener, errorListener)
    }

    /**
     * Clearing releases listeners through the delegated IRequestListenerRef, the same reference
     * createDelegateListener receives as this.
     */
    override fun onCleared() {
        onClearListeners()
    }

    suspend fun <T> post(base: InputBase,
                         listener: Net.SuccessListener<T>?,
                         errorListener: Net.ErrorListener?) =
            postRequest(base, listener = listener, errorListener = errorListener)

    /**
     * Passes null for the file list so the byte branch of postRequest is taken; a null attchKeys
     * or attchValues here falls through to a plain post.
     */
    suspend fun <T> postByteList(base: InputBase,
                                 attchKeys: List<String>?,
                                 attchValues: List<ByteArray>?,
                                 listener: Net.SuccessListener<T>?,
                                 errorListener: Net.ErrorListener?) =
            postRequest(base,
                    attchKeys,
                    null,
                    attchValues,
                    listener,
                    errorListener)

    suspend fun <T> postFileList(base: InputBase,
                                 attchKeys: List<String>?,
                                 attchValues: List<File>?,
                                 listener: Net.SuccessListener<T>?,
                                 errorListener: Net.ErrorListener?) =
            postRequest(base, attchKeys, attchValues, null, listener, errorListener)


    /**
     * Returns the Request that Net hands back without waiting for a response, so the suspend
     * wrappers finish at once and results arrive only through the delegate listeners.
     */
    internal fun <T> postRequest(input: InputBase,
                                 attchKeys: List<String>? = null,
                                 attchValues: List<File>? = null,
                                 byteArrayList: List<ByteArray>? = null,
                                 listener: Net.SuccessListener<T>?,
                                 errorListener: Net.ErrorListener?): Request<*> {
        val (delegateSuccessListener, delegateErrorListener) = createDelegateListener(listener, errorListener)
        // Files take precedence: with keys, files and bytes all non-null only the files are sent,
        // and with null keys any attachments are ignored and a plain post is made.
        return if (attchKeys != null && attchValues != null) {
            Net.postFileList(BaseAppContext.get(), input, attchKeys, attchValues, delegateSuccessListener, delegateErrorListener)
        } else if (attchKeys != null && byteArrayList != null) {
            Net.postByteList(BaseAppContext.get(), input, attchKeys, byteArrayList, delegateSuccessListener, delegateErrorListener)
        } else {
            Net.post(BaseAppContext.get(), input, delegateSuccessListener, delegateErrorListener)
        }
    }

}
