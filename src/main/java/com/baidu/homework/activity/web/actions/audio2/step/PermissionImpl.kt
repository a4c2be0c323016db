/*
 * Checks whether the app holds the record-audio permission as one step in an AbsHandle chain;
 * process returns that result and calls onDeny first when the permission is missing.
 */
package com.baidu.homework.activity.web.actions.audio2.step

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.baidu.homework.base.BaseAppContext
import com.baidu.homework.common.ui.widget.HybridWebView

class PermissionImpl(
    val returnCallback: HybridWebView.ReturnCallback?,
    val context: Context = BaseAppContext.getApplication(),
    next: AbsHandle? = null
) : AbsHandle(next) {


    /**
     * Assigned the constructor's next in init, apart from the value handed to AbsHandle.
     */
    var next: AbsHandle? = null

    private fun isAudioPermissionGranted(): Boolean {
        var result: Boolean = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        return result
    }

    override fun process(): Boolean {
        var result = isAudioPermissionGranted()
        // onDeny does nothing here, so a denial only shows as false.
        if (!result) {
            onDeny()
        }
        return result
    }

    override fun onDeny() {
    }

    init {
        this.next = next
    }
}
