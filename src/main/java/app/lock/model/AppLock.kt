package app.lock.model

/**
 * Generated equality compares every field, id included; changing a var changes hashCode.
 */
data class AppLock(
    var id: Int?,
    var icon: String?,
    var appName: String,
    var packageName: String,
    var typeApp: Int,
    var isLocked: Boolean,
    var isInstalled: Boolean,
    var type: Int
)
