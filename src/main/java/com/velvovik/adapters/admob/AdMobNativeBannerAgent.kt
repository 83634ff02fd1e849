/*
 * Loads an AdMob native ad and shows it as a banner view. requestAd goes through requestMainThread
 * to onRequestMainThread, which builds native options and hands the load to an
 * AdMobNativeListener. The listener calls back onNativeAdLoaded, which renders the content into
 * the view returned by getView. disposeAd clears that view and hands the kept content to
 * destroyMainThread, and onDestroyMainThread then calls destroy on it.
 */
package com.velvovik.adapters.admob

import android.view.View

import com.velvovik.mediation.MediationBannerAgent
import com.velvovik.sdk.nativead.NativeAdContent
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAdOptions

internal class AdMobNativeBannerAgent(adUnit: String) : MediationBannerAgent(adUnit) {

    private var nativeContent: AdMobNativeAdContent? = null
    private var adView: View? = null

    private val listener = AdMobNativeListener(this)

    init {
        // Payment waiting is turned on unless AdMobUtils reports that paid events are unsupported
        // for this agent.
        setWaitForPayments(!AdMobUtils.isPaidEventUnsupported(this))
    }

    override fun getView() = adView

    fun setAdView(value: View?) {
        adView = value
    }

    /**
     * The super call runs first. Then the kept content is passed for main-thread destruction and
     * both references are cleared, so a second dispose has nothing left to destroy.
     */
    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(nativeContent)
        nativeContent = null
        setAdView(null)
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        if (target is AdMobNativeAdContent) {
            target.destroy()
        }
    }

    override fun requestAd() {
        requestMainThread()
    }

    override fun onRequestMainThread() {
        // Video in native ads starts muted, and the AdChoices icon is placed in the top-right
        // corner.
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)

        val options = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions.build())
            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
            // size id 2 is the medium rectangle
            .setRequestMultipleImages(sizeId == 2)
        listener.loadNativeAd(
            adUnit = placementId,
            request = AdMobUtils.createRequest(this).build(),
            options = options.build()
        )
    }

    override fun onNativeAdLoaded(ad: NativeAdContent) {
        val nativeAd = ad as AdMobNativeAdContent
        setAdView(nativeAd.loadAdToView(this, size))
        // view here is getView(), which is the adView just set. When rendering returns null the
        // content is not kept, so disposeAd will not destroy it.
        if (view != null) {
            nativeContent = nativeAd
        }
    }
}
