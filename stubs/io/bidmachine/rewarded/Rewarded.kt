// Stand-in for the BidMachine SDK's package io.bidmachine.rewarded, which no reachable registry serves: only the members the adapters call.
package io.bidmachine.rewarded

import android.content.Context
import io.bidmachine.AdListener
import io.bidmachine.AdRequest
import io.bidmachine.FullScreenAd
import io.bidmachine.models.RequestBuilder

class RewardedRequest : AdRequest<RewardedRequest, AdRequest.AdRequestListener<RewardedRequest>>() {
    class Builder : RequestBuilder<Builder, RewardedRequest>(RewardedRequest())
}

interface RewardedListener : AdListener<RewardedAd> {
    fun onAdClosed(ad: RewardedAd, byTimeout: Boolean)

    fun onAdRewarded(ad: RewardedAd)
}

class RewardedAd(context: Context) : FullScreenAd<RewardedAd, RewardedListener, RewardedRequest>(context)
