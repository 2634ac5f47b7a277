package uk.co.valroro.helpers

/**
 * Told whether the permissions asked for through PermissionHelper2 were granted.
 */
abstract class PermissionCallback {
    abstract fun onGranted()

    open fun onDenied() {}
}
