// Stand-in for Google Mobile Ads' AdView: a plain, empty View that the lock screens can hold in
// their ad slot. It loads no ad; loadAd only tells the listener that no ad came.
package com.google.android.gms.ads

import android.content.Context
import android.view.View

class AdView(context: Context) : View(context) {
    var adSize: AdSize? = null
    var adUnitId: String? = null
    var adListener: AdListener? = null

    /**
     * Always no fill; real AdView fetches an ad.
     */
    fun loadAd(request: AdRequest) {
        adListener?.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
    }

    fun pause() {}
}
