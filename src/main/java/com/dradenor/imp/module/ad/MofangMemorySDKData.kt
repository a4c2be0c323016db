/*
 * A process-wide map from each activity to its pending ad item, which MFDialogSDKUtils saves,
 * reads and clears.
 */
package com.dradenor.imp.module.ad

import android.app.Activity
import com.dradenor.imp.models.AdxAdExchange2
import java.util.HashMap

object MofangMemorySDKData {
    var dataList: HashMap<Activity?, AdxAdExchange2.ListItem> = HashMap()
        set(value) {
            field = value
        }

    fun destroyAdx(activity: Activity?) {
        dataList.remove(activity)
    }
}
