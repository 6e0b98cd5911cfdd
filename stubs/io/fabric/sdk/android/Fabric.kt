// Stand-in for Fabric (the crash-report service's loader, not served): keeps the kits it is given.
package io.fabric.sdk.android

import android.content.Context

interface Kit

object Fabric {
    val kits = mutableListOf<Kit>()

    @JvmStatic
    fun with(context: Context, vararg kits: Kit): Fabric {
        // Only stores; real Fabric starts each kit.
        this.kits.addAll(kits)
        return this
    }
}
