package com.baidu.homework.base

import android.os.Build
import java.util.Arrays

class DeviceCompat {
    companion object {

        /**
         * 当前设备是否支持 ARM64 指令集架构
         */
        fun isArm64Supported(): Boolean = Arrays.asList(
            *Build.SUPPORTED_64_BIT_ABIS
        ).contains("arm64-v8a")

        /**
         * 当前设备是否为 Android N 及其以上版本
         */
        fun isAndroid7OrLater() = Build.VERSION.SDK_INT > Build.VERSION_CODES.M

        /**
         * Flutter 页面能否在本机运行：需要 ARM64 且 Android N 及以上
         */
        @JvmStatic
        val isCompatible: Boolean
            get() = isArm64Supported() && isAndroid7OrLater()

        /**
         * 半屏一键登录是 Flutter 页面：Flutter 页面能在本机运行时可用
         */
        @JvmStatic
        fun isOneClickLoginEnabled(): Boolean = isCompatible
    }
}
