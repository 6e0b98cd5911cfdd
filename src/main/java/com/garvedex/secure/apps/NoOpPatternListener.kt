/*
 * Supplies an ads-initialisation completion callback that does nothing, which MainActivity passes
 * to MobileAds.initialize.
 */
package com.garvedex.secure.apps

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object NoOpPatternListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus?) {
        //empty
    }
}
