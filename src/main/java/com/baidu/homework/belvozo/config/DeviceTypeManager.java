/*
 * getRecommendType classifies the device once, from ActivityManager's total memory and the
 * available processor count, and caches the resulting feTypeVal under the class lock.
 */
package com.baidu.homework.belvozo.config;

import android.app.ActivityManager;
import android.content.Context;

import app.context.BelvoZoManager;

/**
 * 设备档位判断：内存少于 3GB 或少于 4 个处理器核心为 NOT_RECOMMEND，否则 RECOMMEND。结果算一次后缓存。
 */
public final class DeviceTypeManager {
    /**
     * 3 × 1024³ = 3,221,225,472 bytes.
     */
    static final long LOW_MEMORY_BYTES = 3L * 1024 * 1024 * 1024;
    static final int LOW_CPU_CORES = 4;

    private static Integer cached;

    private DeviceTypeManager() {
    }

    /** DeviceRecommendType 的 feTypeVal */
    public static synchronized int getRecommendType() {
        // A result computed with unknown memory is cached too, and later calls do not retry.
        if (cached == null) {
            cached = classify(totalMemory(), Runtime.getRuntime().availableProcessors()).feTypeVal;
        }
        return cached;
    }

    static DeviceRecommendType classify(long totalMemoryBytes, int cpuCores) {
        // A total of 0, which totalMemory returns without an application context or
        // ActivityManager, counts as not low, so the core count alone decides: (0, 8 cores) gives
        // RECOMMEND and (2 GB, 8 cores) gives NOT_RECOMMEND.
        boolean lowMemory = totalMemoryBytes > 0 && totalMemoryBytes < LOW_MEMORY_BYTES;
        return lowMemory || cpuCores < LOW_CPU_CORES ? DeviceRecommendType.NOT_RECOMMEND : DeviceRecommendType.RECOMMEND;
    }

    private static long totalMemory() {
        Context context = BelvoZoManager.getApplication();
        if (context == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }
}
