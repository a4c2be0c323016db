/*
 * Turns a stream of per-frame timing samples into one report per one-second window. addMediaData
 * appends a batch to the shared samples list, then moves a window start/end pair forward and calls
 * computeReport once per window, queueing each result in reports. pollReport hands the reports out
 * oldest first. computeReport counts frames whose GPU submit ended inside the window, grades the
 * gaps between consecutive submits, then removes samples older than the window end. The window
 * bounds persist between batches and restart whenever a batch carries a new startTime, while
 * setConfig replaces the thresholds these steps read.
 */
package app.monitor

import logging.Logger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Only one instance is meant to exist: the constructor is private and callers go through
 * getInstance.
 */
class MediaMonitor private constructor() {
    private val logger = Logger("MediaMonitor", true)

    /** 上个采样周期的开始时间 */
    private var windowStartTime: Long = 0
    /** 最近一次收到的数据的开始时间，用于判断是否重新推流 */
    private var lastStartTime: Long = 0


    /** 上个采样周期的结束时间 */
    private var windowEndTime: Long = 0
    /** 是否启动这个切片 */
    var isEnabled = false
    /** 启动完成 */
    private var startThreshold = 13

    /**
     * Sets how many windows one addMediaData call may compute: its loop runs frameWindow * 2 + 1
     * times, so the default 10 allows up to 21 windows.
     */
    var frameWindow = 10
        private set

    /** 提交GPU */
    private var submitThreshold = 42

    /** 卡顿时间阈值 */
    private var stutterGapMs = 200

    private var minChangeCount = 10

    /** 解码完成 */
    private var endDecodeThreshold = 0

    private var minLtcCount = 10
    private var frameCount = 0

    private var renderCapA = 5

    private var renderCapC = 0

    private var renderCapB = 5

    /**
     * These three limits pick the gfc code for the largest stall by testing the rise in
     * structureFrameTime, endDecodeTime and putRenderQueueTime between the two frames around it.
     */
    private var gfcStructureLimit = 65

    private var gfcDecodeLimit = 110

    private var gfcRenderLimit = 70


    /**
     * Holds the largest submit gap in the current computeReport run; it is reset to 0 at the start
     * of each run, so gfc reflects only that window's biggest stall.
     */
    private var maxGapTime = 0L
    /**
     * Derived from submitThreshold on each read; the default 42 gives 84 and 126 ms.
     */
    private val bigJankGap: Int get() = submitThreshold * 2
    private val hugeJankGap: Int get() = submitThreshold * 3
    /**
     * Frame buffer shared by addMediaData, which appends to it or clears it, and computeReport,
     * which reads and prunes it; the first scan in computeReport stops at the first sample
     * submitted after the window, so it expects samples ordered by submitGpuEndTime.
     */
    private val samples: MutableList<FrameTimings> = mutableListOf()
    /**
     * Finished window reports, appended by addMediaData and taken from the front by pollReport.
     */
    private val reports = CopyOnWriteArrayList<MediaMonitorData>()

