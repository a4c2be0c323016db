package com.syronix.model

import com.baidu.homework.common.ui.widget.HybridWebView
import com.google.gson.Gson
import org.json.JSONObject
import org.json.JSONTokener

/**
 * The answer a bridge action sends back to the page: `{"code": ..., "msg": ..., "data": ...}`.
 * Code 0 is success; any other code is the action's error code. `data` is the action's result,
 * written as JSON.
 */
class ReturnResponse(val code: Int, val msg: String = "", val data: Any? = null) {

    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("code", code)
        json.put("msg", msg)
        if (data != null) {
            json.put("data", if (data is JSONObject) data else JSONTokener(gson.toJson(data)).nextValue())
        }
        return json
    }

    companion object {
        private val gson = Gson()

        /** Answers with a bare code (0 = success). */
        fun HybridWebView.ReturnCallback.returnCode(code: Int) {
            call(ReturnResponse(code).toJson())
        }

        /** Answers success (code 0) with the result object. */
        fun HybridWebView.ReturnCallback.returnData(data: Any?) {
            call(ReturnResponse(0, "", data).toJson())
        }

        @JvmStatic
        fun returnError(callback: HybridWebView.ReturnCallback, code: Int) {
            callback.call(ReturnResponse(code).toJson())
        }

        @JvmStatic
        fun respond(callback: HybridWebView.ReturnCallback, code: Int) {
            callback.call(ReturnResponse(code).toJson())
        }

        @JvmStatic
        fun respondWithMessage(callback: HybridWebView.ReturnCallback, code: Int, msg: String) {
            callback.call(ReturnResponse(code, msg).toJson())
        }
    }
}
