/*
 * Pulls the signals listed in filterSignals out of the recorded-message map before the rest of the
 * interceptor chain sees it. intercept treats the chain input as a mutable map, removes each
 * matching entry and stores it in tempMap. It then hands tempMap to the RecordSignalManager
 * singleton and passes the reduced map to chain.proceed. tempMap lives as long as the interceptor,
 * so matches from earlier calls are handed over again on later calls.
 */
package com.dradenor.yike.mvp.record.signals.Interceptor.impl

import com.dradenor.yike.mvp.record.signals.Interceptor.IRecordSignalsInterceptor
import com.dradenor.yike.mvp.record.signals.RecordSignalManager
import com.dradenor.yike.mvp.video.message.MediaMessage
import filterlog.FilterLog
import java.util.Collections
import java.util.TreeMap

/**
 * 禁言禁麦拦截器
 */
class BannedSpeakInterceptor : IRecordSignalsInterceptor {

    private val TAG = "SignalsReader-BannedSpeakInterceptor"

    /**
     * Keys are sorted largest first because of Collections.reverseOrder; a repeated key replaces
     * the earlier message.
     */
    private val tempMap = TreeMap<Long, MediaMessage>(Collections.reverseOrder())

    init {
        tempMap.clear()
    }

    private val filterSignals: List<Int> = listOf(33003, 33002)

    override fun intercept(chain: IRecordSignalsInterceptor.Chain<Map<Long, MediaMessage>, Map<Long, MediaMessage>>): Map<Long, MediaMessage> {
        // The cast only works if the chain's input really is a mutable map, and the removals below
        // change that same map.
        val input: MutableMap<Long, MediaMessage> = chain.input() as MutableMap<Long, MediaMessage>
        //找出部分需要拦截的禁言麦信令加入到临时列表 有其他的在增加
        val it: MutableIterator<Map.Entry<Long, MediaMessage>> = input.iterator()
        while (it.hasNext()) {
            val next = it.next()
            val value = next.value
            if (value != null && filterSignals.contains(value.sig_no)) {
                FilterLog.log(TAG, "找到了禁言解禁信令号 ${value.sig_no}")
                tempMap.put(next.key, next.value)
                // Removing through the iterator is needed here; removing from input directly while
                // iterating would throw ConcurrentModificationException.
                it.remove()
            }
        }

        FilterLog.log(TAG, "找到了禁言解禁信令公 ${tempMap.size}条")

        //获取单例加入拦截信令
        RecordSignalManager.getInstance().putBannedSpeakSignal(tempMap)

        // Later interceptors get the map without the filtered signals.
        return chain.proceed(input)
    }

}
