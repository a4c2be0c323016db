package floatcallback

/** The outcome of an overlay-permission request. */
interface PermissionResultCallback {
    fun onResult(isSuccess: Boolean)
}
