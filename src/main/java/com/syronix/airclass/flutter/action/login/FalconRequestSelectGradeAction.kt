/*
 * Stores the grade chosen on the Flutter side and replies with a status of 1 or 0. A logged-in
 * user's grade is first updated through UserCenterService. Only after that update succeeds are the
 * local user object and GradeService changed. For a user who is not logged in, GradeService is
 * updated right away and status 1 is returned at once.
 */
package com.syronix.airclass.flutter.action.login

import android.app.Activity
import app.context.BelvoZoManager
import com.falcon_action_center.ReturnCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.syronix.spi.provider.ServiceProvider
import com.syronix.spi.service.user.GradeService
import com.baidu.homework.activity.user.UserCenterService
import com.syronix.spi.service.user.UserService
import org.json.JSONObject
import falconaction.FalconAction

class FalconRequestSelectGradeAction : FalconAction {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onAction(activity: Activity, jsonObject: JSONObject, returnCallback: ReturnCallback) {
        if (PatchProxy.proxy(arrayOf(activity, jsonObject, returnCallback), this, changeQuickRedirect, false, 17305, arrayOf(Activity::class.java, JSONObject::class.java, ReturnCallback::class.java), Void.TYPE).isSupported) {
            return
        }
        // optInt returns 0 when "gradeId" is missing or not numeric, so a bad request selects
        // grade 0.
        val gradeId = jsonObject.optInt("gradeId")
        if (BelvoZoManager.getInstance().isLogin()) {
            ServiceProvider.get<UserCenterService>(UserCenterService::class.java).gradeUpdate(activity, gradeId, object : UserCenterService.UserGradeUpdateCallBack {

                override fun onError() {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 17307, arrayOf(), Void.TYPE).isSupported) {
                        return
                    }
                    // On failure no local state is changed, so GradeService and the user object
                    // keep their old grade.
                    val data = JSONObject()
                    data.put("status", 0)
                    returnCallback.respond(data)
                }

                override fun onSuccess() {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 17306, arrayOf(), Void.TYPE).isSupported) {
                        return
                    }
                    // The user object is read, its gradeId is changed, and it is then assigned
                    // back through UserService. This sends the change through the service's setter
                    // and does not rely on the edit alone.
                    val userInfo = ServiceProvider.get<UserService>(UserService::class.java).user
                    userInfo.gradeId = gradeId
                    ServiceProvider.get<GradeService>(GradeService::class.java).setGradeId(gradeId)
                    // The grade name is set to an empty string because no name arrives with the
                    // id.
                    ServiceProvider.get<GradeService>(GradeService::class.java).setGradeName("")
                    ServiceProvider.get<UserService>(UserService::class.java).user = userInfo
                    val data = JSONObject()
                    data.put("status", 1)
                    returnCallback.respond(data)
                }
            })
            // Returning here keeps the logged-out path from running as well, which would send a
            // second reply.
            return
        }
        // Logged-out path: only the grade kept by GradeService changes, and there is no server
        // call that could fail.
        ServiceProvider.get<GradeService>(GradeService::class.java).setGradeId(gradeId)
        ServiceProvider.get<GradeService>(GradeService::class.java).setGradeName("")
        val data = JSONObject()
        data.put("status", 1)
        returnCallback.respond(data)
    }
}
