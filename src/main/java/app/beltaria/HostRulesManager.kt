package app.beltaria

import android.content.Context
import com.android.volley.Request
import com.baidu.homework.common.net.model.v1.HostRules
import app.context.BelvoZoManager
import callback.Callbacks.RequestCallback

/**
 * Host 规则管理器
 *
 * 统一持有 HostRulesFetcher 和 BeltaRiaProcessor
 */
object HostRulesManager {

    /** Host 规则请求器 */
    private val fetcher: HostRulesFetcher = HostRulesFetcher()

    /** Host 规则处理器 */
    private val store: BeltaRiaProcessor = BeltaRiaProcessor()

    /**
     * 刷新 Host Rules
     *
     * @param context Context
     * @param callback 请求回调
     * @param reqId 课程 ID（lessonId）
     */
    fun refreshRules(
        context: Context,
        callback: RequestCallback?, reqId: Long
    ) {
        // reqId is used as the lessonId, and 0 makes this fetch subject to the 10-second throttle.
        val input = HostRules.Input.buildInput(
                BelvoZoManager.getInstance().uid2,
                reqId
            )
        // The returned request is discarded, so this fetch can only be cancelled by a later fetch.
        fetcher.fetchRules(context, input, callback)
    }

    /**
     * 使用给定的请求参数获取 Host Rules
     *
     * @param context Context
     * @param input 请求参数
     * @param callback 请求回调
     * @return 当前请求
     */
    fun fetchRules(
        context: Context,
        input: HostRules.Input,
        callback: RequestCallback?
    ): Request<*>? {
        // All callers share one fetcher, so this call supersedes any fetch already in flight.
        return fetcher.fetchRules(context, input, callback)
    }

    /**
     * 设置 Host Rules 数据
     *
     * @param hostRules Host 规则数据
     */
    fun saveRules(hostRules: HostRules) {
        // This is called from the fetcher's success callback.
        store.setHostRules(hostRules)
    }

    /**
     * 获取Host List
     *
     * @return Host List
     */
    val hostList: List<String?>
        get() = ActivityNavigator.toHostList(store.getHostRules())

    /**
     * 通过规则处理器重写URL
     *
     * @param originalUrl 原始URL
     * @return 重写后的URL
     */
    fun resolveUrl(originalUrl: String): String? {
        return store.resolveUrl(originalUrl)
    }

    /**
     * 按域名调度规则换算一个域名（只含 host，不含协议与路径）
     *
     * @param host 原始域名
     * @return 调度之后的域名；无规则命中时原样返回
     */
    @JvmStatic
    fun resolve(host: String): String {
        return store.replaceHost(host)
    }

    /**
     * 重写路径规则
     *
     * @param originalUrl 原始URL
     * @return 重写后的URL
     */
    fun resolveBaseUrl(originalUrl: String): String? {
        return store.rewritePathRules(originalUrl)
    }

    /**
     * 获取当前 Host
     *
     * @return 当前Host
     */
    val currentHost: String?
        get() = store.getDefaultShipHost()

    /**
     * 判断当前是否启用自定义 Host
     *
     * @return 是否启用
     */
    val isCustomHostEnabled: Boolean
        get() = store.isShipHost()

    /**
     * 基于 Host Rules 重写URL
     *
     * @param originalUrl 原始URL
     * @return 重写后的URL
     */
    fun rewriteUrl(originalUrl: String): String? {
        // This goes through the processor's rewriteShareUrl, not its resolveUrl.
        return store.rewriteShareUrl(originalUrl)
    }
}
