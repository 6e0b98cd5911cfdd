// Stand-in for Crashlytics' CrashlyticsCore (a crash-report service, not served): holds its switch only.
package com.crashlytics.android.core

class CrashlyticsCore private constructor(val disabled: Boolean) {
    class Builder {
        private var disabled = false
        fun disabled(disabled: Boolean) = apply { this.disabled = disabled }
        fun build() = CrashlyticsCore(disabled)
    }
}
