/*
 * Holds a mutable position and label; only the label setter goes through the Robust redirect.
 */
package app.upload.state

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class UploadState {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var position: Int = 0

    var label: String = ""
        set(value) {
            // If the redirect handles the call, field = value never runs and label keeps its old
            // value.
            if (PatchProxy.proxy(
                    arrayOf(value), this, changeQuickRedirect, false, 14832,
                    arrayOf(String::class.java), Void.TYPE,
                ).isSupported
            ) {
                return
            }
            field = value
        }
}
