/*
 * Groups apps with their package names and patterns under a titled kind; a() reports the apps
 * count and a(index) returns one app.
 */
package app.lock.model

class SmartLockGroup(
    var kind: Int,
    var title: String,
    var isExpanded: Boolean,
    var isEnabled: Boolean,
    var apps: MutableList<SmartLockApp>,
    var packageNames: MutableList<String>,
    var patterns: MutableList<String>
) : c.g.a.a.b<SmartLockApp> {
    override fun a(): Int = apps.size

    override fun a(index: Int): SmartLockApp = (if (apps.size <= index) null else apps[index]) as SmartLockApp
}
