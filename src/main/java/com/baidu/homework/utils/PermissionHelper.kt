/*
 * Gates a callback on a permission check: checkPermissions calls hasPermissions on the callback
 * only when the hasAllPermissions check on the activity passes, and otherwise returns without
 * calling it.
 */
package com.baidu.homework.utils

import android.app.Activity

import permissions.hasAllPermissions

class PermissionHelper {

    companion object {

        private val emptyPermissions = emptyArray<String>()

        /**
         * Always returns the same shared empty array.
         */
        fun getPermissions(): Array<String> {
            return emptyPermissions
        }

        fun checkPermissions(activity: Activity?, permission: Array<String>, callback: PermissionCallback?) {
            if (!activity.hasAllPermissions(*permission)) {
                return
            }
            callback?.hasPermissions()
        }
    }

    interface PermissionCallback {
        fun hasPermissions()

        fun confirm()

        fun cancel()
    }

}
