package app.lock.callback

/**
 * Declares no members; it only tags the fragment that a background load reports to.
 */
interface UpdateHomeScreen