    /**
     * 计算获取卡顿数据
     */
    fun computeReport(begin: Long, end: Long): MediaMonitorData {
        // When PatchProxy reports the call as supported, its result is returned and nothing below
        // runs; the other guarded methods follow the same pattern.
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(
                begin,
                end
            ), this, changeQuickRedirect, false, 26323, arrayOf<Class<*>>(
                Long::class.javaPrimitiveType!!, Long::class.javaPrimitiveType!!
            ), MediaMonitorData::class.java
        )
        if (result.isSupported) {
            return result.result as MediaMonitorData
        }
        val inRangeSamples = mutableListOf<FrameTimings>()
        val report = MediaMonitorData()
        maxGapTime = 0L
        val count = samples.size
        var structStat = 0
        var structInWindow = 0
        var portEnterCount = 0
        var portExitCount = 0
        var ddpEnterCount = 0
        var ddpExitCount = 0
        // For each of three stages (render queue, decode, structure) this counts frames that
        // entered the stage before begin but left it after begin, and frames whose stage time
        // falls inside the window; the lower bound 1 skips timestamps still at 0.
        for (index in 0 until count) {
            val cutData = samples[index]
            if (cutData.submitGpuEndTime > end) {
                break
            }
            // 处理GPU
            if (cutData.submitGpuEndTime in begin..end) {
                inRangeSamples.add(cutData)
            }
            // 处理渲染队列
            if (cutData.putRenderQueueTime in 1 until begin && cutData.submitGpuStartTime > begin) {
                portEnterCount++
            }
            if (cutData.putRenderQueueTime in begin..end) {
                portExitCount++
            }
            // 处理解码
            if (cutData.endDecodeTime in 1 until begin && cutData.putRenderQueueTime > begin) {
                ddpEnterCount++
            }
            if (cutData.endDecodeTime in begin..end) {
                ddpExitCount++
            }
            // 上游结构和解码：结构帧位于采样区间开始之前,但在区间开始之后才开始解码
            if (cutData.structureFrameTime in 1 until begin && cutData.startDecodeTime > begin) {
                structStat++
            }
            if (cutData.structureFrameTime in begin..end) {
                structInWindow++
            }
        }
        val count1 = samples.size - 1
        var fakeDataCount = 0
        // Walks backwards so removeAt never shifts an index not yet visited, dropping each sample
        // submitted before end. A sample ending exactly at end stays and falls inside the next
        // window, whose begin equals this end. Samples with submitGpuEndTime 0 also match, and
        // after the 20th of them the walk stops, leaving any older samples in place.
        for (index in count1 downTo 0) {
            if (samples[index].submitGpuEndTime < end) {
                if (samples[index].submitGpuEndTime == 0L) {
                    fakeDataCount++
                }
                samples.removeAt(index)
                if (fakeDataCount == 20) {
                    logger.i("", " stop fake data remove ")
                    break
                }
            }
        }
        // mfps is the number of frames whose GPU submit ended inside the window.
        report.mfps = inRangeSamples.size
        val size = inRangeSamples.size
        for (index in 0 until size) {
            val currentCutData = inRangeSamples[index]
            // With the defaults (bigJankGap 84, hugeJankGap 126, stutterGapMs 200), a gap of 100
            // adds 1 to jc, a gap of 150 adds 1 to bjc, and a gap of 250 adds 1 to bjc and also
            // 250 to tst.
            if (index > 0) {
                val previousCutData = inRangeSamples[index - 1]
                //当前帧提交GPU时间与上一帧提交GPU的时间的差值
                val lastCost: Long =
                    (currentCutData.submitGpuEndTime - previousCutData.submitGpuEndTime).toLong()
                //间隔大于 bigJankGap 且不超过 hugeJankGap 属于轻度卡顿
                if (lastCost > bigJankGap) {
                    //间隔大于 hugeJankGap 属于重度卡顿
                    if (lastCost > hugeJankGap) {
                        report.bjc = report.bjc + 1
                    } else {
                        report.jc = report.jc + 1
                    }
                }
                // 发生卡顿
                if (lastCost > stutterGapMs) {
                    // 记录卡顿总耗时
                    report.tst = report.tst + lastCost.toInt()
                    // 记录最大一次卡顿数据
                    if (lastCost > maxGapTime) {
                        // Only a gap larger than every earlier one in this window reassigns gfc.
                        // The checks run structure, then decode, then render queue, and the first
                        // exceeded limit wins; 1 is used when none is exceeded.
                        maxGapTime = lastCost
                        // 前后帧结构时间差大于 gfcStructureLimit，这种情况上游有问题
                        if (currentCutData.structureFrameTime - previousCutData.structureFrameTime > gfcStructureLimit) {
                            report.gfc = 8
                        } else if (currentCutData.endDecodeTime - previousCutData.endDecodeTime > gfcDecodeLimit) {
                            // 解码问题
                            report.gfc = 4
                        } else if (currentCutData.putRenderQueueTime - previousCutData.putRenderQueueTime > gfcRenderLimit) {
                            // 渲染问题
                            report.gfc = 2
                        } else {
                            // 未知问题
                            report.gfc = 1
                        }
                    }
                }
            }

            // 是否发生缓冲
            if (index >= 3) {
                // Compares the latest gap with the average of the last three. Submits at 0, 30, 60
                // and 150 give an average of 50 and a last gap of 90, which is not above 100, so
                // ltc stays. A last submit at 200 gives 200 / 3 = 66 (integer division) and a gap
                // of 140, which is above 132, so ltc rises.
                val averageTime =
                    (inRangeSamples[index].submitGpuEndTime - inRangeSamples[index - 3].submitGpuEndTime) / 3
                // 这种情况说明短时间内发生了明显的卡顿，有可能产生缓冲现象
                if ((inRangeSamples[index].submitGpuEndTime - inRangeSamples[index - 1].submitGpuEndTime) > averageTime * 2) {
                    report.ltc = report.ltc + 1
                }
            }
        }
        // met records the window end. mer is set by the first stage whose enter plus exit count
        // exceeds the frames submitted in the window, checked as render queue (1), then decode
        // (2), then structure (4); it is 8 when none does.
        report.met = end

