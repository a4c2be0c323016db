package com.baidu.homework.router

import android.content.Context
import android.webkit.WebSettings
import com.baidu.homework.activity.index.IndexPreference
import com.baidu.homework.common.utils.PreferenceUtils

/** The app's common values that outside pages ask for: the web user agent and the stored location. */
class CommonInfoServiceImpl {

    object Util {
        /** The web view's user agent; the system's http agent when web views are not there. */
        @JvmStatic
        fun getDefaultUserAgentString(context: Context): String {
            return try {
                WebSettings.getDefaultUserAgent(context)
            } catch (e: Exception) {
                System.getProperty("http.agent") ?: ""
            }
        }

        /** The city code of the last stored location; 0 before any. */
        @JvmStatic
        fun getCityCode(): Int = PreferenceUtils.getInt(IndexPreference.KEY_LOCATION_CITY_CODE)

        @JvmStatic
        fun getLocalLat(): String = PreferenceUtils.getString(IndexPreference.KEY_LOCATION_LAT) ?: ""

        @JvmStatic
        fun getLocalLon(): String = PreferenceUtils.getString(IndexPreference.KEY_LOCATION_LON) ?: ""
    }
}
