package app.breakin.fragment

import com.gun0912.tedpermission.PermissionListener

/**
 * When TedPermission reports the permissions granted, sets the security picture using the flag
 * given at construction. A denial stores nothing.
 */
class AppLockCallback(private val owner: SettingFragment, private val enabled: Boolean) : PermissionListener {
    override fun onPermissionGranted() {
        owner.setSecurityPicture(enabled)
    }

    override fun onPermissionDenied(deniedPermissions: List<String>) {}
}
