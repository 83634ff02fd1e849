/*
 * Wraps a BidMachine rewarded ad as a mediation agent. requestAd loads a RewardedAd for the
 * request won in bidding, the RewardedListener callbacks become agent events, and showAd displays
 * the stored ad. The reward callback reports completion, an impression reports the ad shown, and
 * expiry reports a load failure.
 */
package com.velvovik.adapters.bidmachine

import android.app.Activity

import com.velvovik.mediation.MediationAgent

import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedListener
import io.bidmachine.rewarded.RewardedRequest
import io.bidmachine.utils.BMError

class BidMachineRewardedAgent(
    id: String,
    private val request: RewardedRequest
) : MediationAgent(id), RewardedListener {

    private var ad: RewardedAd? = null

    override fun onAdExpired(rewardedAd: RewardedAd) {
        notifyUnknownLoadFailure()
    }

    override fun onAdShowFailed(rewardedAd: RewardedAd, bmError: BMError) {
        notifyShowError(bmError)
    }

    override fun onAdImpression(rewardedAd: RewardedAd) {
        onAdShown()
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        setCreativeIdentifier(rewardedAd.auctionResult?.creativeId)
        onAdLoaded()
    }

    override fun onAdRewarded(rewardedAd: RewardedAd) {
        onAdCompleted()
    }

    override fun onAdLoadFailed(rewardedAd: RewardedAd, bmError: BMError) {
        notifyLoadError(bmError)
    }

    override fun onAdClosed(rewardedAd: RewardedAd, byTimeout: Boolean) {
        onAdClosed()
    }

    override fun onAdClicked(rewardedAd: RewardedAd) {
        onAdClicked()
    }

    override fun requestAd() {
        // Builds a new ad on the application context on each call and attaches the listener before
        // load.
        RewardedAd(context.applicationContext).apply {
            setListener(this@BidMachineRewardedAgent)
            load(request)
        }.let { ad = it }
    }

    override fun showAd(activity: Activity) {
        ad.let {
            if (it == null || it.isExpired) {
                onAdNotReadyToShow()
            } else {
                it.show()
            }
        }
    }

    override fun disposeAd() {
        // After disposal ad is null, so a later showAd reports not ready.
        super.disposeAd()
        ad?.destroy()
        ad = null
    }
}
