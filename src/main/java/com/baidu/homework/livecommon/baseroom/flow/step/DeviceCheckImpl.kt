package com.baidu.homework.livecommon.baseroom.flow.step

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import com.baidu.homework.belvozo.config.AppSwitchConfig
import com.baidu.homework.livecommon.util.ActivityUtils
import com.baidu.homework.livecommon.util.ToastUtil2

/**
 * The low-end device check before a classroom: a device whose memory is below the app switch's
 * minimum ([SWITCH_KEY], in MB; [DEFAULT_MIN_MEMORY_MB] when not set) does not pass, and is told
 * why.
 */
object DeviceCheckImpl {
    const val SWITCH_KEY = "lowDeviceMemoryMb"
    const val DEFAULT_MIN_MEMORY_MB = 1024L

    @JvmStatic
    fun runCheckDeviceStep(activity: Activity, courseId: Long, lessonId: Long, callback: (Boolean) -> Unit) {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return
        }
        val passed = totalMemoryMb(activity) >= minMemoryMb()
        if (!passed) {
            ToastUtil2.showToast("当前设备配置过低，无法进入教室")
        }
        callback(passed)
    }

    @JvmStatic
    fun minMemoryMb(): Long {
        val value = AppSwitchConfig.getValue(SWITCH_KEY)
        return if (TextUtils.isEmpty(value)) DEFAULT_MIN_MEMORY_MB else value.trim().toLongOrNull() ?: DEFAULT_MIN_MEMORY_MB
    }

    private fun totalMemoryMb(context: Context): Long {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return 0L
        val info = ActivityManager.MemoryInfo()
        am.getMemoryInfo(info)
        return info.totalMem / (1024L * 1024L)
    }
}
