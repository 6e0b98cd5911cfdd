package app.breakin.fragment

import external.lock.callback.LockActionCallback

/**
 * On a lock action, sets the security picture using the locked flag given at construction.
 */
class AppLockCallback(private val owner: SettingFragment, private val locked: Boolean) : LockActionCallback {
    override fun applyLock() {
        owner.screenTag
        owner.setSecurityPicture(locked)
    }
}
