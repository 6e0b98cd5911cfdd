package app.lock.callback

/**
 * Told when the checked apps change, so the lock button can show the new count.
 */
interface LockDataReceiver {
    fun updateLockButton()
}
