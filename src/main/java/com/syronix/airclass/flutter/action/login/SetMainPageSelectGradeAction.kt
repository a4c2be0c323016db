/*
 * Writes the flag under KEY_LIVE_SHOW_MAIN_PAGE_SELECT_GRADE from the request's "status" field. It
 * uses the same rule as the login-page setter, applied to the main-page key.
 */
package com.syronix.airclass.flutter.action.login

import android.app.Activity
import com.baidu.homework.livecommon.preference.LiveCommonPreference
import com.baidu.homework.livecommon.util.LivePreferenceUtils
import com.falcon_action_center.ReturnCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject
import falconaction.FalconAction

class SetMainPageSelectGradeAction : FalconAction {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onAction(activity: Activity, jsonObject: JSONObject, returnCallback: ReturnCallback) {
        if (PatchProxy.proxy(arrayOf(activity, jsonObject, returnCallback), this, changeQuickRedirect, false, 17308, arrayOf(Activity::class.java, JSONObject::class.java, ReturnCallback::class.java), Void.TYPE).isSupported) {
            return
        }
        // Only a status of exactly 1 stores true, and a missing field counts as 1. For example, {}
        // stores true, {"status":0} stores false and {"status":3} stores false.
        LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_SHOW_MAIN_PAGE_SELECT_GRADE, jsonObject.optInt("status", 1) == 1)
    }
}
