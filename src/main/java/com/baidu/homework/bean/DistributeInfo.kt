package com.baidu.homework.bean

/**
 * The upload-credential service (logistics distribute API): for a kind of upload it hands out the
 * storage address, the object key (fileID) and the signed form fields of one upload.
 */
object DistributeInfo {

    object Url {
        const val PATH = "/logistics/distribute/api"

        /** The request path of the credentials for one kind of upload, e.g. "speech_auth". */
        fun get(type: String): String = "$PATH?type=$type"
    }
}
