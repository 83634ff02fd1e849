/*
 * Wraps a BidMachine interstitial as a mediation agent. requestAd loads an InterstitialAd for the
 * request won in bidding, the InterstitialListener callbacks become agent events, and showAd
 * displays the stored ad. Expiry reports as a load failure and an impression as the ad shown.
 * disposeAd destroys the ad and drops the reference.
 */
package com.velvovik.adapters.bidmachine

import android.app.Activity

import com.velvovik.mediation.MediationAgent

import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialListener
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.utils.BMError

class BidMachineInterstitialAgent(
    id: String,
    private val request: InterstitialRequest
) : MediationAgent(id), InterstitialListener {

    private var ad: InterstitialAd? = null

    override fun onAdExpired(interstitialAd: InterstitialAd) {
        notifyUnknownLoadFailure()
    }

    override fun onAdShowFailed(interstitialAd: InterstitialAd, bmError: BMError) {
        notifyShowError(bmError)
    }

    override fun onAdImpression(interstitialAd: InterstitialAd) {
        onAdShown()
    }

    override fun onAdClicked(interstitialAd: InterstitialAd) {
        onAdClicked()
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        setCreativeIdentifier(interstitialAd.auctionResult?.creativeId)
        onAdLoaded()
    }

    override fun onAdLoadFailed(interstitialAd: InterstitialAd, bmError: BMError) {
        notifyLoadError(bmError)
    }

    override fun onAdClosed(interstitialAd: InterstitialAd, byTimeout: Boolean) {
        onAdClosed()
    }

    override fun requestAd() {
        // Creates a new ad on the application context on each call, with the listener attached
        // before load.
        InterstitialAd(context.applicationContext).apply {
            setListener(this@BidMachineInterstitialAgent)
            load(request)
        }.let { ad = it }
    }

    override fun showAd(activity: Activity) {
        ad.let {
            // A null ad (never requested or already disposed) and an expired ad both report not
            // ready instead of showing. The activity parameter is not used.
            if (it == null || it.isExpired) {
                onAdNotReadyToShow()
            } else {
                it.show()
            }
        }
    }

    override fun disposeAd() {
        super.disposeAd()
        ad?.destroy()
        ad = null
    }
}
