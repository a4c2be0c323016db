/*
 * EventTracker holds the classroom-entry tracking events HBR_001 to HBR_014 and reports them
 * together with a StepInfo's identifiers. Callers fetch an event through its getter and pass it,
 * with the current StepInfo, to trackEvent. trackEvent builds a flat list of names and values,
 * logs it to AppLogger.liveLog and passes it to EventReporter.report. When the StepInfo is null,
 * the event is only logged and nothing is reported.
 */
package app.torvemex.track

import app.torvemex.StepInfo
import applog.AppLogger
import stat.ErrorCode2
import stat.EventReporter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object EventTracker {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    //进教室流程开始
    private val EVENT_HBR_001 = ErrorCode2("进教室流程开始", "HBR_001")

    //进教室双云接口
    private val EVENT_HBR_002 = ErrorCode2("进教室双云接口", "HBR_002")

    /**
     * This is the classroom-entry data request event, code HBR_003.
     */
    private val EVENT_HBR_003 = ErrorCode2("进教室数据接口", "HBR_003")

    // 进教室强升判断
    private val EVENT_HBR_004 = ErrorCode2("进教室强升判断", "HBR_004")

    //进教室低端设备
    private val EVENT_HBR_005 = ErrorCode2("进教室低端设备", "HBR_005")

// 麦克风相机权限
    private val EVENT_HBR_006 = ErrorCode2("麦克风相机权限", "HBR_006")

// 进教室空间检查
    private val EVENT_HBR_007 = ErrorCode2("进教室空间检查", "HBR_007")

    //     进教室4G网提示
    private val EVENT_HBR_008 = ErrorCode2("进教室4G网提示", "HBR_008")

    //  进教室下载过程
    private val EVENT_HBR_009 = ErrorCode2("进教室下载过程", "HBR_009")

    //   进教室coc安装
    private val EVENT_HBR_010 = ErrorCode2("进教室coc安装", "HBR_010")

    //   进教室信令安装
    private val EVENT_HBR_011 = ErrorCode2("进教室信令安装", "HBR_011")

    //   进教室教室展现
    private val EVENT_HBR_012 = ErrorCode2("进教室教室展现", "HBR_012")

    //   进教室主动退出
    private val EVENT_HBR_013 = ErrorCode2("进教室主动退出", "HBR_013")


    private val EVENT_HBR_014 = ErrorCode2("下载页前后台切换","HBR_014")

    /**
     * Each getEventHbr getter returns its private constant unchanged, so every call hands out the
     * same instance.
     */
    fun getEventHbr001(): ErrorCode2 {
        return EVENT_HBR_001
    }

    fun getEventHbr002(): ErrorCode2 {
        return EVENT_HBR_002
    }

    fun getEventHbr003(): ErrorCode2 {
        return EVENT_HBR_003
    }

    fun getEventHbr004(): ErrorCode2 {
        return EVENT_HBR_004
    }

    fun getEventHbr005(): ErrorCode2 {
        return EVENT_HBR_005
    }

    fun getEventHbr006(): ErrorCode2 {
        return EVENT_HBR_006
    }

    fun getEventHbr007(): ErrorCode2 {
        return EVENT_HBR_007
    }

    fun getEventHbr008(): ErrorCode2 {
        return EVENT_HBR_008
    }

    fun getEventHbr009(): ErrorCode2 {
        return EVENT_HBR_009
    }

    fun getEventHbr010(): ErrorCode2 {
        return EVENT_HBR_010
    }

    fun getEventHbr011(): ErrorCode2 {
        return EVENT_HBR_011
    }

    fun getEventHbr012(): ErrorCode2 {
        return EVENT_HBR_012
    }

    fun getEventHbr013(): ErrorCode2 {
        return EVENT_HBR_013
    }

    fun getEventHbr014(): ErrorCode2 {
        return EVENT_HBR_014
    }

    /**
     * A duration below zero, including the default -1, leaves the duration pair out, while 0 is
     * still reported. The extraParam entries are added after the fixed pairs in the order given,
     * and nulls are dropped. For example, traceId "42", ids 1, 2 and 3, duration 150 and extras
     * "k", null, "v" give [traceID, 42, courseID, 1, lessonID, 2, liveRoomId, 3, duration, 150, k,
     * v].
     */
    fun trackEvent(event: ErrorCode2, stepLogR: StepInfo?, duration: Long = -1, vararg extraParam: String?) {
        var stepLogR = stepLogR
        // The vararg reaches PatchProxy as a single array argument, which matches the
        // Array<String> class in the signature list.
        if (PatchProxy.proxy(arrayOf<Any?>(event, stepLogR, duration, extraParam), this, changeQuickRedirect, false, 12429, arrayOf<Class<*>>(ErrorCode2::class.java, StepInfo::class.java, java.lang.Long.TYPE, Array<String>::class.java as Class<*>), Void.TYPE).isSupported) {
            return
        }
        // A missing StepInfo is logged with the event name, so the skipped report can still be
        // traced.
        if (stepLogR == null) {
            AppLogger.liveLog.info("埋点异常:" + event.name.toString() + ":stepInfo null")
        }
        stepLogR?.run {

            var paramsList = arrayListOf<String>().also {
                it.add("traceID")
                it.add(stepLogR!!.traceId)

                it.add("courseID")
                it.add(stepLogR!!.courseId.toString())
                it.add("lessonID")
                it.add(stepLogR!!.lessonId.toString())
                it.add("liveRoomId")
                it.add(stepLogR!!.liveRoomId.toString())
                if (duration >= 0){
                    it.add("duration")
                    it.add(duration.toString())
                }

                extraParam.forEach {s ->
                    s?.let { sI->
                        it.add(sI)
                    }
                }
            }

            // The log line and the report are built from the same list, so the log shows the
            // values that were sent.
            AppLogger.liveLog.info("埋点:" + event.name.toString() + ":" + paramsList.toTypedArray().contentToString())
            EventReporter.report(event ,*paramsList.toTypedArray())
        }
    }

}
