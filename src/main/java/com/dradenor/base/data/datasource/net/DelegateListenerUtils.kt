/*
 * Wraps a request's success and error listeners in delegates that reach the real listeners and the
 * owning IRequestListenerRef only through weak references. Each call takes two fresh ids from a
 * shared atomic counter. It registers the real listeners under those ids on requestRef and returns
 * the two delegates as a Pair. A success or error response unregisters both ids before forwarding,
 * while a cache response forwards without unregistering. Nothing is forwarded once requestRef has
 * been collected.
 */
package com.dradenor.base.data.datasource.net

import com.baidu.homework.base.RequestUtil
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

object DelegateListenerUtils {
    /**
     * Shared by every call, so ids stay unique across requests and threads; for example, the first
     * call gets 1 and 2.
     */
    private val mRequestId = AtomicInteger(0)

    // The delegates hold the real listeners only weakly; requestRef keeps them registered until a response arrives.
    fun <T> createDelegateListener(
        requestRef: IRequestListenerRef,
        mSuccessListener: Net.SuccessListener<T>?,
        mErrorListener: Net.ErrorListener?
    ): Pair<Net.SuccessListener<T>, Net.ErrorListener> {
        // The ids come from two separate increments, so another thread may take an id in between
        // and they need not be consecutive.
        val successId = mRequestId.addAndGet(1)
        val errorId = mRequestId.addAndGet(1)

        val successListener = object : Net.SuccessListener<T>() {
            var refWeakReference: WeakReference<IRequestListenerRef>? = null
            var successListenerWeakReference: WeakReference<Net.SuccessListener<T>?>? = null

            override fun onResponse(response: T) {
                val weakRef = refWeakReference?.get()
                val listener = successListenerWeakReference?.get()

                if (weakRef == null) {
                    return
                }

                // Both ids are removed even when the success listener is already gone, so either
                // outcome ends the registration for the whole pair.
                weakRef.removeListenerRef(successId)
                weakRef.removeListenerRef(errorId)

                if (listener == null) {
                    return
                }

                // Exceptions thrown by the real listener are printed and swallowed rather than
                // passed back to the network layer.
                try {
                    listener.onResponse(response)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            // Both ids stay registered, so a later onResponse or onErrorResponse can still find
            // requestRef and clean up.
            override fun onCacheResponse(response: T) {
                val weakRef = refWeakReference?.get()
                val listener = successListenerWeakReference?.get()

                if (weakRef == null) {
                    return
                }
                if (listener == null) {
                    return
                }

                try {
                    // Delivery of cached data depends on RequestUtil.canDeliverCacheResponse();
                    // when it returns false, the cached response is dropped.
                    if (RequestUtil.canDeliverCacheResponse())
                        listener.onCacheResponse(response)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        val errorListener = object : Net.ErrorListener() {

            var errorListenerWeakReference: WeakReference<Net.ErrorListener?>? = null
            var refWeakReference: WeakReference<IRequestListenerRef>? = null

            override fun onErrorResponse(error: NetError?) {
                val weakRef = refWeakReference?.get()
                val listener = errorListenerWeakReference?.get()

                if (weakRef == null) {
                    return
                }

                weakRef.removeListenerRef(successId)
                weakRef.removeListenerRef(errorId)

                if (listener == null) {
                    return
                }

                try {
                    listener.onErrorResponse(error)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }


        // The weak references are assigned after the anonymous objects are built, because their
        // fields start as null.
        successListener.let {
            it.successListenerWeakReference = WeakReference(mSuccessListener)
            it.refWeakReference = WeakReference(requestRef)
        }

        errorListener.let {
            it.errorListenerWeakReference = WeakReference(mErrorListener)
            it.refWeakReference = WeakReference(requestRef)
        }

        // The listeners are registered even when they are null, since addListenerRef accepts the
        // nullable values.
        requestRef.addListenerRef(successId, mSuccessListener)
        requestRef.addListenerRef(errorId, mErrorListener)

        return Pair(successListener, errorListener)
    }
}
