/*
 * Records step identifiers as one comma-joined trace and drops roughly the older half once the
 * trace passes maxLogLength. toString puts key=value global info before the trace. One lock guards
 * both the buffer and the global map, and Logcat output, when enableLog is set, happens outside
 * that lock.
 */
package com.dradenor.infra.step

import android.util.Log

/**
 * 记录关键步骤，用于打印日志
 */
class StepRecorder {

    var enableLog = false
    private val mStringBuffer = StringBuffer()

    private val typeSplitter = "_|_"
    private val keyValueSplitter = "="
    private val identifierSplitter = ','
    private val readWriteLock = Object()

    /**
     * 日志最大长度，超过之后从后面截取
     */
    var maxLogLength = 10000

    @Suppress("SameParameterValue")
    private fun CharSequence.indexOfFirstAfterCenter(predicate: (Char) -> Boolean): Int{
        // The search starts at the midpoint, so the first half is never matched, and it returns -1
        // when the back half has no match.
        val startIndex = length / 2
        for (i in startIndex until length) {
            val char = get(i)
            if (predicate(char)) {
                return i
            }
        }
        return -1
    }

    private fun checkLength(){
        if (maxLogLength <= 0){
            return
        }
        // 超过最大长度时，删除中间之后第一个分隔符及其之前的内容
        if (mStringBuffer.length <= maxLogLength || maxLogLength <= 0){
            return
        }
        val startIndex = mStringBuffer.indexOfFirstAfterCenter { it == identifierSplitter }
        // If no comma lies past the middle, for example with one very long identifier, nothing is
        // removed and the buffer stays over the limit.
        if (startIndex > 0) {
            // Example: a 12000-char buffer whose first comma past index 6000 is at 6010 loses 6011
            // chars, which leaves 5989 chars with no leading comma.
            mStringBuffer.delete(0, startIndex + 1)
        }
    }

    private val globalData = mutableMapOf<String, String>()

    private fun globalInfo() =
        globalData.entries.joinToString(separator = identifierSplitter.toString()) {
            "${it.key}$keyValueSplitter${it.value}"
        }

    /**
     * 清除
     */
    fun clear(){
        synchronized(readWriteLock) {
            // Only the steps are cleared, and the global info is kept.
            mStringBuffer.setLength(0)
        }
    }

    /**
     * 保存步骤标识
     * @param identifier 标识，小写英文下划线
     */
    fun step(identifier: String) {
        step(identifier, "")
    }

    /**
     * 记录步骤
     * @param identifier 标识
     * @param alias 别名，仅用于调试日志输出
     */
    fun step(identifier: String, alias: String = "") {
        synchronized(readWriteLock) {
            if (mStringBuffer.isNotEmpty()) {
                mStringBuffer.append(identifierSplitter)
            }
            mStringBuffer.append(identifier)
            checkLength()
        }
        // This runs outside the lock, so across threads the log order can differ from the buffer
        // order.
        logStep(identifier, alias)
    }

    /**
     * 添加全局信息，输出时放在步骤之前
     * @param key 键，小写英文下划线
     * @param value 值
     */
    fun putGlobalInfo(key: String, value: String) {
        synchronized(readWriteLock) {
            globalData[key] = value
        }
    }

    override fun toString(): String {
        synchronized(readWriteLock) {
            // The result looks like k1=v1,k2=v2_|_step_a,step_b, and with no global info it starts
            // with _|_.
            return globalInfo() + typeSplitter + mStringBuffer
        }
    }

    fun logStep(key: String, alias: String){
        if (enableLog) {
            Log.d("DebugStepAuto", "step: $key, $alias")
        }
    }
}
