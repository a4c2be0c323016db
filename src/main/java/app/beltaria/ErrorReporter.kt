package app.beltaria

import stat.ErrorCode2
import stat.EventReporter

/**
 * 错误上报工具类
 *
 * 负责统一上报域名管理相关的错误事件
 */
object ErrorReporter {

    /** 域名调度异常错误码 */
    private var domainError = ErrorCode2("域名调度异常", "ZHD_ERROR")

    /** 请求异常错误码 */
    private var requestError = ErrorCode2("请求异常", "ZHD_BUSINESS_REQUEST_ERROR")

    /** 命中后端不合规url错误码 */
    private var noncompliantError = ErrorCode2("命中后端不合规url", "ZHD_NONCOMPLIANT")

    /**
     * 上报域名调度错误类型
     *
     * @param type 错误类型
     */
    fun reportDomainErrorType(type: Int) {
        // This variant sends only the type, with no url or errorCode fields.
        EventReporter.report(
            domainError, "type", type.toString()
        )
    }

    /**
     * 上报域名调度错误详情
     *
     * @param type 错误类型
     * @param host 当前请求的 URL
     * @param errorCode 错误码
     */
    fun reportDomainErrorDetail(type: Int, host: String, errorCode: Int) {
        // Shares the domainError code with reportDomainErrorType. Extra fields go as alternating
        // key and value strings, here type, url and errorCode.
        EventReporter.report(
            domainError, "type", type.toString(),
            "url", host, "errorCode", errorCode.toString()
        )
    }

    /**
     * 上报命中后端不合规url错误
     *
     * @param url 不合规的URL
     */
    fun reportNoncompliantUrl(url: String) {
        EventReporter.report(
            noncompliantError, "url", url
        )
    }

    /**
     * 上报请求错误
     *
     * @param url 请求URL
     * @param errorCode 错误码
     */
    fun reportRequestError(url: String, errorCode: String) {
        EventReporter.report(
            requestError,
            "url", url,
            "errorCode", errorCode
        )
    }
}
