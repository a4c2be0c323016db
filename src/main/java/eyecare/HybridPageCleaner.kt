package eyecare

import android.app.Activity
import com.baidu.homework.livecommon.preference.LivePreferenceKeys
import storage.CacheStore

/** Eye care chosen in a room holds for the app's screens too. */
object HybridPageCleaner {
    @JvmStatic
    fun setEyeProtection(@Suppress("UNUSED_PARAMETER") activity: Activity, on: Boolean) {
        CacheStore.putBoolean(LivePreferenceKeys.IS_EYE_PROTECTION_MODE, on)
    }
}
