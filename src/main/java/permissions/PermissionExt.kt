package permissions

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Whether every one of the permissions is granted to the app (none asked: true); a missing
 * activity has none of them.
 */
fun Activity?.hasAllPermissions(vararg permissions: String): Boolean {
    if (permissions.isEmpty()) {
        return true
    }
    val activity = this ?: return false
    return permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }
}
