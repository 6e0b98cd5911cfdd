// Stand-in for Google Mobile Ads' MobileAds (an ad service, not rebuilt here): initialisation
// reaches no ad server and reports completion at once.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener?) {
        // Calls back at once; real initialization completes asynchronously.
        listener?.onInitializationComplete(object : InitializationStatus {})
    }
}
