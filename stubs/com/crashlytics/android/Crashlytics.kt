// Stand-in for Crashlytics (a crash-report service, not served): reports nothing anywhere;
// logException writes the exception to the log.
package com.crashlytics.android

import android.util.Log
import com.crashlytics.android.core.CrashlyticsCore
import io.fabric.sdk.android.Kit

class Crashlytics private constructor(val core: CrashlyticsCore?) : Kit {
    class Builder {
        private var core: CrashlyticsCore? = null
        fun core(core: CrashlyticsCore) = apply { this.core = core }
        fun build() = Crashlytics(core)
    }

    companion object {
        @JvmStatic
        fun logException(throwable: Throwable) {
            // Logs only; real Crashlytics records it as a non-fatal report.
            Log.e("Crashlytics", "logged exception", throwable)
        }
    }
}