        // 下游：队列渲染 or 活动帧数远低于预期
        if (portEnterCount + portExitCount > inRangeSamples.size) {
            report.mer = 1
            return report
        }
        // 下游：解码部分 or 活动帧数远低于预期
        if (ddpEnterCount + ddpExitCount > inRangeSamples.size) {
            report.mer = 2
            return report
        }
        // 上游结构和解码
        if (structStat + structInWindow > inRangeSamples.size) {
            report.mer = 4
            return report
        }
        report.mer = 8
        return report
    }


    /**
     * 取出最早的一条切片数据。
     */
    fun pollReport(): MediaMonitorData? {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            26322,
            arrayOfNulls<Class<*>>(0),
            MediaMonitorData::class.java
        )
        if (result.isSupported) {
            return result.result as MediaMonitorData?
        }
        // reports[0] is read and then removed; an empty queue yields null.
        if (reports.size > 0) {
            val cutData = reports[0]
            reports.removeAt(0)
            return if (cutData != null) {
                logger.i("", " getReport return re ${cutData.met} result.size ${reports.size}")
                cutData
            } else {
                logger.i("", " getReport list get null ${reports.size}")
                cutData
            }
        }
        return null

    }

    /**
     * 配置参数
     */
    fun setConfig(
        startOverTimeThold: Int,
        timeFrameWindow: Int,
        executeGpuThold: Int,
        maxGapMs: Int,
        serverAndClientTimeDiff: Int,
        endDecodeThold: Int,
        bReportByPoint: Int,
        pointInterval: Int,
        c470DefaultParam: Int,
        renderTimeCatnutTime: Int,
        minRenderDuration: Int,
        pUpstreamFaultParam: Int,
        pUpstreamFaultParam2: Int,
        pUpstreamFaultParam3: Int
    ) {
        // Values are stored by position, and the parameter names differ from the fields they fill:
        // executeGpuThold becomes submitThreshold, which also scales bigJankGap and hugeJankGap,
        // maxGapMs becomes stutterGapMs, and the three pUpstreamFaultParam values become the gfc
        // limits.
        this.startThreshold = startOverTimeThold
        this.frameWindow = timeFrameWindow
        this.submitThreshold = executeGpuThold
        this.stutterGapMs = maxGapMs
        this.minChangeCount = serverAndClientTimeDiff
        this.endDecodeThreshold = endDecodeThold
        this.minLtcCount = bReportByPoint
        this.frameCount = pointInterval
        this.renderCapA = c470DefaultParam
        this.renderCapC = renderTimeCatnutTime
        this.renderCapB = minRenderDuration
        this.gfcStructureLimit = pUpstreamFaultParam
        this.gfcDecodeLimit = pUpstreamFaultParam2
        this.gfcRenderLimit = pUpstreamFaultParam3
    }

    /**
     * 添加媒体数据
     */
    fun addMediaData(mediaMonitorData: SampleBatch) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(mediaMonitorData),
                this,
                changeQuickRedirect,
                false,
                26321,
                arrayOf<Class<*>>(SampleBatch::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        //如果源数据过多
        if (samples.size > 2000) {
            samples.clear()
        }
        val data = mediaMonitorData.sampleData
        if (data != null) {
            samples.addAll(data)
        }

        // Each pass computes one window. The loop ends early once fewer than 20 samples remain,
        // which the pruning in computeReport brings about as windows advance.
        val loopCount = frameWindow * 2
        for (index in 0..loopCount) {
            // 样本不足时停止计算
            if (samples.size < 20) {
                return
            }
            // The first window starts at the batch's startTime, and a different startTime restarts
            // the windows from it. Otherwise the window slides by 1000: a startTime of 5000 first
            // gives [5000, 6000], and the next pass gives [6000, 7000].
            if (windowStartTime == 0L) {
                windowStartTime = mediaMonitorData.startTime
                lastStartTime = mediaMonitorData.startTime
                windowEndTime = windowStartTime + 1000
                logger.i("", "初始化时间戳 ")
            } else if (lastStartTime != mediaMonitorData.startTime) {
                lastStartTime = mediaMonitorData.startTime
                windowStartTime = mediaMonitorData.startTime
                windowEndTime = mediaMonitorData.startTime + 1000
                logger.i("", "重新推流  startTime 发生改变 ")
            } else {
                //默认1秒钟
                windowStartTime += 1000
                windowEndTime += 1000
            }
            val mediaData = this.computeReport(windowStartTime, windowEndTime)
            reports.add(mediaData)

        }
    }

    companion object {
        /**
         * Passed to PatchProxy.proxy by each guarded method in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @Volatile
        private var instance: MediaMonitor? = null

        fun getInstance(): MediaMonitor {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                26325,
                arrayOfNulls<Class<*>>(0),
                MediaMonitor::class.java
            )
            if (result.isSupported) {
                return result.result as MediaMonitor
            }
            // Double-checked locking on the volatile instance field means that concurrent first
            // calls build at most one MediaMonitor on this path.
            return instance ?: synchronized(this) {
                instance ?: MediaMonitor().also {
                    instance = it
                }
            }
        }
    }


}
