/*
 * Runs a BidMachine bid for the banner, interstitial and rewarded units. bid builds and sends one
 * AdRequest, the subclass listener reports back through dispatchResult, and handleAuctionResult
 * turns the outcome into a bid, a failure or an expiry. initAgent later reads the same request
 * through getAdRequest, sendNotice answers it, disposeAd frees it and disposeBid drops it.
 */
package com.velvovik.adapters.bidmachine

import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.bidding.AuctionNotice
import com.velvovik.mediation.bidding.BidRequest
import com.velvovik.mediation.bidding.BidResponse
import com.velvovik.mediation.bidding.BidTargeting
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.CASHandler

import io.bidmachine.AdRequest
import io.bidmachine.PriceFloorParams
import io.bidmachine.SessionAdParams
import io.bidmachine.TargetingParams
import io.bidmachine.models.AuctionResult
import io.bidmachine.models.RequestBuilder
import io.bidmachine.utils.BMError

import org.json.JSONObject

abstract class BidMachineBiddingUnit(
    type: Int,
    data: MediationInfo,
    placementId: String
) : BiddingUnit(type, data, placementId) {

    /**
     * Set by bid and cleared by disposeBid; while it is null, isAdCached is false and sendNotice
     * answers with an error.
     */
    private var adRequest: AdRequest<*, *>? = null

    abstract fun createRequestBuilder(request: BidRequest): RequestBuilder<*, *>

    override fun bid(request: BidRequest) {
        // The subclass supplies the typed builder and its listener. The placement, a 10000 loading
        // timeout, the request floor keyed by auctionId, session params and targeting are added
        // before build, and the request is sent at once.
        adRequest = createRequestBuilder(request).apply {
            setPlacementId(placementId)
            setLoadingTimeOut(10000)
            setPriceFloorParams(PriceFloorParams().addPriceFloor(auctionId, request.floor))
            setSessionAdParams(buildSessionParams())
            setTargetingParams(buildTargeting(request.targeting))
        }.build().also {
            it.request(request.context)
        }
    }

    fun getAdRequest() = adRequest

    fun dispatchResult(auctionResult: AuctionResult?, error: BMError?) {
        // The outcome is handled in a task posted through CASHandler, not inside the BidMachine
        // callback.
        CASHandler.post {
            handleAuctionResult(error, this, auctionResult)
        }
    }

    private fun handleAuctionResult(error: BMError?, unit: BidMachineBiddingUnit, auctionResult: AuctionResult?) {
        // An error takes precedence: the request is destroyed and the failure carries the mapped
        // code, so BidMachine code 103 reports 3 and code 999 reports 0.
        if (error != null) {
            unit.adRequest?.destroy()
            unit.onRequestFailed(
                error.message,
                error.mapErrorCode(),
                -1
            )
        } else if (auctionResult != null) {
            unit.setCreativeIdentifier(auctionResult.creativeId)
            unit.setDemandSource(auctionResult.demandSource ?: "BidMachine")
            unit.setBid(BidResponse(auctionResult.price))
            unit.onRequestSuccess()
        } else {
            // Neither result nor error: the request has expired
            unit.onImpressionExpired()
        }
    }

    private fun buildSessionParams(): SessionAdParams? {
        return null
    }

    private fun buildTargeting(bidTargeting: BidTargeting): TargetingParams? {
        // Returns null unless at least one field was applied, so an empty BidTargeting sends no
        // targeting params.
        return TargetingParams().let { params ->
            var isTargeted = false
            bidTargeting.appStoreCategory?.apply {
                params.setStoreCategory(this)
                isTargeted = true
            }
            bidTargeting.appStoreUrl?.apply {
                params.setStoreUrl(this)
                isTargeted = true
            }
            bidTargeting.blockedIABCategory?.forEach {
                params.addBlockedAdvertiserIABCategory(it)
                isTargeted = true
            }
            bidTargeting.blockedAdDomain?.forEach {
                params.addBlockedAdvertiserDomain(it)
                isTargeted = true
            }
            bidTargeting.blockedAdApps?.forEach {
                params.addBlockedApplication(it)
                isTargeted = true
            }
            if (isTargeted) params else null
        }
    }

    override fun isAdCached(): Boolean {
        return adRequest != null && super.isAdCached()
    }

    override fun sendNotice(notice: AuctionNotice) {
        val adRequest = adRequest
        // With no request the answer is an error object. Otherwise BidMachine is told of the win,
        // or of the loss with the winning network and price followed by disposeAd, and the answer
        // is null.
        notice.response(if (adRequest == null) {
            JSONObject().put("error", "Bid is null")
        } else {
            if (notice.isWon) {
                adRequest.notifyMediationWin()
            } else {
                adRequest.notifyMediationLoss(notice.network, notice.price)
                disposeAd()
            }
            null
        })
    }

    override fun disposeAd() {
        adRequest?.destroy()
        super.disposeAd()
    }

    override fun disposeBid() {
        super.disposeBid()
        adRequest = null
    }
}
