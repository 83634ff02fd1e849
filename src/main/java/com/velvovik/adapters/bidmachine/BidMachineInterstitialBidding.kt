/*
 * Bids for an interstitial through BidMachine. createRequestBuilder gives the base unit an
 * InterstitialRequest builder with this object as its listener. Success, failure and expiry each
 * go to dispatchResult, and expiry passes neither a result nor an error. After a win, initAgent
 * passes the request to a BidMachineInterstitialAgent.
 */
package com.velvovik.adapters.bidmachine

import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.bidding.BidRequest

import io.bidmachine.AdRequest
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.models.AuctionResult
import io.bidmachine.models.RequestBuilder
import io.bidmachine.utils.BMError

class BidMachineInterstitialBidding(data: MediationInfo, placementId: String)
    : BidMachineBiddingUnit(2, data, placementId), AdRequest.AdRequestListener<InterstitialRequest> {

    override fun createRequestBuilder(request: BidRequest): RequestBuilder<*, *> {
        return InterstitialRequest.Builder().apply {
            setListener(this@BidMachineInterstitialBidding)
        }
    }

    override fun onRequestSuccess(request: InterstitialRequest, auctionResult: AuctionResult) {
        dispatchResult(auctionResult, null)
    }

    override fun onRequestFailed(request: InterstitialRequest, bmError: BMError) {
        dispatchResult(null, bmError)
    }

    override fun onRequestExpired(request: InterstitialRequest) {
        dispatchResult(null, null)
    }

    /**
     * bid must have run first, or the cast throws.
     */
    override fun initAgent(): MediationAgent {
        return BidMachineInterstitialAgent(
            placementId,
            getAdRequest() as InterstitialRequest
        )
    }

    /**
     * Detaches the listener before super.disposeBid clears the request.
     */
    override fun disposeBid() {
        (getAdRequest() as? InterstitialRequest)?.removeListener(this)
        super.disposeBid()
    }
}
