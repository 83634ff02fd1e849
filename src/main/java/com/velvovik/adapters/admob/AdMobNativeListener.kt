/*
 * Acts as the AdMob load listener, ad listener and paid-event listener for one MediationAgent,
 * forwarding each callback to it. loadNativeAd builds a fresh AdLoader that registers this same
 * object for native-ad results and for ad events, then starts the request.
 */
package com.velvovik.adapters.admob

import com.velvovik.mediation.MediationAgent
import com.velvovik.sdk.base.CASHandler
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

internal class AdMobNativeListener(private val agent: MediationAgent) : AdListener(),
    NativeAd.OnNativeAdLoadedListener, OnPaidEventListener {

    fun loadNativeAd(
        adUnit: String,
        request: AdRequest,
        options: NativeAdOptions
    ) {
        AdLoader.Builder(agent.context, adUnit)
            .withNativeAdOptions(options)
            .forNativeAd(this)
            .withAdListener(this)
            .build()
            .loadAd(request)
    }

    override fun onAdClicked() {
        agent.onAdClicked()
    }

    /**
     * Load failures are handed to AdMobUtils.handleLoadError together with the agent.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        AdMobUtils.handleLoadError(agent, error)
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        // The work is posted through CASHandler.main with the argument 10. Inside it, the paid
        // listener is attached and the creative ID is set before the agent receives the wrapped
        // content, so both are in place when onNativeAdLoaded runs.
        CASHandler.main(10) {
            nativeAd.setOnPaidEventListener(this)
            with(agent) {
                setCreativeIdentifier(nativeAd.responseInfo?.responseId)
                onNativeAdLoaded(AdMobNativeAdContent(nativeAd))
            }
        }
    }

    /**
     * Each paid value is passed to AdMobUtils.handlePaidEvent for this listener's agent.
     */
    override fun onPaidEvent(value: AdValue) {
        AdMobUtils.handlePaidEvent(agent, value)
    }
}
