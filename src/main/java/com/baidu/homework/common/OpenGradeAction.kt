/*
 * Handles the "openGrade" call from a hybrid web page. It copies optional gradeId, gradeName and
 * currentCity from the JSON arguments into GradeDialogParams and asks GradeSelectDialogHelper to
 * show the grade dialog. It then sends a status object back through the callback: "success" once
 * the dialog call returns, or "error" with a message when no arguments arrive or any step throws.
 */
package com.baidu.homework.common

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.baidu.homework.activity.live.grade.GradeDialogParams
import com.baidu.homework.activity.live.grade.GradeSelectDialogHelper
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.annotation.FeAction
import org.json.JSONObject

@FeAction(name = "openGrade")
class OpenGradeAction : WebAction() {
    override fun onAction(activity: Activity, json: JSONObject?, callback: HybridWebView.ReturnCallback) {

            try {
                val gradeDialogParams = GradeDialogParams()
                if (json != null) {
                    // Each key is copied only when present, so a missing key leaves
                    // GradeDialogParams' own default. A present key of the wrong type makes getInt
                    // or getString throw, and the catch below turns that into an error result.
                    if (json.has("gradeId")) {
                        gradeDialogParams.gradeId = json.getInt("gradeId")
                    }
                    if (json.has("gradeName")) {
                        gradeDialogParams.gradeName = json.getString("gradeName")
                    }
                    if (json.has("currentCity")) {
                        gradeDialogParams.currentCity = json.getString("currentCity")
                    }
                    // The activity goes through a safe cast, so an activity that is not a
                    // FragmentActivity reaches the helper as null.
                    GradeSelectDialogHelper.showGradeDialog(activity as? FragmentActivity, gradeDialogParams) 
                    val result = JSONObject()
                    result.put("status", "success")
                    callback?.call(result)

                    return  
                } else { 
                    val result = JSONObject()
                    result.put("status", "error")
                    result.put("message", "LiveContainerFragment not found")
                    callback?.call(result)
                    return  
                }
            } catch (e: Exception) {
                // Building the error result is guarded too, so a failure here is only printed and
                // never leaves onAction.
                try {
                    val result = JSONObject()
                    result.put("status", "error")
                    result.put("message", e.message)
                    callback?.call(result)
                } catch (e2: Exception) {
                    e2.printStackTrace()

                }
            }
    }

}
