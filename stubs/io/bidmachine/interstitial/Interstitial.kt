// Stand-in for the BidMachine SDK's package io.bidmachine.interstitial, which no reachable registry serves: only the members the adapters call.
package io.bidmachine.interstitial

import android.content.Context
import io.bidmachine.AdListener
import io.bidmachine.AdRequest
import io.bidmachine.FullScreenAd
import io.bidmachine.models.RequestBuilder

class InterstitialRequest : AdRequest<InterstitialRequest, AdRequest.AdRequestListener<InterstitialRequest>>() {
    class Builder : RequestBuilder<Builder, InterstitialRequest>(InterstitialRequest())
}

interface InterstitialListener : AdListener<InterstitialAd> {
    fun onAdClosed(ad: InterstitialAd, byTimeout: Boolean)
}

class InterstitialAd(context: Context) : FullScreenAd<InterstitialAd, InterstitialListener, InterstitialRequest>(context)
