// Stand-in for the BidMachine SDK's package io.bidmachine.banner, which no reachable registry serves: only the members the adapters call.
package io.bidmachine.banner

import android.content.Context
import android.widget.FrameLayout
import io.bidmachine.AdListener
import io.bidmachine.AdRequest
import io.bidmachine.models.AuctionResult
import io.bidmachine.models.RequestBuilder
import io.bidmachine.utils.BMError

enum class BannerSize {
    Size_320x50,
    Size_300x250,
    Size_728x90
}

class BannerRequest : AdRequest<BannerRequest, AdRequest.AdRequestListener<BannerRequest>>() {
    var size: BannerSize? = null

    class Builder : RequestBuilder<Builder, BannerRequest>(BannerRequest()) {
        fun setSize(size: BannerSize) = apply { request.size = size }
    }
}

interface BannerListener : AdListener<BannerView>

/**
 * Loads the bid of its won request; the impression counts once the view is on screen.
 */
class BannerView(context: Context) : FrameLayout(context) {
    private var listener: BannerListener? = null
    var auctionResult: AuctionResult? = null

    fun setListener(listener: BannerListener?) {
        this.listener = listener
    }

    fun load(request: BannerRequest) {
        auctionResult = request.auctionResult.takeUnless { request.isDestroyed }
        if (auctionResult == null) {
            listener?.onAdLoadFailed(this, BMError(103, "No bid to load"))
        } else {
            listener?.onAdLoaded(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (auctionResult != null) listener?.onAdImpression(this)
    }
}
