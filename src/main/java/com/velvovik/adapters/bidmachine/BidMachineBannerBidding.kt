/*
 * Bids for a banner through BidMachine. createRequestBuilder gives the base unit a sized
 * BannerRequest builder with this object as its listener. The request's success, failure and
 * expiry callbacks all go to dispatchResult. After a win, initAgent hands the same request to a
 * BidMachineBannerAgent.
 */
package com.velvovik.adapters.bidmachine

import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.bidding.BidRequest
import com.cleversolutions.ads.AdSize

import io.bidmachine.AdRequest
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize
import io.bidmachine.models.AuctionResult
import io.bidmachine.models.RequestBuilder
import io.bidmachine.utils.BMError

class BidMachineBannerBidding(data: MediationInfo, placementId: String)
    : BidMachineBiddingUnit(1, data, placementId), AdRequest.AdRequestListener<BannerRequest> {

    override fun createRequestBuilder(request: BidRequest): RequestBuilder<*, *> {
        return BannerRequest.Builder().apply {
            setSize(request.toBannerSize())
            setListener(this@BidMachineBannerBidding)
        }
    }

    override fun onRequestSuccess(request: BannerRequest, auctionResult: AuctionResult) {
        dispatchResult(auctionResult, null)
    }

    override fun onRequestFailed(request: BannerRequest, bmError: BMError) {
        dispatchResult(null, bmError)
    }

    override fun onRequestExpired(request: BannerRequest) {
        dispatchResult(null, null)
    }

    override fun initAgent(): MediationAgent {
        // bid must have run first: a null or non-banner request makes this cast throw.
        return BidMachineBannerAgent(placementId, getAdRequest() as BannerRequest)
    }

    private fun BidRequest.toBannerSize(): BannerSize {
        // A missing size, or any closest size other than leaderboard or medium rectangle, falls
        // back to 320x50.
        return when (adSize?.findClosestSize()) {
            AdSize.LEADERBOARD -> BannerSize.Size_728x90
            AdSize.MEDIUM_RECTANGLE -> BannerSize.Size_300x250
            else -> BannerSize.Size_320x50
        }
    }

    /**
     * Removes the listener before super.disposeBid, because the base then clears adRequest and the
     * cast would find null.
     */
    override fun disposeBid() {
        (getAdRequest() as? BannerRequest)?.removeListener(this)
        super.disposeBid()
    }
}
