/*
 * Fetches domain-routing rules by posting to the hosts in turn, moving on after each error and
 * giving up with the last error once every attempt is used. Each fetchRules call cancels the
 * request in flight, clears lastError and takes a new requestId, and callbacks carrying an older
 * id are dropped. As a result, only the newest chain can save rules or notify the caller. A
 * successful response resets the host pointer, passes the rules to HostRulesManager.saveRules and,
 * for lessonId 0, stores a timestamp that makes repeat lessonId 0 calls within 10 seconds skip the
 * network.
 */
package app.beltaria

import android.content.Context
import com.android.volley.Request
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.HostRules
import app.beltaria.BeltaRiaSwitchLogger.logger
import app.context.BelvoZoManager
import prefs.DebugPrefs
import callback.Callbacks.RequestCallback
import java.util.concurrent.atomic.AtomicLong

/**
 * Host 规则请求器
 *
 * 负责从云端获取域名调度规则，支持多 Host 自动切换和请求取消
 */
class HostRulesFetcher {

    /**
     * The counter sits in the companion, so ids keep rising across every instance of this class.
     */
    companion object {
        /** 请求序列号生成器 */
        private val requestSequence = AtomicLong(0L)
    }

    /** 当前进行中的请求 */
    private var currentRequest: Request<*>? = null

    /** 最后一次错误 */
    private var lastError: NetError? = null

    /** 是否正在处理成功回调，防止并发处理 */
    private var fetching = false

    /** 当前请求序列号，用于取消过时请求的回调 */
    private var requestId = 0L

    /**
     * 获取域名规则
     *
     * 如果10秒内已请求过，则取消本次请求
     *
     * @param context Context
     * @param input 请求参数
     * @param callback 回调
     * @return 当前请求
     */
    fun fetchRules(
        context: Context,
        input: HostRules.Input,
        callback: RequestCallback?
    ): Request<*>? {
        // 如果 10 秒内已经请求过，取消本次请求
        if (input.lessonId == 0L) {
            val lastRequestTime = DebugPrefs.getLong(
                "RequestRules_timeStamp"
            )
            val currentTime = System.currentTimeMillis()

            // Example: the last success was at 1000 ms and now is 9000 ms, so 8000 is under 10000
            // and the call is skipped; at 11000 ms it proceeds.
            if (currentTime - lastRequestTime < 10 * 1000L) {
                logger.i("NetProcessor", "课前请求过于频繁，本次取消请求")
                // A throttled call still reports success but sends nothing and returns null.
                callback?.onSuccess()
                return null
            }
        }

        // 取消之前的请求
        currentRequest?.let {
            logger.i("NetProcessor", "取消之前的请求：$it")
            it.cancel()
        }

        lastError = null
        // Raising requestId before posting makes every callback from an earlier chain fail its
        // reqId check.
        requestId = requestSequence.incrementAndGet()
        return fetchRulesForHost(context, input, callback,0, requestId)
    }

    /**
     * 递归请求域名规则，尝试所有 Host
     *
     * 依次尝试每个 Host，失败则切换到下一个，直到成功或全部失败
     *
     * @param context Context
     * @param input 请求参数
     * @param callback 回调
     * @param hostIndex 当前 Host 索引
     * @param reqId 请求序列号
     * @return 当前请求
     */
    fun fetchRulesForHost(
        context: Context, input: HostRules.Input,
        callback: RequestCallback?, hostIndex: Int,
        reqId: Long
    ): Request<*>? {
        // hostIndex only counts attempts, while the host actually used comes from HostRules.Input.
        // With three hosts, indexes 0 to 2 are posted and index 3 ends the chain with the latest
        // error.
        if (hostIndex >= HostRules.Input.HOSTS.size) {
            HostRules.Input.resetToPrimaryHost()
            callback?.onError(lastError)
            return null
        }

        // The input is rebuilt on each attempt from the current uid2, and only lessonId is taken
        // from the argument.
        val newInput = HostRules.Input.buildInput(BelvoZoManager.getInstance().uid2, input.lessonId)

        logger.i("NetProcessor", "start currentHost = ${HostRules.Input.getCurrentHost()}")

        // currentRequest is overwritten on each retry, so a later fetchRules cancels the newest
        // attempt.
        currentRequest = Net.post(
            context,
            newInput,
            object : Net.SuccessListener<HostRules>() {
                override fun onResponse(rules: HostRules) {
                    // 检查请求序列号，忽略过时的回调
                    if (reqId != requestId) {
                        logger.w("NetProcessor", "请求已过时，忽略回调 (this=$reqId, current=$requestId)")
                        return
                    }

                    // 防止并发处理
                    if (fetching) {
                        logger.w("NetProcessor", "正在处理其他请求的回调，忽略")
                        return
                    }
                    // The finally block clears the flag even if saveRules or the callback throws.
                    fetching = true
                    try {
                        // 重置到主 Host
                        HostRules.Input.resetToPrimaryHost()
                        // 保存规则到 HostRulesManager
                        HostRulesManager.saveRules(rules)
                        // 回调通知成功，记录日志
                        callback?.onSuccess()
                        logger.i(
                            "NetProcessor",
                            "errorCode = " + (0) + ", msg = " + "success" + ",data = " + rules
                        )

                        // 记录请求时间（仅课前请求）
                        if (input.lessonId == 0L) {
                            // The timestamp is written only after a success, so failed fetches
                            // never throttle later calls.
                            DebugPrefs.putLong(
                                "RequestRules_timeStamp",
                                System.currentTimeMillis()
                            )
                        }
                    } finally {
                        fetching = false
                    }
                }
            },
            object : Net.ErrorListener() {
                override fun onErrorResponse(e: NetError) {
                    // 检查请求序列号，忽略过时的错误回调
                    if (reqId != requestId) {
                        logger.w("NetProcessor", "请求已过时，忽略错误回调 (this=$reqId, current=$requestId)")
                        return
                    }

                    // The URL is read before switching hosts, so the report names the host that
                    // failed.
                    val currentHost = HostRules.Input.getCurrentURL()
                    ErrorReporter.reportDomainErrorDetail(3, currentHost, e.errorCode.errorNo)
                    logger.e(
                        "NetProcessor",
                        "errorCode = " + e.errorCode.errorNo + ", msg = " + e.errorCode.remoteErrMsg + ",data = " + e
                    )
                    // 切换到下一个 Host
                    HostRules.Input.switchToNextHost()
                    // 记录最后一次错误
                    lastError = e
                    // 递归尝试下一个 Host
                    fetchRulesForHost(
                        context,
                        input,
                        callback,
                        hostIndex + 1,
                        reqId
                    )
                }
            })
        // Only the first attempt's request is returned; retries started from the error callback
        // are tracked only in currentRequest.
        return currentRequest
    }
}
