package com.dradenor.yike.mvp.people

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.context.BelvoZoManager
import com.baidu.homework.belvozo.config.AppSwitchConfig
import org.json.JSONObject

/**
 * Constants of the digital human: the virtual-human SDK's event codes, its fill modes, and its
 * settings from the app switches (SDK keys, which devices may download its models).
 */
class TxPeopleConstant {
    companion object {
        /** SDK event: all appended audio has been played. */
        const val allEndPlay = 1001
        /** SDK event: one appended piece of audio starts playing. */
        const val onceAppendStartPlay = 1002
        /** SDK event: one appended piece of audio has been played. */
        const val onceAppendEndPlay = 1003
        /** SDK event: the first frame of the human was drawn. */
        const val peopleFirstFrame = 1004

        /** Fill modes of the human's view. */
        const val humanTypeFill = 1
        const val humanTypeFit = 2
        const val humanTypeStretch = 3

        /** App switch with the SDK's keys: {"appId":..., "secretKey":...}. */
        const val SDK_CONFIG_KEY = "txPeopleConfig"
        /** App switch naming which devices download the models: {"minSdk":N, "minMemoryMb":M}. */
        const val DOWNLOAD_CONFIG_KEY = "txPeopleDownload"

        private var currentAiWriteState = false

        @JvmStatic
        fun getHumanTypeFit(): Int = humanTypeFit

        /** Whether an AI-write page has a digital human open (the chat input then sends to it). */
        @JvmStatic
        fun getCurrentAiWriteState(): Boolean = currentAiWriteState

        @JvmStatic
        fun setCurrentAiWriteState(state: Boolean) {
            currentAiWriteState = state
        }

        /** The SDK's keys from the app switch, or null when they are not given. */
        @JvmStatic
        fun getSDKConfig(): TxSdkConfig? {
            val json = readSwitch(SDK_CONFIG_KEY) ?: return null
            val appId = json.optString("appId")
            val secretKey = json.optString("secretKey")
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(secretKey)) {
                return null
            }
            return TxSdkConfig(appId, secretKey)
        }

        /** The device rule for the model download from the app switch (null: every device). */
        @JvmStatic
        fun getDownloadConfig(): JSONObject? = readSwitch(DOWNLOAD_CONFIG_KEY)

        /**
         * Whether this device may download and run the human's models: its Android version and its
         * memory must reach the rule's minimums (a missing rule or value allows).
         */
        @JvmStatic
        fun checkCanDownload(config: JSONObject?): Boolean {
            if (config == null) {
                return true
            }
            val minSdk = config.optInt("minSdk", 0)
            if (Build.VERSION.SDK_INT < minSdk) {
                return false
            }
            val minMemoryMb = config.optLong("minMemoryMb", 0L)
            if (minMemoryMb > 0) {
                val context = BelvoZoManager.getApplication() ?: return false
                val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
                val info = ActivityManager.MemoryInfo()
                am.getMemoryInfo(info)
                if (info.totalMem / (1024L * 1024L) < minMemoryMb) {
                    return false
                }
            }
            return true
        }

        private fun readSwitch(key: String): JSONObject? {
            val value = AppSwitchConfig.getValue(key)
            if (TextUtils.isEmpty(value)) {
                return null
            }
            return try {
                JSONObject(value)
            } catch (e: Exception) {
                null
            }
        }
    }
}
