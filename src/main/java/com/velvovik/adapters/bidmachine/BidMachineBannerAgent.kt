/*
 * Wraps a BidMachine banner as a mediation banner agent. requestAd loads a BannerView for the
 * request won in bidding and keeps it for getView, and the BannerListener callbacks become agent
 * events. Expiry and show failure both report as load failures, and an impression reports as
 * revenue paid.
 */
package com.velvovik.adapters.bidmachine

import com.velvovik.mediation.MediationBannerAgent

import io.bidmachine.banner.BannerListener
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerView
import io.bidmachine.utils.BMError

class BidMachineBannerAgent(
    id: String,
    private val request: BannerRequest
) : MediationBannerAgent(id), BannerListener {

    init {
        waitForPayments = true
    }

    private var view: BannerView? = null
    override fun getView() = view

    override fun onAdExpired(bannerView: BannerView) {
        notifyUnknownLoadFailure()
    }

    override fun onAdClicked(bannerView: BannerView) {
        onAdClicked()
    }

    override fun onAdShowFailed(bannerView: BannerView, bmError: BMError) {
        notifyLoadError(bmError)
    }

    override fun onAdLoadFailed(bannerView: BannerView, bmError: BMError) {
        notifyLoadError(bmError)
    }

    override fun onAdImpression(bannerView: BannerView) {
        onAdRevenuePaid()
    }

    override fun onAdLoaded(bannerView: BannerView) {
        // The creative id comes from the view's auction result and may be null.
        setCreativeIdentifier(bannerView.auctionResult?.creativeId)
        onAdLoaded()
    }

    override fun requestAd() {
        // Builds a new view on the application context on each call, and attaches the listener
        // before load so that no load callback is missed.
        BannerView(context.applicationContext).apply {
            layoutParams = createLayoutParams()
            setListener(this@BidMachineBannerAgent)
            load(request)
        }.let {
            view = it
        }
    }
}
