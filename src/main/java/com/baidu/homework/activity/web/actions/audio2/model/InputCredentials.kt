/*
 * Models the request and response for fetching temporary upload credentials. The outer class holds
 * the bucket, file name, validity times, app id, region and download URL, plus a nested
 * CredentialsInner with the session token and the temporary secret id and key. Input carries the
 * unit, file type, course id and lesson id, and can be built only through buildInput. Its init
 * block binds the endpoint and registers the outer class as __aClass.
 */
package com.baidu.homework.activity.web.actions.audio2.model

import androidx.annotation.Keep
import com.baidu.homework.base.RequestUtil
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.baidu.homework.common.utils.TextUtil
import java.io.Serializable

/**
 * 描述:获取tmpSecretKey等
 * 包名:com.baidu.homework.activity.web.actions.audio2.model
 */
@Keep
class InputCredentials : Serializable {
    var bucket: String = ""
    var filename: String = ""
    var startTime: Long = 0
    var expiredTime: Long = 0
    var appId: String = ""
    var regionName: String = ""
    /**
     * Unlike the other fields, this one is nullable, so readers must check it before taking the
     * token or keys.
     */
    var credentials: CredentialsInner? = null
    var dwUrl: String = ""

    @Keep
    class CredentialsInner : Serializable {
        var sessionToken: String = ""
        var tmpSecretId: String = ""
        var tmpSecretKey: String = ""
    }

    class Input private constructor(
        private val unit: String,//音频单元
        private val filetype: String,//音频类型
        private val courseId: String,//课程id
        private val lessonId: String//课id
    ) : InputBase() {

        companion object {
            const val URL = "/jxoss/bucket/initcredentials"

            /**
             * JvmStatic exposes this companion method statically to Java, but without
             * JvmOverloads, Java callers still see one signature that needs all four arguments.
             */
            @JvmStatic
            fun buildInput(
                unit: String = "audio", filetype: String = "mp3",
                courseId: String = "", lessonId: String = ""
            ): Input {
                return Input(unit, filetype, courseId, lessonId)
            }
        }

        init {
            __aClass = InputCredentials::class.java
            __url = URL
            __method = 1
        }

        override fun getParams(): Map<String, Any> {
            return HashMap<String, Any>().also {
                it["unit"] = unit
                it["filetype"] = filetype
                it["courseId"] = courseId
                it["lessonId"] = lessonId
            }
        }

        /**
         * Rebuilds the same four values as getParams into an encoded query string, after the host
         * chosen by __pid and the endpoint path.
         */
        override fun toString(): String {
            return RequestUtil.getHost(__pid) + URL +
                    "?unit=${TextUtil.encode(unit)}" +
                    "&filetype=${TextUtil.encode(filetype)}" +
                    "&courseId=${TextUtil.encode(courseId)}" +
                    "&lessonId=${TextUtil.encode(lessonId)}"
        }
    }
}
