/*
 * Bids for a rewarded ad through BidMachine. createRequestBuilder hands the base unit a
 * RewardedRequest builder with this object as its listener, and the success, failure and expiry
 * callbacks go to dispatchResult. After a win, initAgent gives that request to a
 * BidMachineRewardedAgent.
 */
package com.velvovik.adapters.bidmachine

import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.bidding.BidRequest

import io.bidmachine.AdRequest
import io.bidmachine.models.AuctionResult
import io.bidmachine.models.RequestBuilder
import io.bidmachine.rewarded.RewardedRequest
import io.bidmachine.utils.BMError

class BidMachineRewardedBidding(data: MediationInfo, placementId: String)
    : BidMachineBiddingUnit(4, data, placementId), AdRequest.AdRequestListener<RewardedRequest> {

    override fun createRequestBuilder(request: BidRequest): RequestBuilder<*, *> {
        return RewardedRequest.Builder().apply {
            setListener(this@BidMachineRewardedBidding)
        }
    }

    override fun onRequestSuccess(request: RewardedRequest, auctionResult: AuctionResult) {
        dispatchResult(auctionResult, null)
    }

    override fun onRequestFailed(request: RewardedRequest, bmError: BMError) {
        dispatchResult(null, bmError)
    }

    override fun onRequestExpired(request: RewardedRequest) {
        dispatchResult(null, null)
    }

    /**
     * The cast throws if bid never built a request.
     */
    override fun initAgent(): MediationAgent {
        return BidMachineRewardedAgent(
            placementId,
            getAdRequest() as RewardedRequest
        )
    }

    /**
     * Removes the listener while getAdRequest still returns the request, before super.disposeBid
     * clears it.
     */
    override fun disposeBid() {
        (getAdRequest() as? RewardedRequest)?.removeListener(this)
        super.disposeBid()
    }
}
