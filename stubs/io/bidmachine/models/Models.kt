// Stand-in for the BidMachine SDK's package io.bidmachine.models, which no reachable registry serves: only the members the adapters call.
package io.bidmachine.models

import io.bidmachine.AdRequest
import io.bidmachine.PriceFloorParams
import io.bidmachine.SessionAdParams
import io.bidmachine.TargetingParams

class AuctionResult(val price: Double, val creativeId: String?, val demandSource: String?)

/**
 * Fills the request that build() hands out.
 */
abstract class RequestBuilder<Self, R : AdRequest<R, AdRequest.AdRequestListener<R>>>(protected val request: R) {

    fun setPlacementId(placementId: String) = apply { request.placementId = placementId }

    fun setLoadingTimeOut(timeOut: Int) = apply { request.loadingTimeOut = timeOut }

    fun setPriceFloorParams(params: PriceFloorParams) = apply { request.priceFloorParams = params }

    fun setSessionAdParams(params: SessionAdParams?) = apply { request.sessionAdParams = params }

    fun setTargetingParams(params: TargetingParams?) = apply { request.targetingParams = params }

    fun setListener(listener: AdRequest.AdRequestListener<R>) = apply { request.listeners += listener }

    fun build() = request
}
