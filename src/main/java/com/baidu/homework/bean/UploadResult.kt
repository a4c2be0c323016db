package com.baidu.homework.bean

/**
 * One report of a file upload: its state ([code]), the bytes sent so far of the total while
 * uploading, or a message when it ended.
 */
class UploadResult(val code: Status, val current: Long, val total: Long, val message: String) {

    constructor(code: Status, current: Long, total: Long) : this(code, current, total, "")

    constructor(code: Status, message: String) : this(code, 0L, 0L, message)

    enum class Status(val id: Int) {
        UPLOADING(0),
        FINISH(1),
        FAIL(-1),
        NET_ERROR(-2)
    }
}
