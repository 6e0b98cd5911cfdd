package app.lock.model

/**
 * Generated equality compares every field, appId included; changing a var changes hashCode.
 */
data class AppLock(
    @JvmField var appId: Int?,
    @JvmField var icon: String?,
    @JvmField var appName: String,
    @JvmField var packageName: String,
    @JvmField var typeApp: Int,
    @JvmField var isLocked: Boolean,
    @JvmField var isInstalled: Boolean,
    @JvmField var type: Int
) {
    /** A built-in entry (Settings, Recent) when isSystem: typeApp 0 and list type 0. */
    constructor(icon: String?, appName: String, packageName: String, isLocked: Boolean, isSystem: Boolean) :
        this(null, icon, appName, packageName, if (isSystem) 0 else 1, isLocked, true, if (isSystem) 0 else 1)
}
