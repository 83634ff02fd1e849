/*
 * Wraps a loaded AdMob native ad and turns it into a view for a mediation agent. loadAdToView
 * first checks for a headline. It then builds a NativeAdView sized from the banner size, shows the
 * headline in a TextView, binds the ad and reports the load. destroy releases the ad.
 */
package com.velvovik.adapters.admob

import android.view.View
import android.widget.TextView
import com.cleversolutions.ads.AdSize
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationBannerAgent
import com.velvovik.sdk.nativead.NativeAdContent
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

internal class AdMobNativeAdContent(private val nativeAd: NativeAd) : NativeAdContent {

    fun destroy() {
        nativeAd.destroy()
    }

    /**
     * The ad's headline in a NativeAdView of the given size; an ad without one fails to load.
     */
    fun loadAdToView(agent: MediationAgent, size: AdSize): View? {
        val headline = nativeAd.headline
        if (headline.isNullOrEmpty()) {
            // The failure is reported and no view is built, so the caller gets null.
            agent.onAdFailedToLoad("Native ad has no headline", 0)
            return null
        }
        val adView = NativeAdView(agent.context)
        adView.layoutParams = MediationBannerAgent.createLayoutParams(agent.context, size)
        adView.headlineView = TextView(agent.context).also {
            it.text = headline
            adView.addView(it)
        }
        adView.setNativeAd(nativeAd)
        agent.onAdLoaded()
        return adView
    }
}
