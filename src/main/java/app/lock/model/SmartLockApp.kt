/*
 * Holds one app's name, icon, package name and locked flag.
 */
package app.lock.model

class SmartLockApp(
    var name: String,
    var icon: String?,
    var packageName: String,
    var isLocked: Boolean
)
