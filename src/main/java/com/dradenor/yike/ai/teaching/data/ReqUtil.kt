/*
 * Wraps a callback-based network request in a coroutine and screens each response body for a
 * server error code. requestData starts the request through AdRequester, and its success listener
 * passes the body to isError. isError parses the body as JSON and reports any non-zero code
 * through RequestUtil.callError. The coroutine resumes with a Result holding the body or an
 * exception, and cancelling it cancels the request and runs cancelCall.
 */
package com.dradenor.yike.ai.teaching.data

import com.android.volley.Request
import com.baidu.homework.activity.base.ZybBaseActivity
import com.baidu.homework.base.RequestUtil
import com.baidu.homework.common.net.ErrorCode
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.common.InputBase
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException
import org.json.JSONObject
import adrequest.AdRequester

object ReqUtil {
    /**
     * Reports a non-zero "errNo"/"errno" in the response to the request's error handling.
     */
    fun Request<*>?.isError(json: String): Boolean {
        if (this == null) return false

        try {
            val data = JSONObject(json)

            // optInt gives -1 when "errNo" is absent, so "errno" is read instead. If neither key
            // exists, getInt throws and the catch returns false. For example, {"errno":3} reports
            // code 3 and returns true.
            val errNo = data.optInt("errNo", -1).takeIf { it != -1 } ?: data.getInt("errno")
            if (errNo == 0) return false
            RequestUtil.callError(this, ErrorCode.valueOf(errNo, data.optString("errStr")))
            return true
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return false
    }

    suspend inline fun requestData(
        activity: ZybBaseActivity,
        inputBase: InputBase,
        noinline cancelCall: () -> Unit,
    ): Result<String> {
        return suspendCancellableCoroutine { continuation ->
            var request: Request<*>? = null
            // request stays null until AdRequester.request returns, and isError returns false for
            // a null receiver.
            request = AdRequester.request(activity, inputBase, object : Net.SuccessListener<String>() {
                override fun onResponse(response: String) {
                    // The isActive checks stop a cancelled or already resumed continuation from
                    // being resumed again.
                    if (continuation.isActive) {
                        if (request.isError(response)) {
                            if (continuation.isActive) {
                                continuation.resume(Result.failure(Exception("网络请求失败")))
                            }
                        } else {
                            continuation.resume(Result.success(response))
                        }
                    }
                }
            }, object : Net.ErrorListener() {
                override fun onErrorResponse(e: NetError) {
                    if (continuation.isActive) {
                        continuation.resume(Result.failure(Exception(e.message ?: "网络请求失败")))
                    }
                }
            })
            // On cancellation, the pending request is cancelled first and then the caller's
            // cleanup runs.
            continuation.invokeOnCancellation {
                request?.cancel()
                cancelCall.invoke()
            }
        }
    }
}
