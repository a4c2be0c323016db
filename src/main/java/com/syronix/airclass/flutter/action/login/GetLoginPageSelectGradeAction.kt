/*
 * Reads the stored flag under KEY_LIVE_SHOW_LOGIN_PAGE_SELECT_GRADE and replies with it as
 * "status": 1 for true and 0 for false. This flag is the one written by
 * SetLoginPageSelectGradeAction.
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

class GetLoginPageSelectGradeAction : FalconAction {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onAction(activity: Activity, jsonObject: JSONObject, returnCallback: ReturnCallback) {
        if (PatchProxy.proxy(arrayOf(activity, jsonObject, returnCallback), this, changeQuickRedirect, false, 17296, arrayOf(Activity::class.java, JSONObject::class.java, ReturnCallback::class.java), Void.TYPE).isSupported) {
            return
        }
        val data = JSONObject()
        // The boolean is sent as an int so it fits the 1/0 "status" field used by the other grade
        // actions.
        data.put("status", if (LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_LOGIN_PAGE_SELECT_GRADE)) 1 else 0)
        returnCallback.respond(data)
    }
}
